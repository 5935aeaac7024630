/*
 * Renders a list of brand tasks in a RecyclerView, one row per task, and forwards row taps to a
 * caller-supplied listener by position. The caller supplies the list with setData and the listener
 * with setOnItemClickListener. Neither call triggers a redraw, so the caller must notify the
 * adapter itself. Each bind fills the title, award and time text from the task's value object when
 * it is present, shows the status text, and picks the action button's label and style from the
 * numeric status.
 */
package com.yt.mall.my.photochargeoff.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.my.R;
import com.yt.mall.my.photochargeoff.model.BrandTask;
import com.yt.mall.my.photochargeoff.model.BrandTaskVO;
import com.yt.utils.ResourceUtil;

import java.util.List;

public class PhotoChargeOffAdapter extends RecyclerView.Adapter<PhotoChargeOffAdapter.MyHolder> {

    /**
     * Held by reference, not copied; null is allowed and counts as an empty list in getItemCount.
     */
    private List<BrandTask> list;

    public void setData(List<BrandTask> list) {
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_adapter_photo_verify_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        // The position is valid because RecyclerView only binds indexes below getItemCount.
        BrandTask task = list.get(position);
        BrandTaskVO brandTaskVO = task.getBrandTaskVO();
        // Title, award and duration are written only when the value object exists; otherwise these
        // views are left as they were.
        if (brandTaskVO != null) {
            holder.tvTaskTitle.setText(brandTaskVO.getName());

            SpannableString sp = new SpannableString(ResourceUtil.getString(R.string.photo_charge_off_award, brandTaskVO.getAward()));
            // Colors from character index 5 to the end of the formatted award string; the string
            // must be at least 5 characters long, or setSpan throws IndexOutOfBoundsException.
            sp.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.red_main)), 5, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvReward.setText(sp);

            String timeSection = ResourceUtil.getString(R.string.photo_charge_off_time_section, brandTaskVO.getTimeSection());
            holder.tvDuration.setText(timeSection);
        }
        holder.tvAuditDesc.setText(task.getShopTaskStatusStr());
        // Status 1 shows a filled upload button, 3 shows an outlined modify button, and every
        // other value hides the button; each branch sets visibility explicitly so recycled rows
        // never keep a stale button.
        switch (task.getShopTaskStatus()) {
            // 待上传
            case 1: {
                holder.tvOperationDesc.setText(ResourceUtil.getString(R.string.common_upload_pic));
                holder.tvOperationDesc.setTextColor(Color.WHITE);
                holder.tvOperationDesc.setVisibility(View.VISIBLE);
                holder.tvOperationDesc.setBackgroundResource(R.drawable.profile_shape_red_bg_radius_15);
            }
            break;

            // 未通过
            case 3: {
                holder.tvOperationDesc.setText(ResourceUtil.getString(R.string.common_modify));
                holder.tvOperationDesc.setTextColor(ResourceUtil.getColor(R.color.red_main));
                holder.tvOperationDesc.setVisibility(View.VISIBLE);
                holder.tvOperationDesc.setBackgroundResource(R.drawable.shape_white_bg_red_stroke_15);
            }
            break;

            default: {
                holder.tvOperationDesc.setVisibility(View.GONE);
                break;
            }
        }

        // The click uses the position captured at bind time, and mListener is dereferenced
        // directly, so setOnItemClickListener must be called before rows can be tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PluginAgent.onClick(view);
                mListener.navigator2Detail(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null-safe count, so the adapter can be attached before setData is called.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the five text views looked up once per inflated row, so binds skip findViewById.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        TextView tvTaskTitle;
        TextView tvReward;
        TextView tvAuditDesc;
        TextView tvDuration;
        TextView tvOperationDesc;

        MyHolder(View itemView) {
            super(itemView);
            tvTaskTitle = itemView.findViewById(R.id.tv_task_title);
            tvReward = itemView.findViewById(R.id.tv_reward);
            tvAuditDesc = itemView.findViewById(R.id.tv_audit_desc);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvOperationDesc = itemView.findViewById(R.id.tv_operation_desc);
        }
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the adapter position of the tapped row, which the caller maps back to its own list.
     */
    public interface OnItemClickListener {
        void navigator2Detail(int position);
    }
}
