package com.zalrerio.material.popwindow;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.material.R;
import com.zalrerio.material.model.MaterialInfo2;
import com.yt.mall.base.BasePopupWindow;
import com.yt.mall.common.recyadapter.RecyAdapter;
import com.yt.mall.common.recyadapter.RecyGridItem;
import com.yt.mall.common.recyadapter.SimpleGridAdapter;
import com.yt.mall.common.recyadapter.ViewHodlerFactory;
import com.yt.util.ArrayUtils;
import com.yt.utils.DisplayUtil;

/**
 * Drop-down filter panel showing one tab's groups as a four-column grid: a full-width title per
 * group, then its option chips, then a closing divider. setData loads a TabVo and links each
 * option to its group. Taps then flip isChecked directly on those shared objects, following single
 * or multiple choice at tab or group level. Reset clears all options. Confirm, a root tap or an
 * outside touch dismisses the window, and each dismissal fires the PositionCallback.
 */
public class MaterialFilterPopupWindow extends BasePopupWindow implements View.OnClickListener{
    private PositionCallback positionCallback;
    private SimpleGridAdapter menuAdapter;
    private MaterialInfo2.TabVo tabVo;

    public MaterialFilterPopupWindow(Context context) {
        super(context);
        init(context);
    }

    /**
     * Builds the view, grid and adapter once. setData must run before options exist, because tap
     * handling reads tabVo and each option's parent.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_material_filter_menu, null, false);
        RecyclerView menuRecyclerView = view.findViewById(R.id.filterRecyclerView);

        // Four columns: titles and the divider are added with span 4 so each fills a row, while
        // options use their own span.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RecyGridItem recyGridItem = (RecyGridItem) menuAdapter.getItem(position);
                return recyGridItem.getSpanSize();
            }
        });
        menuRecyclerView.setLayoutManager(gridLayoutManager);
        menuRecyclerView.addItemDecoration(new FilterItemDecoration());
        // Registers three row layouts: the divider, the group title bound from groupName, and the
        // option chip bound from groupName into R.id.tag.
        menuAdapter = new RecyAdapter.Builder(context)
                .itemlayout(R.layout.item_material_search_divider)
                .itemlayout(R.layout.item_material_search_filter_title)
                .from("groupName").to(R.id.material_filter_title)
                .itemlayout(R.layout.item_material_search_filter_option)
                .from("groupName").to(R.id.tag)
                .viewBinder(new ViewHodlerFactory.ViewBinder() {
                    @Override
                    public boolean setViewValue(View view, Object o, String s) {
                        // Only option chips mirror isChecked through the selected state; titles
                        // and the divider skip this step.
                        if(view.getId() == R.id.tag){
                            MaterialInfo2.SubGroupInfo subGroupInfo = (MaterialInfo2.SubGroupInfo) o;
                            view.setSelected(subGroupInfo.isChecked);
                        }
                        return false;
                    }
                }).itemOnClickListener(new RecyAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyAdapter adapter, int position, View view) {
                        // The pick is written straight into the SubGroupInfo objects of the TabVo
                        // given to setData, so the caller's data holds the result without a copy.
                        MaterialInfo2.SubGroupInfo subGroupInfo = (MaterialInfo2.SubGroupInfo) adapter.getItem(position);
                        // A tab mulChoice of 0 means one option across all groups. Null or any
                        // other value falls through to the per-group rule.
                        if(tabVo.mulChoice != null && tabVo.mulChoice==0){ // tab是单选
                            if(subGroupInfo.isChecked){
                                subGroupInfo.isChecked = false;
                            }else { // 同一个tab下只能单选一个
                                // Example: group A has a1 checked and group B has b1. Tapping b1
                                // clears a1, so only b1 ends up checked.
                                for(MaterialInfo2.GroupInfo groupInfo : tabVo.groupList){
                                    if (groupInfo.subGroupList == null){
                                        continue;
                                    }
                                    for (MaterialInfo2.SubGroupInfo info : groupInfo.subGroupList){
                                        info.isChecked = false;
                                    }
                                }
                                subGroupInfo.isChecked = true;
                            }
                        }else { // tab是多选
                            // parent is set in setData. A group mulChoice of 0 allows one option
                            // within that group only.
                            if(subGroupInfo.parent.mulChoice != null && subGroupInfo.parent.mulChoice==0){ // 分组单选
                                if(subGroupInfo.isChecked){
                                    subGroupInfo.isChecked = false;
                                }else { // 同一个分组下只能单选一个
                                    // Only this group's options are cleared, so picks in other
                                    // groups of a multi-choice tab stay.
                                    for (MaterialInfo2.SubGroupInfo info : subGroupInfo.parent.subGroupList){
                                        info.isChecked = false;
                                    }
                                    subGroupInfo.isChecked = true;
                                }
                            }else { // 分组多选
                                // When neither the tab nor the group mulChoice is 0, each tap
                                // simply flips the option.
                                subGroupInfo.isChecked = !subGroupInfo.isChecked;
                            }
                        }
                        // Full refresh, because one tap may change chips in several rows.
                        menuAdapter.notifyDataSetChanged();
                    }
                }).buildGrid();
        menuRecyclerView.setAdapter(menuAdapter);

        // The root, reset, confirm and bottom bar all share onClick. A tap on the bottom bar
        // matches no branch there and is taken by that view, so it does not dismiss.
        view.setOnClickListener(this);
        view.findViewById(R.id.reset_filter).setOnClickListener(this);
        view.findViewById(R.id.confirm_btn).setOnClickListener(this);
        view.findViewById(R.id.bottom_ly).setOnClickListener(this);

        setContentView(view);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The window fills the width and takes 60% of the display height; for example, a 2000 px
        // display gives 1200 px.
        int height = (int) (DisplayUtil.getDisplayHeight() * 0.6f);
        setWidth(width);
        setHeight(height);
        // Focusable plus outside-touchable lets a touch outside the window or the back key close
        // it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set so that outside-touch dismissal works on platform versions
        // that need one.
        this.setBackgroundDrawable(new BitmapDrawable());
        // Runs on every dismissal, whether by confirm, a root tap or an outside touch, so the
        // caller's callback fires however the window closes.
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(positionCallback != null){
                    positionCallback.onCallback();
                }
            }
        });
    }

    /**
     * Null data or an empty groupList returns early, leaving the previous rows and tabVo
     * unchanged.
     */
    public void setData(MaterialInfo2.TabVo data){
        if(data == null || ArrayUtils.isEmpty(data.groupList))
            return;
        tabVo = data;
        SimpleGridAdapter.DataBuilder builder = menuAdapter.dataBuilder();
        // Clearing first makes repeated calls replace the rows rather than append to them.
        builder.clear();
        for(MaterialInfo2.GroupInfo groupInfo : data.groupList){
            // Each group opens with a full-width title row; a group with no options still shows
            // its title.
            builder.addRecyItem(R.layout.item_material_search_filter_title, groupInfo,4);
            if (ArrayUtils.isEmpty(groupInfo.subGroupList)){
                continue;
            }
            for (MaterialInfo2.SubGroupInfo subGroupInfo : groupInfo.subGroupList){
                // These back-links let the tap handler apply the per-group single-choice rule.
                subGroupInfo.parent = groupInfo;
            }
            builder.addRecyItems(R.layout.item_material_search_filter_option, groupInfo.subGroupList);
        }

        // A full-width divider closes the list after the last group.
        builder.addRecyItem(R.layout.item_material_search_divider, new RecyGridItem(),4);
        builder.build();
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        // A tap on the blank root area closes the window.
        if(v.getId() == R.id.rl_root){ // 点击空白处关闭分类popupwindow
            //关闭分类弹窗
            dismiss();
        }else if(v.getId() == R.id.reset_filter){ // 重置
            // Reset clears every option of the current tab. Before any setData, tabVo is null and
            // only the refresh runs.
            if (tabVo != null){
                for(MaterialInfo2.GroupInfo groupInfo : tabVo.groupList){
                    if (groupInfo.subGroupList == null){
                        continue;
                    }
                    for (MaterialInfo2.SubGroupInfo info : groupInfo.subGroupList){
                        info.isChecked = false;
                    }
                }
            }
            menuAdapter.notifyDataSetChanged();
        }else if(v.getId() == R.id.confirm_btn){ // 确定
            // Confirm only dismisses, since the picks already live in the data; the dismiss
            // listener then notifies the caller.
            dismiss();
        }
    }

    public void setPositionCallback(PositionCallback positionCallback) {
        this.positionCallback = positionCallback;
    }

    /**
     * Called from the dismiss listener each time the window closes.
     */
    public interface PositionCallback{
        void onCallback();
    }

    /**
     * Spaces the option chips, adding gaps between columns and above options, with none on
     * full-width rows.
     */
    public static class FilterItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();
            // The adapter position is used with four spans to find the item's column.
            int itemType = params.getViewLayoutPosition();
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
            int spanIndex = spanSizeLookup.getSpanIndex(itemType, 4);
            int spanSize = spanSizeLookup.getSpanSize(itemType);
            // Example: four options in one row have span indexes 0, 1, 2 and 3, so the first gets
            // no left gap and the other three get 8 dp.
            if(spanIndex > 0){
                outRect.left = DisplayUtil.dip2px(8);
            }else {
                outRect.left = 0;
            }
            // Options take one span and get 4 dp above them, while titles and the divider span 4
            // and get none.
            if(spanSize == 1){ // 选项占1格，分组标题和分隔占4格
                outRect.top = DisplayUtil.dip2px(4);
            }else {
                outRect.top = 0;
            }
        }
    }
}
