/*
 * Upgrade screen bound to the activity's content view. It shows the version name, the release
 * notes and the download button text from the base activity, and it offers the app market through
 * lable1. The close button shows only when forceUpdate() is false. While a download runs, the
 * button shows the percentage and stays disabled.
 */
package cn.zalrerio.biz.upgradeui.mall

import android.view.View
import android.view.ViewGroup
import cn.zalrerio.biz.upgrade.base.BaseUpgradeActivity
import com.melriza.platform.R
import com.melriza.platform.databinding.ActivityForceUpdateBinding

/** The forced upgrade: no way past it but downloading the new version or the app market. */
class MallForceUpgradeActivity : BaseUpgradeActivity() {
    private lateinit var binding: ActivityForceUpdateBinding

    override fun getLayoutResId(): Int = R.layout.activity_force_update

    override fun initView() {
        // The binding wraps the first child of android.R.id.content, so the layout from
        // getLayoutResId must already be set when initView runs.
        binding = ActivityForceUpdateBinding.bind((findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0))
        binding.tvUpdateVersionName.text = getVersionName()
        binding.tvUpdateDesc.text = getUpdateDesc()
        binding.tvUpdate.text = getDownloadButtonText()
        binding.tvUpdate.setOnClickListener { downloadAction() }
        binding.lable1.setOnClickListener { jumpMarketAction() }
        binding.ivCancel.visibility = if (forceUpdate()) View.GONE else View.VISIBLE
        binding.ivCancel.setOnClickListener { finish() }
    }

    override fun readyForDownload() {
        binding.tvUpdate.isEnabled = false
    }

    override fun onProgressChanged(downloading: Boolean, bytesRead: Long, totalBytes: Long) {
        // The percentage uses integer division: 512 of 2048 bytes gives 25. A total of 0 shows 0%
        // instead of dividing by zero.
        val percent = if (totalBytes > 0) bytesRead * 100 / totalBytes else 0
        binding.tvUpdate.text = if (downloading) "$percent%" else getDownloadButtonText()
        binding.tvUpdate.isEnabled = !downloading
    }

    override fun getmarketLink(): String = "market://details?id=$packageName"
}
