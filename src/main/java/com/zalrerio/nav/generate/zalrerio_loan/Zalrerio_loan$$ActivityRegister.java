/*
 * Adds four route-path to class-name entries to the caller's map with plain puts.
 */
package com.zalrerio.nav.generate.zalrerio_loan;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

/**
 * Route paths to activity names; "/HiSpendRepayList" is also put by
 * Zalrerio_finance$$ActivityRegister.
 */
public class Zalrerio_loan$$ActivityRegister implements ActivityRegister {
    @Override
    public void register(Map<String, String> map) {
    		map.put("/LoanDebitDetail", "cn.zalrerio.mall.loan.detail.LoanDebitDetailActivity");
		map.put("/LoanHistoryDebits", "cn.zalrerio.mall.loan.history.LoanHistoryDebitsActivity");
		map.put("/LoanMain", "cn.zalrerio.mall.loan.main.LoanMainActivity");
		// Example: if the finance register runs first and this one second, a lookup of this path
		// then yields the loan repay list class.
		map.put("/HiSpendRepayList", "cn.zalrerio.mall.loan.repay.LoanRepayListActivity");
	}
}
