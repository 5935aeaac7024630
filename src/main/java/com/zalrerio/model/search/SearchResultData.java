/*
 * Holds one page of search results: paging counts, the goods list, and filter lists for the top,
 * middle, sidebar and suggestion areas. It also carries extra modules such as owned coupons,
 * promotion, coupon zone, guess-you-want words, brand banners, feedback and a RedPill. Gson maps
 * the JSON keys couponZoneInfo and meticulousFilterModule onto the differently named couponInfo
 * and meticulousWord fields. All fields are private, with getter and setter pairs, and only
 * isFilterHide is converted, between its stored int and a boolean.
 */
package com.zalrerio.model.search;

import cn.zalrerio.vm.model.redpill.RedPill;
import cn.zalrerio.vm.model.search.FeedbackVO;
import cn.zalrerio.vm.model.search.SearchFilterVO;

import com.google.gson.annotations.SerializedName;
import com.zalrerio.model.coupon.component.data.CouponInfoVO;
import com.zalrerio.model.coupon.component.data.SearchOwnedCouponVO;

import java.io.Serializable;
import java.util.List;

public class SearchResultData implements Serializable {
  //当前页码
  private int pageNo;
  //总页数
  private int totalPage;
  //每页结果数
  private int pageSize;
  //结果总数
  private int totalCount;
  //商品列表
  private List<SearchItemVO> itemList;
  //上Top筛选项
  private List<SearchFilterVO> topFilterList;
  //中间筛选项
  private List<SearchFilterVO> middleFilterList;
  //侧边筛选项
  private List<SearchFilterVO> sidebarFilterList;
  //联想詞
  private List<SearchFilterVO> suggestFilterList;


  /**
   * 品牌店铺商品列表过滤
   * 1-隐藏
   */
  private int isFilterHide;
  /**
   * Kept as a raw int and passed through unchanged, unlike isFilterHide.
   */
  private int isRecommendItem;
  /**
   * 品牌店铺->过滤->某个品牌. 上墙用
   */
  private String shopId;

  private List<String> tipsList;

  private SearchOwnedCouponVO couponBaseInfo;
  private SearchPromotionBaseInfo promotionBaseInfo;

  /**
   * 优惠券专区
   */
  @SerializedName("couponZoneInfo")
  private CouponInfoVO couponInfo;

  /**
   * 猜你想搜
   */
  @SerializedName("meticulousFilterModule")
  private Meticulous meticulousWord;

  /**
   * 红绿灯
   */
  private RedPill redPill;

  /**
   * 反馈信息
   */
  private FeedbackVO feedback;
  //店铺页.
  private int itemPosition;

  /**
   * Top brand banners for the result list; Gson leaves this null when the key is absent, so
   * readers must check for null.
   */
  private List<GoodsListTopBrand> topBannerList;

  public List<GoodsListTopBrand> getTopBannerList() {
    return topBannerList;
  }

  public void setTopBannerList(List<GoodsListTopBrand> topBannerList) {
    this.topBannerList = topBannerList;
  }

  public SearchPromotionBaseInfo getPromotionBaseInfo() {
    return promotionBaseInfo;
  }

  public void setPromotionBaseInfo(SearchPromotionBaseInfo promotionBaseInfo) {
    this.promotionBaseInfo = promotionBaseInfo;
  }

  public SearchOwnedCouponVO getCouponBaseInfo() {
    return couponBaseInfo;
  }

  public void setCouponBaseInfo(SearchOwnedCouponVO couponBaseInfo) {
    this.couponBaseInfo = couponBaseInfo;
  }

  public CouponInfoVO getCouponInfo() {
    return couponInfo;
  }

  public void setCouponInfo(CouponInfoVO couponInfo) {
    this.couponInfo = couponInfo;
  }

  /**
   * Only the value 1 counts as hidden; 0, 2 or any other value reads as false.
   */
  public boolean getIsFilterHide() {
    return (isFilterHide == 1);
  }

  /**
   * Stores 1 for true and 0 for false, so a server value such as 2 reads back as false and becomes
   * 0 after a get-then-set round trip.
   */
  public void setIsFilterHide(boolean filterHide) {
    isFilterHide = filterHide ? 1 : 0;
  }

  public Meticulous getMeticulousWord() {
    return meticulousWord;
  }

  public void setMeticulousWord(Meticulous meticulousWord) {
    this.meticulousWord = meticulousWord;
  }

  public List<SearchFilterVO> getSuggestFilterList() {
    return suggestFilterList;
  }

  public void setSuggestFilterList(List<SearchFilterVO> suggestFilterList) {
    this.suggestFilterList = suggestFilterList;
  }

  /**
   * The four paging values are stored as set, with nothing checking that they agree. For example,
   * totalCount 45 with pageSize 20 need not come with totalPage 3.
   */
  public int getPageNo() {
    return pageNo;
  }

  public void setPageNo(int pageNo) {
    this.pageNo = pageNo;
  }

  public int getTotalPage() {
    return totalPage;
  }

  public void setTotalPage(int totalPage) {
    this.totalPage = totalPage;
  }

  public int getPageSize() {
    return pageSize;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public int getTotalCount() {
    return totalCount;
  }

  public void setTotalCount(int totalCount) {
    this.totalCount = totalCount;
  }

  /**
   * Returns the stored list itself, so a caller's changes to it show in this object.
   */
  public List<SearchItemVO> getItemList() {
    return itemList;
  }

  public void setItemList(List<SearchItemVO> itemList) {
    this.itemList = itemList;
  }

  public List<SearchFilterVO> getTopFilterList() {
    return topFilterList;
  }

  public void setTopFilterList(List<SearchFilterVO> topFilterList) {
    this.topFilterList = topFilterList;
  }

  public List<SearchFilterVO> getMiddleFilterList() {
    return middleFilterList;
  }

  public void setMiddleFilterList(List<SearchFilterVO> middleFilterList) {
    this.middleFilterList = middleFilterList;
  }

  public List<SearchFilterVO> getSidebarFilterList() {
    return sidebarFilterList;
  }

  public void setSidebarFilterList(List<SearchFilterVO> sidebarFilterList) {
    this.sidebarFilterList = sidebarFilterList;
  }

  /**
   * Returns the raw int flag, with no boolean mapping like getIsFilterHide.
   */
  public int getIsRecommendItem() {
    return isRecommendItem;
  }

  public void setIsRecommendItem(int isRecommendItem) {
    this.isRecommendItem = isRecommendItem;
  }

  public String getShopId() {
    return shopId;
  }

  public void setShopId(String shopId) {
    this.shopId = shopId;
  }

  public List<String> getTipsList() {
    return tipsList;
  }

  public void setTipsList(List<String> tipsList) {
    this.tipsList = tipsList;
  }

  public int getItemPosition() {
    return itemPosition;
  }

  public void setItemPosition(int itemPosition) {
    this.itemPosition = itemPosition;
  }

  /**
   * Page-level RedPill, separate from the RedPill carried by each SearchItemVO in itemList.
   */
  public RedPill getRedPill() {
    return redPill;
  }

  public void setRedPill(RedPill redPill) {
    this.redPill = redPill;
  }

  public FeedbackVO getFeedback() {
    return feedback;
  }

  public void setFeedback(FeedbackVO feedback) {
    this.feedback = feedback;
  }
}
