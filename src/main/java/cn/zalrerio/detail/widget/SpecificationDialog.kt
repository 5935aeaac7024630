/*
 * A full-height dialog activity that parses a JSON list of name-value pairs from the "data" extra
 * and renders it through SpecificationT. Tapping the close icon or the content area finishes it.
 */
package cn.zalrerio.detail.widget

import android.os.Bundle
import android.widget.LinearLayout

import cn.zalrerio.detail.R
import cn.zalrerio.detail.template.SpecificationT

import com.google.gson.reflect.TypeToken
import com.zalrerio.ktx.click
import com.zalrerio.model.detail.model.NameValue
import com.zalrerio.model.detail.modules.DetailModule
import com.yt.custom.view.IconTextView
import com.yt.utils.JsonUtil
import com.yt.widgets.FixedHeightBlockingDialogActivity

class SpecificationDialog : FixedHeightBlockingDialogActivity() {
    override fun provideLayoutId() = R.layout.activity_dialog_specification

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data: List<NameValue>? = intent?.getStringExtra("data")?.let {
            val result: Any? = JsonUtil.jsonToBean(it, object : TypeToken<List<NameValue>>() {}.type)
            // as? yields null for a result that is not a List, and a null list leads to finish
            // below.
            result as? List<NameValue>
        }
        if (data.isNullOrEmpty()) {
            // finish() does not return early, so the close handlers below are still set up.
            finish()
        }else{
            val specificationT = SpecificationT(findViewById(R.id.layoutSpecification))
            specificationT.bindData(DetailModule<List<NameValue>>().apply {
                this.data = data
            })
        }
        findViewById<IconTextView>(R.id.close).click {
            finish()
        }
        findViewById<LinearLayout>(R.id.contentLayout).click {
            finish()
        }
    }
}
