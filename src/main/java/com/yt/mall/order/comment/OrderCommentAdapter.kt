/*
 * Binds a list of review forms to a RecyclerView. Every position except the last shows a goods row
 * backed by an OrderItemRateForm, and the last position shows a supplier row backed by an
 * OrderRateForm. Bound rows write user input straight back into those form objects through rating
 * listeners, a text watcher and the photo picker's upload callbacks. The caller's list therefore
 * also holds the entered state. Each goods row builds its own photo grid adapter over the form's
 * file path list and caps uploads at five.
 */
package com.yt.mall.order.comment

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import com.common.image.imageloader.ImageLoader
import com.zalrerio.view.ratingbar.IconRatingBar
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.common.fragment.PermissionCommon
import com.yt.mall.common.recyadapter.RecyAdapter
import com.yt.mall.order.R
import com.yt.mall.order.comment.entity.OrderItemRateForm
import com.yt.mall.order.comment.entity.OrderRateForm
import com.yt.mall.order.comment.entity.RecyPhotoUrl
import com.yt.util.ToastUtils
import java.util.Locale

/**
 * data is read by index and not copied; when it is null the list shows no rows.
 */
class OrderCommentAdapter(private val activity: BaseActivity, val data: List<Any>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == ITEM_GOODS) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.order_recy_order_goods_comment, parent, false)
            holder = GoodsCommentVH(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.order_recy_order_supplier_comment, parent, false)
            holder = SupplierCommentVH(view)
        }
        return holder
    }


    /**
     * Only the last index is a supplier row. With three entries, positions 0 and 1 are goods rows
     * and 2 is the supplier row, so a one-entry list holds only a supplier row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data != null && position == data.size - 1) {
            ITEM_SUPPLIER
        } else
            ITEM_GOODS
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    /**
     * Listeners are set again on every bind, so a recycled holder's callbacks write into the form
     * at the current position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GoodsCommentVH) {
            val form = data?.get(position) as OrderItemRateForm
            ImageLoader.loadStringRes(holder.vGoodsImg, form.picture)
            holder.vGoodsName.text = form.itemName
            holder.vQualityScore.setStar(form.descRate ?: 0, false)
            holder.vQualityScore.setOnRatingChangeListener(object : IconRatingBar.OnRatingBarChangeListener {
                override fun onRatingChanged(ratingBar: Any, ratingCount: Int) {
                    form.descRate = ratingCount
                }
            })
            // The watcher from a previous bind is removed before setText. Otherwise setting this
            // row's text would fire it and overwrite the content of the form the holder showed
            // before.
            holder.vCommentWatcher?.let { holder.vCommentEt.removeTextChangedListener(it) }
            holder.vCommentEt.setText(form.content)
            val watcher = object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun afterTextChanged(s: Editable) {
                    form.content = s.toString()
                }
            }
            holder.vCommentEt.addTextChangedListener(watcher)
            holder.vCommentWatcher = watcher

            // The counter shows ossUrlSize out of five, so two uploaded photos read 2/5.
            holder.vCamera.text = String.format(Locale.getDefault(), "%d/5", form.ossUrlSize)
            holder.vCamera.setOnClickListener(View.OnClickListener {
                // At five photos a tap does nothing. Otherwise the picker may add only the
                // remaining slots: with 3 uploaded it allows 5 - 3 = 2.
                if (form.ossUrlSize == 5) {
                    return@OnClickListener
                }
                PermissionCommon.showMutiPhotoPicker(activity, 5 - form.ossUrlSize, object : PermissionCommon.UploadListener {
                    override fun onPreUpload(filePathList: List<String>) {
                        activity.showLoading(false)
                    }

                    // Local paths and remote URLs are both appended to the form. The grid refresh
                    // is posted to the grid view's queue, and the counter is recomputed from the
                    // new size.
                    override fun onSuccess(filePathList: List<String>, ossUrlList: List<String>) {
                        activity.hideLoading()
                        form.addFilePath(filePathList)
                        form.addOssUrl(ossUrlList)
                        holder.vCommentPhotos.post { holder.vCommentPhotos.adapter?.notifyDataSetChanged() }
                        holder.vCamera.text = String.format(Locale.getDefault(), "%d/5", form.ossUrlSize)
                    }

                    // Every failure hides the loading indicator, but a toast appears for all
                    // messages except that one fixed string.
                    override fun onFailure(errorMessage: String) {
                        if (errorMessage != "当前操作已取消") {
                            ToastUtils.showShortToast(errorMessage)
                        }
                        activity.hideLoading()
                    }

                    override fun onProgress(progress: Int) {
                    }

                }, "yangtuo")
            })

            //图片
            val adapter = RecyAdapter.Builder(activity)
                    .itemlayout(R.layout.order_recy_item_grid_photo)
                    .from("imageUrl")
                    .to(R.id.img, R.id.icon_delete)
                    .childViewClickListener(View.OnClickListener { v ->
                        if (v.id == R.id.icon_delete) {
                            // The delete icon's tag carries the RecyPhotoUrl item of the tapped
                            // cell. The form removes it, then the grid and the counter are
                            // refreshed.
                            form.deleteFilePath(v.tag as RecyPhotoUrl)
                            holder.vCommentPhotos.adapter?.notifyDataSetChanged()
                            holder.vCamera.text = String.format(Locale.getDefault(), "%d/5", form.ossUrlSize)
                        }
                    }).buildGrid()
            // The grid adapter is rebuilt on every bind and shows the form's own filePathList, so
            // additions and deletions made through the form appear after notifyDataSetChanged.
            adapter.setDatas(R.layout.order_recy_item_grid_photo, form.filePathList)
            holder.vCommentPhotos.adapter = adapter


        } else if (holder is SupplierCommentVH) {
            // This is a safe cast. If the last entry is not an OrderRateForm, both bars show zero
            // and rating changes are dropped.
            val supplierScoreForm = data?.get(position) as? OrderRateForm

            holder.vSpeedScore.setStar(supplierScoreForm?.deliveryRate ?: 0, false)
            holder.vServiceScore.setStar(supplierScoreForm?.itemPackingRate ?: 0, false)
            holder.vSpeedScore.setOnRatingChangeListener(object : IconRatingBar.OnRatingBarChangeListener {
                override fun onRatingChanged(ratingBar: Any, ratingCount: Int) {
                    supplierScoreForm?.deliveryRate = ratingCount
                }
            })
            holder.vServiceScore.setOnRatingChangeListener(object : IconRatingBar.OnRatingBarChangeListener {
                override fun onRatingChanged(ratingBar: Any, ratingCount: Int) {
                    supplierScoreForm?.itemPackingRate = ratingCount
                }
            })

        }
    }

    inner class GoodsCommentVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var vCommentEt: EditText = itemView.findViewById(R.id.comment_et)
        /**
         * Holds the watcher added by the last bind so the next bind can remove it before reusing
         * the EditText.
         */
        var vCommentWatcher: TextWatcher? = null
        var vCommentPhotos: RecyclerView = itemView.findViewById(R.id.comment_photos)
        var vGoodsImg: ImageView = itemView.findViewById(R.id.goods_img)
        var vGoodsName: TextView = itemView.findViewById(R.id.goods_name)
        var vCamera: TextView = itemView.findViewById<YTRoundTextView>(R.id.camera)
        var vQualityScore: IconRatingBar = itemView.findViewById(R.id.quality_score)

        init {
            // Four columns with vertical scrolling turned off, so the photo grid does not scroll
            // on its own inside the outer list.
            vCommentPhotos.layoutManager = object : GridLayoutManager(activity, 4) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        }
    }

    inner class SupplierCommentVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var vSpeedScore: IconRatingBar = itemView.findViewById(R.id.speed_score)
        var vServiceScore: IconRatingBar = itemView.findViewById(R.id.service_score)
    }

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; any code
     * other than ITEM_GOODS inflates the supplier row.
     */
    companion object {
        private const val ITEM_GOODS = 0
        private const val ITEM_SUPPLIER = 1
    }


}
