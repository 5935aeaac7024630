/*
 * Adds seven route-path to class-name entries to the caller's map with plain puts, so when paths
 * clash, the order in which registers run decides the result.
 */
package com.zalrerio.nav.generate.zalrerio_finance;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Zalrerio_finance$$ActivityRegister implements ActivityRegister {
    @Override
    public void register(Map<String, String> map) {
    		// Each put's return value is ignored, so a replaced value is dropped without notice;
    		// the map may already hold entries from other registers.
    		map.put("/HiSpendMain", "cn.zalrerio.mall.finance.home.FinanceHomeActivity");
		map.put("/HiSpendTransition", "cn.zalrerio.mall.finance.transition.TransitionPageActivity");
		map.put("/HiSpendReceiptDetail", "cn.zalrerio.mall.finance.detail.DebitDetailActivity");
		map.put("/HiSpendHistoryDebits", "cn.zalrerio.mall.finance.history.HistoryDebitsActivity");
		// Zalrerio_loan$$ActivityRegister puts this same key; the shared map keeps whichever put runs
		// last.
		map.put("/HiSpendRepayList", "cn.zalrerio.mall.finance.repay.RepayListActivity");
		map.put("/UploadIDCardFront", "cn.zalrerio.mall.finance.idcard.FinanceIDCardFrontActivity");
		map.put("/UploadIDCardReverse", "cn.zalrerio.mall.finance.idcard.FinanceIDCardBackActivity");
	}
}
