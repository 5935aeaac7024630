/*
 * Optional upgrade screen with release notes and a download button whose text turns into the
 * download percentage. The close button is hidden when forceUpdate() is true. The class is open,
 * so other screens can extend it.
 */
package cn.zalrerio.biz.upgradeui.mall

import android.view.View
import android.view.ViewGroup
import cn.zalrerio.biz.upgrade.base.BaseUpgradeActivity
import com.melriza.platform.R
import com.melriza.platform.databinding.ActivityUpdateNewBinding

/** The optional upgrade: release notes, download with progress, or close. */
open class MallUpgradeActivity : BaseUpgradeActivity() {
    private lateinit var binding: ActivityUpdateNewBinding

    override fun getLayoutResId(): Int = R.layout.activity_update_new

    override fun initView() {
        binding = ActivityUpdateNewBinding.bind((findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0))
        binding.tvUpdateVersionName.text = getVersionName()
        binding.tvUpdateDesc.text = getUpdateDesc()
        binding.tvUpdate.text = getDownloadButtonText()
        binding.tvUpdate.setOnClickListener { downloadAction() }
        binding.ivCancel.visibility = if (forceUpdate()) View.GONE else View.VISIBLE
        binding.ivCancel.setOnClickListener { finish() }
    }

    override fun readyForDownload() {
        // The button is disabled when a download is about to start, so further taps do nothing
        // until onProgressChanged turns it back on.
        binding.tvUpdate.isEnabled = false
    }

    override fun onProgressChanged(downloading: Boolean, bytesRead: Long, totalBytes: Long) {
        // bytesRead 300 of 1200 gives 25%; a totalBytes of 0 or less gives 0%. When the download
        // stops, the button returns to its download text.
        val percent = if (totalBytes > 0) bytesRead * 100 / totalBytes else 0
        binding.tvUpdate.text = if (downloading) "$percent%" else getDownloadButtonText()
        binding.tvUpdate.isEnabled = !downloading
    }

    override fun getmarketLink(): String = "market://details?id=$packageName"
}
