/*
 * Models one page of fund account detail records: the total page count, filter choices as
 * code/text pairs, integer year and month lists, a list of type strings, and a query object. The
 * query holds the account id, year, month, detail type, page size, page number, shop id and user
 * id. Each record is a FundAccountDetail, a list item whose integer detailType is matched against
 * the class constants by three predicates that sort records into groups. Every field is plain
 * mutable state with no validation, so null lists and zero counts pass through unchanged.
 */
package com.yt.mall.shop.income.detail.model;

import com.yt.mall.common.recyadapter.RecyListItem;

import java.io.Serializable;
import java.util.List;

/**
 * 提现查询的 Bean
 */
public class AccountDetail implements Serializable {

  /**
   * Page count for the detail list; it is an int, so an absent value reads as 0.
   */
  private int totalPage;
  private List<FilterItem> filterItems;
  /**
   * Records for the current page; it stays null until a setter or deserializer fills it.
   */
  private List<FundAccountDetail> fundAccountDetailVOList;
  /**
   * Query fields use strings for year and month, while the years and months lists hold integers,
   * so a value picked from those lists needs converting before it goes into the query.
   */
  private FundDetailQuery fundDetailQuery;
  private List<Integer> years;
  private List<Integer> months;
  private List<String> fundDetailQueryTypeEnum;

  public int getTotalPage() {
    return totalPage;
  }

  public void setTotalPage(int totalPage) {
    this.totalPage = totalPage;
  }

  public List<FilterItem> getFilterItems() {
    return filterItems;
  }

  public void setFilterItems(List<FilterItem> filterItems) {
    this.filterItems = filterItems;
  }

  public List<FundAccountDetail> getFundAccountDetailVOList() {
    return fundAccountDetailVOList;
  }

  public void setFundAccountDetailVOList(List<FundAccountDetail> fundAccountDetailVOList) {
    this.fundAccountDetailVOList = fundAccountDetailVOList;
  }

  public FundDetailQuery getFundDetailQuery() {
    return fundDetailQuery;
  }

  public void setFundDetailQuery(FundDetailQuery fundDetailQuery) {
    this.fundDetailQuery = fundDetailQuery;
  }

  public List<Integer> getYears() {
    return years;
  }

  public void setYears(List<Integer> years) {
    this.years = years;
  }

  public List<Integer> getMonths() {
    return months;
  }

  public void setMonths(List<Integer> months) {
    this.months = months;
  }

  public List<String> getFundDetailQueryTypeEnum() {
    return fundDetailQueryTypeEnum;
  }

  public void setFundDetailQueryTypeEnum(List<String> fundDetailQueryTypeEnum) {
    this.fundDetailQueryTypeEnum = fundDetailQueryTypeEnum;
  }

  /**
   * A non-static inner class, so an instance needs an enclosing AccountDetail (outer.new
   * FundDetailQuery()); its fields are public and have no accessors.
   */
  public class FundDetailQuery implements Serializable {
    public long fundAccountId;
    public String month;
    public int detailQueryType;
    public int pageSize;
    public int pageNo;
    public String year;
    public String shopId;
    public String userId;
  }

  /**
   * Code/text pair for one filter choice; code is an int, so a missing code reads as 0.
   */
  public class FilterItem implements Serializable {

    private int code;
    private String text;

    public int getCode() {
      return code;
    }

    public void setCode(int code) {
      this.code = code;
    }

    public String getText() {
      return text;
    }

    public void setText(String text) {
      this.text = text;
    }
  }

  /**
   * Also a non-static inner class, so each record carries a reference to its enclosing
   * AccountDetail. The type constants are not in numeric order (INCOME_REFUND, 21, comes last) and
   * 24 is unused; the values must stay distinct because the predicates below compare with ==.
   */
  public class FundAccountDetail extends RecyListItem implements Serializable {

