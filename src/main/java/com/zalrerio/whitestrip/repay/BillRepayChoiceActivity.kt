/*
 * Opens the bill repayment choice screen by checking the bill id from the launching intent and
 * handing it to a fragment placed in the page container.
 */
package com.zalrerio.whitestrip.repay

import android.os.Bundle
import com.zalrerio.whitestrip.R
import com.yt.mall.base.activity.BaseActivity

class BillRepayChoiceActivity : BaseActivity() {

    companion object {
        const val EXTRA_BILLID = "billId"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val billIdText = intent.getStringExtra(EXTRA_BILLID) ?: "-1"
        // Missing or non-numeric text becomes -1, which the check below rejects.
        val billId = billIdText.toLongOrNull() ?: -1L
        if (billId <= 0L) {
            finish()
            return
        }
        setContentView(R.layout.layout_page_container)
        val fragment = BillRepayChoiceFragment()
        fragment.billId = billId
        openFragment(fragment, R.id.container, BillRepayChoiceFragment::class.java.name)
    }
}
