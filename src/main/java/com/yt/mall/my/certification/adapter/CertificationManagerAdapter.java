/*
 * Binds the user's saved real-name records (CertificationItem) into the management list.
 * refreshDatas replaces the backing list and addDatas appends to it. selectItem rewrites the
 * isDefault flag on the items so that at most one stays default. Each row's tag holds its item,
 * and onClick reads it back to pass set-default, edit and delete taps to the OnItemClickListener.
 * Row layout in bindData is driven by validType against the codes declared below, together with
 * isDefault.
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

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.view.EasyShape;
import com.yt.custom.view.IconTextView;
import com.yt.mall.my.R;
import com.yt.mall.my.certification.modle.CertificationItem;
import com.yt.util.ArrayUtils;
import com.yt.util.DensityUtil;
import com.yt.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名管理页面的RecyclerView Adapter
 */
public class CertificationManagerAdapter extends RecyclerView.Adapter<CertificationManagerAdapter.ViewHolder> {
    
    /**
     * Adapter-owned list: callers' lists are copied in with addAll, never kept by reference.
     */
    private List<CertificationItem> mDatas = new ArrayList<>();
    private Context mContext;

    public CertificationManagerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Clears first, so null or an empty list leaves no rows.
     */
    public void refreshDatas(List<CertificationItem> datas) {
        this.mDatas.clear();
        addDatas(datas);
    }
    
    public void addDatas(List<CertificationItem> addrList) {
        if (!ArrayUtils.isEmpty(addrList)) {
            this.mDatas.addAll(addrList);
        }
        notifyDataSetChanged();
    }
    
    public int getDataSize() {
        return mDatas == null ? 0: mDatas.size();
    }
    
    /**
     * indexOf relies on CertificationItem.equals. Example: with [A, B, C], selectItem(B) sets A
     * false, B true, C false. If item is not in the list, selectPos is -1 and every item becomes
     * non-default. With duplicates, only the first equal entry is marked.
     */
    public void selectItem(CertificationItem item) {
        int selectPos = mDatas.indexOf(item);
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).isDefault = (i == selectPos);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.profile_recy_item_certification_manager, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.bindData(position, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * validType codes compared in bindData: 1 counts as valid, and only 1 and 4 keep the edit
     * area.
     */
    private static final int INVALID_TYPE_NO_18 = 2;//'18岁以下'
    private static final int INVALID_TYPE_MORE_THAN_70 = 3;//'七十岁以上'
    private static final int INVALID_TYPE_OUT_OF_DATE = 4;
    private static final int VALID_TYPE = 1;

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvName;
        TextView tvIdcardNo;
        IconTextView iconIdCard;
        LinearLayout llSetDefault;
        IconTextView iconChecked;
        LinearLayout llEdit;
        LinearLayout llDelete;
        TextView tvInvalid;
        TextView tvInvalidMsg;
        LinearLayout llInvalid;


        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvIdcardNo = itemView.findViewById(R.id.tv_idcard_no);
            iconIdCard = itemView.findViewById(R.id.icon_idcard);
            llSetDefault = itemView.findViewById(R.id.ll_set_default);
            iconChecked = itemView.findViewById(R.id.icon_checked);
            llEdit = itemView.findViewById(R.id.ll_edit);
            llDelete = itemView.findViewById(R.id.ll_delete);
            tvInvalid = itemView.findViewById(R.id.tv_invalid);
            tvInvalidMsg = itemView.findViewById(R.id.tv_invalid_msg);
            llInvalid = itemView.findViewById(R.id.ll_invalid);

            // Gives the invalid badge a grey rounded-rectangle background with a 12dp radius
            // converted to pixels. This is done once per holder because it does not depend on the
            // item.
            new EasyShape(tvInvalid).buildRectangle(DensityUtil.dp2px(mContext.getApplicationContext(), 12.0F), 0,
                    ResourceUtil.getColor(R.color.gray_ccc), ResourceUtil.getColor(R.color.gray_ccc));

            llSetDefault.setOnClickListener(this);
            llEdit.setOnClickListener(this);
            llDelete.setOnClickListener(this);
        }