    //店铺累积收益，订单实付 - 优惠 - 商品退款
    //包含两种情况：
    //1. 该单没有退款，则累计时从 PROFIT_IN 计入，
    //fundDetailDesc = 店铺系数 xx% * （订单实付 - 优惠)
    //
    //2. 该单有退款，但是退款没有超过 x 天失败，则累计也时从 PROFIT_IN 计入
    //fundDetailDesc = 店铺系数 xx% * （订单实付 - 优惠 - 商品退款）
    //
    //3. 该单有退款，且退款超过 x 天失败，则累计时从 PROFIT_IN_FOR_REFUND 计入
    //fundDetailDesc = 店铺系数 xx% * ( 1 - xx% 退款成本）* (订单实付 - 优惠 - 商品退款）
    //
    //有可能的退款为：7天无理由、商品质量问题、过期未取货
    //对应 REFUND_SUCCESS、TAIL_REFUND_SUCCESS、DEPOSIT_REFUND_SUCCESS
    public static final int PROFIT_IN = 1;
    //提现, 对应 FundDetail.amount
    public static final int WITHDRAW = 2;
    //提现失败，对应 RefundVo.applyRefundAmount
    public static final int PROFIT_REFUND = 3;
    //退款返还, 对应 RefundVo.applyRefundAmount
    public static final int PROFIT_IN_FOR_REFUND = 4;
    //高返奖励，对应 highRewardShopAmount
    public static final int HIGH_REWARD = 5;
    //到店领奖（待生效）
    public static final int RECEIVE = 6;
    //到店消费（待生效）
    public static final int VERIFICATION = 7;
    //在线支付（待生效）
    public static final int DEPOSIT = 8;
    //获得提成，对应 yuntaoClubFeeRate（待生效）
    public static final int COMMISSION = 9;
    //提成转入充值到头像（待生效,用于支付钱包充值）
    public static final int COMMISSION_TRANS_ACCOUNTS = 10;
    //退款失败，单笔退款失败的释放
    public static final int REFUND_FAIL = 11;
    //退款成功，单笔退款成功的释放
    public static final int REFUND_SUCCESS = 12;
    //拼团押金
    public static final int GROUP_DEPOSIT = 13;
    //全额支付
    public static final int FULL = 14;
    //发货后尾款 出库生效
    public static final int TAIL = 15;
    // 发货后尾款，退款成功，释放尾款（对应收益的退款流水）
    public static final int TAIL_REFUND_SUCCESS = 16;
    // 发货后尾款，退款失败，释放尾款（对应收益的退款流水）
    public static final int TAIL_REFUND_FAIL = 17;
    // 定金或全款， 退款成功(对应消费扣费)
    public static final int DEPOSIT_REFUND_SUCCESS = 18;
    // 定金或者全款，退款失败(对应消费扣费)
    public static final int DEPOSIT_REFUND_FAIL = 19;
    // 导购返现(待生效)
    public static final int REBATE_AMOUNT = 20;
    /** 社群-刮刮卡激活码收入 */
    public static final int COMMUNITY_IN = 22;
    /** 社群-刮刮卡激活码退款 */
    public static final int COMMUNITY_REFUND_IN = 23;
    /** 直播带货-收益主播成交 */
    public static final int LIVE_TRADE_PROFIT_IN = 25;
    /** 直播-收益-主播GMV挂钩类型补贴费用 */
    public static final int LIVE_TRADE_PAY_COST = 26;
    // 21专门 给导购提现中心使用的， 有超高返
    public static final int INCOME_REFUND = 21;

    public int fundDetailId;
    public int fundAccountId;
    /**
     * Matched against the constants above; a value outside them makes all three predicates return
     * false.
     */
    public int detailType;
    public String detailTypeText;
    public String phone;
    /**
     * Amount kept as a string, so this class does no numeric formatting or arithmetic on it.
     */
    public String amountYuan;
    public String fundDetailDesc;
    public String operateDateString;
    public int status;//后端没有返回
    public String orderNum;
    public String branchShopName;
    public String clerkName;
    public String shopId;
    public boolean isHighReward;
    public int distributionPercent;
    public String orderId;
    public String customerName;
    public List<String> orderNumList;
    public boolean showBranchShopName; // 门店名称显示
    public boolean shopArtifactActivity; // 选中商品是否为神级补贴商品
    public boolean plus;
    public boolean showClerkName;
    public String nickName;

    /**
     * True for types 8, 9 and 11 through 19. Type 10 (COMMISSION_TRANS_ACCOUNTS) is left out, so
     * 13 gives true and 10 gives false.
     */
    public boolean isConsumer() {
      return detailType == DEPOSIT
          || detailType == COMMISSION
          || detailType == REFUND_FAIL
          || detailType == REFUND_SUCCESS
          || detailType == GROUP_DEPOSIT
          || detailType == FULL
          || detailType == TAIL
          || detailType == TAIL_REFUND_SUCCESS
          || detailType == TAIL_REFUND_FAIL
          || detailType == DEPOSIT_REFUND_SUCCESS
          || detailType == DEPOSIT_REFUND_FAIL;
    }

    /**
     * True only for 22 and 23; these never overlap with isConsumer or isLiveTrade.
     */
    public boolean isCommunity() {
      return detailType == COMMUNITY_IN || detailType == COMMUNITY_REFUND_IN;
    }

    /**
     * True only for 25 and 26. Types 1 to 7, 10, 20 and 21 match none of the three predicates.
     */
    public boolean isLiveTrade() {
      return detailType == LIVE_TRADE_PROFIT_IN || detailType == LIVE_TRADE_PAY_COST;
    }
  }
}
