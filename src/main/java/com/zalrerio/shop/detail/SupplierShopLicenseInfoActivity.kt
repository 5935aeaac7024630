/*
 * Shows a store's license image. The start helper puts an image URL into the launch intent, and
 * initView reads it back under the same key. It then loads the image through ImageLoader into the
 * layout's licenseImage view.
 */
package com.zalrerio.shop.detail

import android.content.Context
import android.content.Intent

import com.common.image.imageloader.ImageLoader
import com.zalrerio.shop.R
import com.pinchimageview.PinchImageView
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity

import kotlinx.android.synthetic.main.activity_supplier_shop_license_info.*

class SupplierShopLicenseInfoActivity : BaseToolBarActivity() {
    companion object {
        private const val KEY_LICENSE_IMAGE_URL = "LICENSE_IMAGE_URL"

        @JvmStatic
        fun start(context: Context, imageUrl: String) {
            val intent = Intent(context, SupplierShopLicenseInfoActivity::class.java)
            intent.putExtra(KEY_LICENSE_IMAGE_URL, imageUrl)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        // Null when the activity is started without this extra.
        val licenseImageUrl = intent.getStringExtra(KEY_LICENSE_IMAGE_URL)
        // The layout's licenseImage view must be a PinchImageView, or this cast throws.
        ImageLoader.load(licenseImage as PinchImageView, licenseImageUrl)
    }

    override fun setLayoutResId(): Int {
        return R.layout.activity_supplier_shop_license_info
    }

    // Top bar titled 店铺证件信息 with a back-arrow left area.
    override fun initCustomConfig(): CustomUiConfig {
        val config = CustomUiConfig()
        config.mTopbarMiddleAreaName = "店铺证件信息"
        config.mLeftStyle = 0
        config.mTopbarLeftAreaName = this.getString(R.string.arrow_back)
        config.mDisMissTopbarBottomLine = false
        return config
    }
}
