/*
 * Shows a preview list of coupons for a style ID taken from the launching intent, and lets the
 * user save the first visible coupon as an image. The presenter loads the list for that ID and
 * reports back through renderCoupon, showEmpty or showError. The status layout's retry button runs
 * initData again. Saving first checks storage permissions through EasyPermissions. It then renders
 * the topmost row to a JPEG in the cache, uploads it to OSS and passes the first returned URL to
 * the presenter, whose answer arrives in updatePreviewImageResult. EventBus registration happens
 * in onCreate and is removed in onDestroy, where pending handler posts are also cleared.
 */
package cn.zalrerio.coupon.component.preview

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.adapter.StoreListAdapter
import cn.zalrerio.coupon.component.contract.CouponPreviewContract
import cn.zalrerio.coupon.component.presenter.CouponPreviewPresenter
import cn.zalrerio.coupon.event.ReceiveCouponEvent

import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.model.coupon.component.data.StoreCouponVO
import com.zalrerio.nav.Nav
import com.yt.custom.view.StatusLayout
import com.yt.kit_oss.upload.file.OssCallback
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.oss.MallOssService
import com.yt.util.Logs
import com.yt.util.ToastUtils
import com.yt.utils.image.MakeImageUtil

import java.io.File
import java.io.FileOutputStream

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class CouponPreviewActivity : BaseToolBarActivity(), CouponPreviewContract.View, EasyPermissions.PermissionCallbacks {

    lateinit var recyclerView: RecyclerView
    /**
     * Uses the main looper; anything still posted is removed in onDestroy so a capture does not
     * run after the activity is destroyed.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    internal val presenter: CouponPreviewPresenter by lazy {
        CouponPreviewPresenter(this)
    }
    /**
     * Created on first use over the preview container; its retry reloads with the current styleId.
     */
    private val statusLayout: StatusLayout by lazy {
        StatusLayout(this, findViewById<RelativeLayout>(R.id.preview_container), StatusLayout.TYPE_DEFAULT).apply {
            setErrorListener(object : StatusLayout.ErrorListener {
                override fun onRetry() {
                    initData()
                }

            })
        }
    }
    /**
     * Stays 0 when the extra is missing or not numeric, and initParams treats 0 as invalid.
     */
    private var styleId = 0L
    private val couponAdapter by lazy { StoreListAdapter(true) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Nav.inject(this)
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
    }

    override fun setPresenter(presenter: CouponPreviewContract.Presenter?) {
    }

    override fun setLayoutResId(): Int {
        return R.layout.zalrerio_coupon_activity_preview_coupon_layout
    }

    override fun initView() {
        recyclerView = findViewById(R.id.recycler_coupon_list)
        val saveTv = findViewById<View>(R.id.tv_save)
        recyclerView.adapter = couponAdapter
        saveTv?.setOnClickListener {
            PluginAgent.onClick(it)
            savePhoto()
        }
        initParams()
    }

    private fun initParams() {
        // Example: extra "123" gives styleId 123; "abc" makes toLong throw, which is logged,
        // leaving styleId at 0 so the activity toasts and finishes.
        val styleIdStr = intent.getStringExtra(BUUNDLE_KEY_STYLE_ID)
        if (!styleIdStr.isNullOrEmpty()) {
            try {
                styleId = styleIdStr.toLong()
            } catch (e: Exception) {
                Logs.e(e.toString())
            }
        }
        if (styleId == 0L) {
            ToastUtils.showShortToast("样式ID不能为空~")
            finish()
        }
    }

    override fun initData() {
        // Also the status layout's retry target, so a retry reloads the same style.
        presenter.loadCouponMockData(styleId)
    }

    override fun initCustomConfig(): CustomUiConfig {
        val customUiConfig = CustomUiConfig()
        customUiConfig.run {
            mTopbarMiddleAreaName = "预览优惠券"
        }
        return customUiConfig
    }

    override fun renderCoupon(data: List<StoreCouponVO>) {
        couponAdapter.setData(data)
        // Replaces the adapter's data and redraws every row.
        couponAdapter.notifyDataSetChanged()
    }

    override fun updatePreviewImageResult(isSuccess: Boolean, errorMsg: String?) {
        if (isSuccess) {
            ToastUtils.showShortToast("保存成功~")
        } else {
            ToastUtils.showShortToast(errorMsg ?: "保存失败，请重试")
        }
    }

    override fun showEmpty() {
        statusLayout.setEmptyContent("暂无数据")
        statusLayout.changeState(StatusLayout.STATE_EMPTY)
    }

    override fun showError(error: String?) {
        statusLayout.setErrorContent(error)
        statusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showNoNetwork() {
        // Reuses the error state with whatever error text was set before.
        statusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Opens the app settings dialog only when a permission was permanently denied; an ordinary
        // denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and, once all requested permissions are granted, calls savePhoto
        // again through its annotation.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Runs on tap; if permissions are missing it requests them and returns, and the annotation
     * makes EasyPermissions call it again after the grant so the save continues without a second
     * tap.
     */
    @AfterPermissionGranted(REQUEST_STORAGE_PERMS)
    private fun savePhoto() {
        var permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

        if (!EasyPermissions.hasPermissions(this, *permissions)) {
            EasyPermissions.requestPermissions(this@CouponPreviewActivity, getString(R.string.zalrerio_coupon_request_perms), REQUEST_STORAGE_PERMS, *permissions)
            return
        }
        savePictureToLocal()
    }


    // Renders the first coupon view to a JPEG in the cache and uploads it to OSS
    private fun savePictureToLocal() {
        // itemCount counts adapter data, not views already laid out on screen.
        if (couponAdapter.itemCount == 0) {
            ToastUtils.showShortToast("数据为空")
            return
        }
        // Takes the first attached child, the topmost visible row, which after scrolling need not
        // be item 0.
        val couponView = recyclerView.getChildAt(0)
        val cacheDir = File(cacheDir, "coupon")
        // The timestamp in the name keeps repeated saves from reusing the same file.
        val resultFile = File(cacheDir, "mall_coupon_preview_${System.currentTimeMillis()}_.jpg")
        if (!cacheDir.exists()) {
            cacheDir.mkdir()
        }
        // The capture is posted to the main looper, so the loading indicator is shown before the
        // view is drawn. Drawing and the file write both happen on the main thread.
        handler.post {
            var bitmap: Bitmap? = null
            try {
                showLoading(true)
                bitmap = MakeImageUtil.convertViewToBitmap(couponView)
                if (bitmap == null) {
                    hideLoading()
                    ToastUtils.showShortToast("图片保存失败，请重试")
                    return@post
                }
                val saved = saveImageFiles(this@CouponPreviewActivity, resultFile, bitmap)
                // Only the file is uploaded after this point, so the bitmap is recycled as soon as
                // it is written.
                bitmap.recycle()
                if (saved) {
                    // On success the presenter reports the outcome through
                    // updatePreviewImageResult, so loading is not hidden in this branch.
                    MallOssService.getInstance().putObject(MallOssService.getInstance().mallImageName, resultFile.absolutePath, object : OssCallback {
                        override fun onError(error: String?) {
                            hideLoading()
                        }

                        override fun onFinish(imageUrls: MutableList<String>?) {
                            if (!imageUrls.isNullOrEmpty()) {
                                presenter.updatePreviewImage(styleId, imageUrls[0])
                                // The cached file is deleted only after a URL came back; other
                                // outcomes leave it in the cache.
                                resultFile.delete()
                            } else {
                                hideLoading()
                                ToastUtils.showShortToast("图片保存失败，请重试")
                            }
                        }

                        override fun onProgress(progress: Int) {

                        }

                        override fun onStart() {

                        }

                    })
                } else {
                    hideLoading()
                    ToastUtils.showShortToast("图片保存失败，请重试")
                }
            } catch (e: Exception) {
                bitmap?.recycle()
                Logs.e(tag, e.message)
                hideLoading()
                ToastUtils.showShortToast("图片保存失败，请重试")
            }
        }

    }

    /**
     * Writes at JPEG quality 100, and use closes the stream even if writing throws. It returns
     * false for a null context or any exception. Otherwise it returns true once the stream closed
     * normally.
     */
    private fun saveImageFiles(context: Context?, file: File, bmp: Bitmap): Boolean {
        var result = false
        if (context != null) {
            try {
                FileOutputStream(file).use { fos ->
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.flush()
                }
                result = true
            } catch (e: Exception) {
                Logs.e(tag, e.toString())
            }
        }
        return result
    }

    /**
     * Flips the receive status on the event's coupon object in place: 2 becomes 4, and any other
     * value becomes 2. It also sets canReceiveGroup, then redraws every row.
     */
    @Subscribe
    fun onPreviewReceiveCouponEvent(event: ReceiveCouponEvent) {
        val coupon = event.coupon
        coupon.canReceiveGroup = true
        if (coupon.couponReceiveStatus == 2) {
            coupon.couponReceiveStatus = 4
        } else {
            coupon.couponReceiveStatus = 2
        }
        couponAdapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * Intent extra that carries the style ID as a string; initParams parses it to Long.
         */
        const val BUUNDLE_KEY_STYLE_ID = "styleId"
        const val REQUEST_STORAGE_PERMS = 1024
        const val tag = "CouponPreviewActivity"
    }


}
