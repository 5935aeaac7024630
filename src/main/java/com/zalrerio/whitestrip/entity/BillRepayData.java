/*
 * Holds repayable bill entries and tracks which ones the user selected for repayment. Entries
 * start selected, selectClick toggles one, and selectAll sets every non-null one. The remaining
 * methods read the same isSelected flags to report whether all are selected, how many there are,
 * their summed yuan amount, and their billPayNo values as a JSON string or a Gson JsonArray. Null
 * entries are skipped throughout.
 */
package com.zalrerio.whitestrip.entity;

import com.google.gson.JsonArray;
import com.yt.utils.JsonUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BillRepayData {
    public int sumCount;
    public List<DetailTo> detailTOList;


    public void selectAll(boolean isSelect) {
        if (detailTOList != null) {
            for (DetailTo detailTo : detailTOList) {
                if (detailTo != null) {
                    detailTo.isSelected = isSelect;
                }
            }
        }
    }


    public boolean isAllSelected() {
        // A null or empty list counts as not all selected, and a single null entry also makes the
        // result false.
        if (detailTOList == null || detailTOList.size() == 0) {
            return false;
        }
        for (DetailTo detailTo : detailTOList) {
            if (detailTo == null || !detailTo.isSelected) {
                return false;
            }
        }
        return true;
    }

    public int getSelectCount() {
        int count = 0;
        if (detailTOList != null) {
            for (DetailTo detailTo : detailTOList) {
                if (detailTo != null && detailTo.isSelected) {
                    ++count;
                }
            }
        }
        return count;
    }

    public String getSelectAmount() {
        BigDecimal amount = BigDecimal.ZERO;
        if (detailTOList != null) {
            for (DetailTo detailTo : detailTOList) {
                if (detailTo != null && detailTo.isSelected) {
                    // Each selected useAmountYuan is parsed exactly; a null or non-numeric value
                    // makes the BigDecimal constructor throw.
                    amount = amount.add(new BigDecimal(detailTo.useAmountYuan));
                }
            }
        }
        // Rounds half up to two places, e.g. 10.005 plus 2 gives 12.01, and no selection gives
        // 0.00.
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }


    public String getSelcetPayNo() {
        List<String> payNosList = new ArrayList<>();
        if (detailTOList != null) {
            for (DetailTo detailTo : detailTOList) {
                if (detailTo != null && detailTo.isSelected) {
                    payNosList.add(detailTo.billPayNo);
                }
            }
        }

        // Selected pay numbers in list order; getBillPayNoList collects the same values as a
        // JsonArray instead.
        return JsonUtil.objectToJson(payNosList);
    }

    public JsonArray getBillPayNoList() {
        JsonArray payNoList = new JsonArray();
        if (detailTOList != null) {
            for (DetailTo detailTo : detailTOList) {
                if (detailTo != null && detailTo.isSelected) {
                    payNoList.add(detailTo.billPayNo);
                }
            }
        }

        return payNoList;
    }

    public static class DetailTo {

        public String billPayNo;//交易单号
        public String useDate;//消费时间
        public String useAmount;//消费金额
        public String returnAmount;//退款金额
        public String tradeId;//交易单号
        public String itemName;//商品名称
        public String useAmountYuan;//以元为单位的金额
        public String repaymentStatus;//还款状态
        public String refundDesc; //退款文案
        public String repaymentDesc; //还款文案
        public String billDetailType; //账单类型
        public String billDetailTypeDesc; //账单类型描述
        public String userDateDesc;//贷后信息
        public String overdueDay;//逾期天数
        public String overdueInterestYuan;//逾期利息
        public boolean overdue;//是否逾期
        public boolean offlineRefund;// 是否为线下还款

        /**
         * New instances start selected, so getSelectCount equals the number of non-null entries
         * until something is toggled.
         */
        public boolean isSelected = true;

        public void selectClick() {
            isSelected = !isSelected;
        }
    }
}
