/*
 * Binds order-time real-name records (OrderCertificationItem) into selectable RecyclerView rows.
 * refreshDatas replaces the backing list and addDatas appends to it; both end with a full
 * notifyDataSetChanged. Each ViewHolder stores its bound item as the itemView tag. Its single
 * onClick reads that tag back and routes taps on the upload link, set-default, edit and delete
 * areas to the OnItemClickListener set by the owner. A row's visibility and clickability are set
 * from the valid flag first, then overridden by invalidType 2 or 3.
 */
package com.yt.mall.my.certification.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.custom.view.IconTextView;
import com.yt.mall.my.R;
import com.yt.mall.my.certification.modle.OrderCertificationItem;
import com.yt.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名选择页面的RecyclerView Adapter
 */
public class CertificationChoiceAdapter extends RecyclerView.Adapter<CertificationChoiceAdapter.ViewHolder> {

    /**
     * Owned by the adapter: incoming lists are copied in with addAll, so later changes to the
     * caller's list do not change the rows.
     */
    private List<OrderCertificationItem> mDatas = new ArrayList<>();
    private Context mContext;

    public CertificationChoiceAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Clears before appending, so passing null or an empty list empties the rows.
     */
    public void refreshDatas(List<OrderCertificationItem> datas) {
        this.mDatas.clear();
        addDatas(datas);
    }
    
    public void addDatas(List<OrderCertificationItem> addrList) {
        // Null or empty input adds nothing but still triggers a full redraw.
        if (!ArrayUtils.isEmpty(addrList)) {
            this.mDatas.addAll(addrList);
        }
        notifyDataSetChanged();
    }
    
    public int getDataSize(){
        return mDatas == null ? 0: mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.profile_recy_item_certification_choose, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.bindData(position, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Inner (non-static) class so it can reach mContext and mListener of the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mNameTv;
        IconTextView mCertificationIcon;
        TextView mCardNoTv;
        TextView mUploadCardTv;
        YTRoundTextView mInvalidTv;
        IconTextView mMoreTv;
        LinearLayout mValidateLl;
        TextView mValidateMsgTv;

        LinearLayout mDefaultLl;
        IconTextView mIconChecked;
        LinearLayout mEditLl;
        LinearLayout mDeleteLl;

        public ViewHolder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.tv_name);
            mCertificationIcon = itemView.findViewById(R.id.icon_certification);
            mCardNoTv = itemView.findViewById(R.id.tv_idcard_no);
            mUploadCardTv = itemView.findViewById(R.id.tv_upload);
            mInvalidTv = itemView.findViewById(R.id.tv_invalid);
            mMoreTv = itemView.findViewById(R.id.moreIv);
            mValidateLl = itemView.findViewById(R.id.validateLl);
            mValidateMsgTv = itemView.findViewById(R.id.validateMessageTv);

            mDefaultLl = itemView.findViewById(R.id.ll_set_default);
            mIconChecked = itemView.findViewById(R.id.icon_checked);
            mEditLl = itemView.findViewById(R.id.ll_edit);
            mDeleteLl = itemView.findViewById(R.id.ll_delete);

            // Only the three action areas get listeners here; the row and the upload link are
            // wired in bindData because they depend on each item's state.
            mDefaultLl.setOnClickListener(this);
            mEditLl.setOnClickListener(this);
            mDeleteLl.setOnClickListener(this);
        }