        public void bindData(int position, CertificationItem data) {
            // A null item returns before any view is touched, so the holder keeps its previous
            // content and tag.
            if (data == null) return;
            itemView.setTag(data);

            tvName.setText(data.userName);
            String cardStr = mContext.getString(R.string.idcard_number);
            // Prefix from the string resource, followed by the number exactly as stored.
            tvIdcardNo.setText(String.format("%s%s", cardStr, data.userIdNum));

            // The ID-card icon shows only when both the front and back pictures are non-empty.
            boolean isShow = TextUtils.isEmpty(data.sitivePicture) || TextUtils.isEmpty(data.backPicture);
            iconIdCard.setVisibility(isShow ? View.GONE : View.VISIBLE);

            if (data.isDefault) {
                iconChecked.setText(mContext.getString(R.string.certfication_checked));
                iconChecked.setTextColor(ContextCompat.getColor(mContext, R.color.red_main));
            } else {
                iconChecked.setText(mContext.getString(R.string.certfication_no_check));
                iconChecked.setTextColor(ContextCompat.getColor(mContext, R.color.gray_a8a8a8));
            }
            // Invalid entries show the badge and message area and hide set-default. The message
            // text is cleared when validTypeStr is empty.
            if (data.validType != VALID_TYPE) {
                tvInvalid.setVisibility(View.VISIBLE);
                llInvalid.setVisibility(View.VISIBLE);
                llSetDefault.setVisibility(View.GONE);
                llDelete.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(data.validTypeStr)) {
                    tvInvalidMsg.setText(data.validTypeStr);
                } else {
                    tvInvalidMsg.setText("");
                }
            } else {
                tvInvalid.setVisibility(View.GONE);
                llInvalid.setVisibility(View.GONE);
                llSetDefault.setVisibility(View.VISIBLE);
            }
            // Edit is offered only for valid (1) and out-of-date (4) records; for example,
            // validType 2 hides edit and leaves delete.
            if (data.validType == INVALID_TYPE_OUT_OF_DATE|| data.validType == VALID_TYPE) {
                llEdit.setVisibility(View.VISIBLE);
            } else {
                llEdit.setVisibility(View.GONE);
            }

            // Runs last, so it overrides the delete visibility set above: only a valid default
            // record hides delete, and an invalid record stays deletable even when marked default.
            if (data.validType == VALID_TYPE && data.isDefault) {
                llDelete.setVisibility(View.GONE);
            } else {
                llDelete.setVisibility(View.VISIBLE);
            }
        }

        // Masks the middle part of the ID number with '*'
        private String formatIdNum(String idNumStr) {
            // Null or empty input returns an empty string rather than null.
            if (TextUtils.isEmpty(idNumStr)) {
                return "";
            }
            // Keeps the first four and last four characters with length-7 stars placed between
            // them. A string shorter than four characters makes substring throw; the exception is
            // swallowed and the input is returned unchanged.
            try {
                StringBuilder builder = new StringBuilder();
                int length = idNumStr.length() - 7;
                builder.append(idNumStr.substring(0, 4));
                for (int i = 0; i < length; i++) {
                    builder.append("*");
                }
                builder.append(idNumStr.substring(idNumStr.length() - 4));
                idNumStr = builder.toString();
            } catch (Exception e) {
            }
            return idNumStr;
        }

        @Override
        public void onClick(View v) {
            PluginAgent.onClick(v);
            CertificationItem data = (CertificationItem)itemView.getTag();
            int id = v.getId();
            if (id == R.id.ll_set_default) {
                // Tapping set-default on the record that is already default does nothing, so no
                // callback fires.
                if (data != null && data.isDefault) {
                    return;
                }
                if(mListener != null) {
                    mListener.onChecked(data);
                }
            } else if (id == R.id.ll_edit) {
                if(mListener != null) {
                    mListener.onEdit(data);
                }
            } else if (id == R.id.ll_delete) {
                if(mListener != null) {
                    mListener.onDelete(data);
                }
            }
        }
    }

    /**
     * Null until setOnItemClickListener is called; every tap checks it, so taps do nothing while
     * it is unset.
     */
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mListener = onItemClickListener;
    }

    /**
     * Each callback receives the item stored in the tapped row's tag.
     */
    public interface OnItemClickListener {
        void onChecked(CertificationItem data);
        void onEdit(CertificationItem data);
        void onDelete(CertificationItem data);
    }

}