        public void bindData(int position, OrderCertificationItem data) {
            // onClick reads the item back from this tag, so it must be reset on every bind as
            // holders are recycled across positions.
            itemView.setTag(data);

            // The ID-card icon shows only when both the front and back picture URLs are non-empty.
            boolean isShow = TextUtils.isEmpty(data.frontPictureUrl) || TextUtils.isEmpty(data.backgroundPictureUrl);
            mCertificationIcon.setVisibility(isShow ? View.GONE : View.VISIBLE);
            mCardNoTv.setText(String.format("身份证：%s",data.idCardNo));
            mNameTv.setText(data.idCardName);

            // The default record's delete area is hidden and its check icon drawn in red; other
            // records show delete and a grey unchecked icon.
            if (data.defaultCustomer) {
                mDeleteLl.setVisibility(View.GONE);
                mIconChecked.setText(mContext.getString(R.string.certfication_checked));
                mIconChecked.setTextColor(ContextCompat.getColor(mContext, R.color.red_main));
            } else {
                mDeleteLl.setVisibility(View.VISIBLE);
                mIconChecked.setText(mContext.getString(R.string.certfication_no_check));
                mIconChecked.setTextColor(ContextCompat.getColor(mContext, R.color.gray_a8a8a8));
            }
            // Listeners are set or cleared on every bind because a recycled holder may carry the
            // previous item's wiring. Valid rows become tappable as a whole; invalid rows show the
            // message area and lose the row click.
            if(data.valid) {
                mValidateLl.setVisibility(View.GONE);
                mDefaultLl.setVisibility(View.VISIBLE);
                mInvalidTv.setVisibility(View.GONE);
                mMoreTv.setVisibility(View.VISIBLE);
                mUploadCardTv.setVisibility(View.GONE);
                mUploadCardTv.setOnClickListener(null);
                itemView.setOnClickListener(this);
            } else {
                mValidateLl.setVisibility(View.VISIBLE);
                mValidateMsgTv.setText(data.invalidMsg);

                mInvalidTv.setVisibility(View.VISIBLE);
                mDefaultLl.setVisibility(View.GONE);
                mMoreTv.setVisibility(View.GONE);
                mUploadCardTv.setVisibility(View.GONE);
                mUploadCardTv.setOnClickListener(null);
                itemView.setOnClickListener(null);
            }

            // invalidType overrides the valid branch above. For example, valid=false with
            // invalidType=2 ends with the message shown, the badge hidden, the more icon shown and
            // the row tappable again. Type 3 instead hides the message, shows set-default and
            // offers only the upload link. Any other type keeps the valid-branch result.
            if (data.invalidType == 2) {
                //18岁 无效
                mInvalidTv.setVisibility(View.GONE);
                mMoreTv.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(this);
            } else if (data.invalidType == 3) {
                //七十岁，可以上传人像面
                mValidateLl.setVisibility(View.GONE);
                mInvalidTv.setVisibility(View.GONE);
                mDefaultLl.setVisibility(View.VISIBLE);
                mMoreTv.setVisibility(View.GONE);
                mUploadCardTv.setVisibility(View.VISIBLE);
                mUploadCardTv.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            PluginAgent.onClick(v);
            OrderCertificationItem data = (OrderCertificationItem) itemView.getTag();
            int id = v.getId();
            if (id == R.id.tv_upload) {
                if (mListener != null) {
                    mListener.uploadIdCardImg(data);
                }
            } else if (id == R.id.itemView) {
                if (mListener != null) {
                    mListener.onItemSelected(data);
                }
            } else if (id == R.id.ll_edit) {
                if(mListener != null) {
                    mListener.onEdit(data);
                }
            } else if (id == R.id.ll_delete) {
                if(mListener != null) {
                    mListener.onDelete(data);
                }
            } else if (id == R.id.ll_set_default) {
                // Tapping set-default on the record that is already default does nothing.
                if (data != null && data.defaultCustomer) {
                    return;
                }
                if(mListener != null) {
                    mListener.onChecked(data);
                }
            }
        }
    }

    /**
     * Null until the owner sets it; every callback checks it first, so taps are ignored while it
     * is unset.
     */
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mListener = onItemClickListener;
    }

    /**
     * Each callback receives the item read from the tapped row's tag.
     */
    public interface OnItemClickListener {
        void onItemSelected(OrderCertificationItem data);
        void onChecked(OrderCertificationItem data);
        void onEdit(OrderCertificationItem data);
        void onDelete(OrderCertificationItem data);
        void uploadIdCardImg(OrderCertificationItem data);
    }

}
