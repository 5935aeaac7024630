/*
 * Builds a filter panel of tag buttons for top-level categories and, once a category is picked,
 * for the brands in that category. The presenter is created in onCreateView and starts the
 * category load from initView. Its results come back through setCategoryList and setBrandList.
 * Each group allows one selection at a time, held in selectedCategory and selectedBrand. The
 * chosen id sits in the button's tag and is read by getSelectedCategory and getSelectedBrand,
 * which return -1 when nothing is chosen. Picking a category drops the brand choice and asks the
 * presenter for that category's brands. Reset clears both groups, and confirm calls the
 * FilterConfirmListener the host supplied.
 */
package cn.zalrerio.biz.flashbuy;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalrerio.biz.flashbuy.response.JuCategoryResp;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.view.filter.AutoWrapLinearLayout;
import com.zalrerio.view.filter.ForegroundTextView;
import com.zalrerio.view.filter.SelectedDrawable;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.model.JuProductListResp;
import com.yt.util.DensityUtil;
import com.yt.utils.DisplayUtil;
import com.yt.utils.ResourceUtil;

import java.util.List;

public class JuCategoryFragment extends BaseFragment implements JuCategoryContract.View, View.OnClickListener {


    private AutoWrapLinearLayout juClassContainer;
    private TextView tvBrand;
    private AutoWrapLinearLayout juBrandContainer;
    private TextView juFilterReset;
    private TextView juFilterConfirm;
    /**
     * Minimum width in pixels for every category and brand tag, converted from 80dp once in
     * initView.
     */
    private int categoryWidth;
    /**
     * The single selected category tag, or null. The click handlers and reset keep at most one tag
     * in this group selected.
     */
    private ForegroundTextView selectedCategory;
    private ForegroundTextView selectedBrand;
    private JuCategoryContract.Presenter presenter;

    public JuCategoryFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The presenter is built and bound to this fragment here. Its requests use this fragment
        // for cancel-on-stop, and it calls back into the setters below.
        presenter = new JuCategoryPresenter();
        presenter.setView(this);
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        juClassContainer = view.findViewById(R.id.ju_class_container);
        tvBrand = view.findViewById(R.id.ju_filter_brand);
        juBrandContainer = view.findViewById(R.id.ju_brand_container);
        juFilterReset = view.findViewById(R.id.ju_filter_reset);
        juFilterConfirm = view.findViewById(R.id.ju_filter_confirm);

        categoryWidth = DensityUtil.dp2px(mActivity, 80f);

        new SelectedDrawable(mActivity).setRadius(DensityUtil.dp2px(mActivity, 4f));

        // The category list can arrive inside this call, before initView returns, when the
        // presenter is offline or finds the list in its memory cache. Otherwise it arrives later
        // from the network callback.
        presenter.initCategoryList();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initListener() {
        juFilterConfirm.setOnClickListener(this);
        juFilterReset.setOnClickListener(this);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.zalrerio_flashbuy_fragment_category_ju;
    }

    @Override
    public void setPresenter(JuCategoryContract.Presenter presenter) {

    }

    @Override
    public int getSelectedCategory() {
        // The presenter compares this value before and after a brand request to drop stale
        // replies. The id comes from the Integer tag set in setCategoryList and is unboxed by the
        // cast.
        if (selectedCategory == null) {
            return -1;
        } else {
            int id;
            Object tag = selectedCategory.getTag();
            id = (int) tag;
            return id;
        }

    }

    @Override
    public void setBrandList(List<JuProductListResp.JuBrand> brandList) {
        // A null or empty list hides the brand heading and removes every brand tag. Category
        // deselect, reset and every presenter failure path use this to clear the brand area.
        if (brandList == null || brandList.size() == 0) {
            tvBrand.setVisibility(View.GONE);
            juBrandContainer.removeAllViews();
            return;
        } else {
            tvBrand.setVisibility(View.VISIBLE);
        }
        // The old tags are removed before rebuilding, so brands from a previously selected
        // category never accumulate.
        juBrandContainer.removeAllViews();

        for (JuProductListResp.JuBrand juBrand : brandList) {
            ForegroundTextView textView = new ForegroundTextView(mActivity);
            textView.setText(juBrand.brandName);
            // brandId is stored as the tag and read back by getSelectedBrand.
            textView.setTag(juBrand.brandId);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
            textView.setTextColor(ResourceUtil.getColor(R.color.gray_main));
            textView.setNormalTextColor(ResourceUtil.getColor(R.color.gray_main));
            textView.setGravity(Gravity.CENTER);
            textView.setBackground(ResourceUtil.getDrawable(R.drawable.zalrerio_flashbuy_ic_tag_bg));
            textView.setNormalBackground(ResourceUtil.getDrawable(R.drawable.zalrerio_flashbuy_ic_tag_bg));
            textView.setSelectedDrawable(ResourceUtil.getDrawable(R.drawable.zalrerio_flashbuy_ic_tag_bg_v));
            textView.setOnClickListener(brandClick);
            textView.setSelectedTextColor(ResourceUtil.getColor(R.color.red_fb5d68));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(mActivity, 45f));
            textView.setLayoutParams(params);
            textView.setMinWidth(categoryWidth);
            // Brand tags use 12dp horizontal and 6dp vertical padding. brandClick and reset set
            // these same values again after each state change, so any change here must be made
            // there too.
            int hp = DisplayUtil.dip2px(12f);
            int vp = DisplayUtil.dip2px(6f);
            textView.setPadding(hp, vp, hp, vp);
            textView.setLayoutParams(params);
            juBrandContainer.addView(textView);
        }
    }


    @Override
    public void showError(String error) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showNoNetwork() {

    }


    @Override
    public void setCategoryList(List<JuCategoryResp> categoryList) {
        // A null activity means the fragment is no longer attached, so a late presenter callback
        // adds nothing.
        if(mActivity == null){
            return;
        }
        // The presenter passes null when offline, on failure or on an empty reply. The container
        // is then left as it is.
        if (categoryList == null) {
            return;
        }
        // The text size is read once and reused for every category tag.
        float textSize = getResources().getDimension(R.dimen.text_small_size);

        for (JuCategoryResp resp : categoryList) {
            ForegroundTextView textView = new ForegroundTextView(mActivity);
            textView.setText(resp.categoryName);
            // categoryId is stored as the tag and read back by getSelectedCategory.
            textView.setTag(resp.categoryId);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTextColor(ResourceUtil.getColor(R.color.gray_main));
            textView.setNormalTextColor(ResourceUtil.getColor(R.color.gray_main));
            textView.setGravity(Gravity.CENTER);
            textView.setBackground(ResourceUtil.getDrawable(R.drawable.zalrerio_flashbuy_ic_tag_bg));
            textView.setNormalBackground(ResourceUtil.getDrawable(R.drawable.zalrerio_flashbuy_ic_tag_bg));
            textView.setSelectedDrawable(ResourceUtil.getDrawable(R.drawable.zalrerio_flashbuy_ic_tag_bg_v));
            textView.setOnClickListener(classClick);
            textView.setSelectedTextColor(ResourceUtil.getColor(R.color.red_fb5d68));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(mActivity, 45f));
            textView.setLayoutParams(params);
            textView.setMinWidth(categoryWidth);
            // Category tags use 8dp vertical padding, not the brands' 6dp. classClick and reset
            // set 12dp and 8dp again to match.
            int hp = DisplayUtil.dip2px(12f);
            int vp = DisplayUtil.dip2px(8f);
            textView.setPadding(hp, vp, hp, vp);
            juClassContainer.addView(textView);
        }
    }

    /**
     * Same tag-to-int rule as getSelectedCategory, returning -1 when no brand is chosen.
     */
    public int getSelectedBrand() {
        if (selectedBrand == null) {
            return -1;
        } else {
            return (int) selectedBrand.getTag();
        }
    }

    /**
     * Toggles the brand choice. Tapping the selected tag deselects it, and tapping another moves
     * the selection there. After each selected or unSelected call the 12dp and 6dp padding is set
     * again.
     */
    View.OnClickListener brandClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PluginAgent.onClick(v);
            int hp = DisplayUtil.dip2px(12f);
            int vp = DisplayUtil.dip2px(6f);
            if (selectedBrand == v) {
                /*取消选择*/
                selectedBrand.unSelected();
                selectedBrand = null;
                v.setPadding(hp, vp, hp, vp);
                return;
            }
            if (selectedBrand != null) {
                selectedBrand.unSelected();
                selectedBrand.setPadding(hp, vp, hp, vp);
            }
            selectedBrand = (ForegroundTextView) v;
            selectedBrand.selected();
            v.setPadding(hp, vp, hp, vp);
        }
    };

    View.OnClickListener classClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PluginAgent.onClick(v);
            int hp = DisplayUtil.dip2px(12f);
            int vp = DisplayUtil.dip2px(8f);
            // Any category tap forgets the brand choice, because the brand tags are about to be
            // rebuilt or cleared.
            selectedBrand = null;

            if (selectedCategory == v) {
                /*取消选择*/
                selectedCategory.unSelected();
                selectedCategory = null;

                // Deselecting the category leaves no category to list brands for, so the brand
                // area is emptied.
                setBrandList(null);
                v.setPadding(hp, vp, hp, vp);
                return;
            }
            if (selectedCategory != null) {
                selectedCategory.unSelected();
                selectedCategory.setPadding(hp, vp, hp, vp);
            }
            selectedCategory = (ForegroundTextView) v;
            selectedCategory.selected();
            v.setPadding(hp, vp, hp, vp);
            // The presenter reads getSelectedCategory when this is called, so selectedCategory
            // must be assigned before this call.
            presenter.showBrandListByCategory();
        }
    };

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        // confirmed() is called on the listener passed to setConfirmListener, so the host must
        // register one first.
        if (v.getId() == R.id.ju_filter_confirm) {
            listener.confirmed();
        } else if (v.getId() == R.id.ju_filter_reset) {
            if (selectedBrand != null) {
                selectedBrand.unSelected();
                selectedBrand.setPadding(DisplayUtil.dip2px(12f), DisplayUtil.dip2px(6f), DisplayUtil.dip2px(12f), DisplayUtil.dip2px(6f));
                selectedBrand = null;
            }
            if (selectedCategory != null) {
                selectedCategory.unSelected();
                selectedCategory.setPadding(DisplayUtil.dip2px(12f), DisplayUtil.dip2px(8f), DisplayUtil.dip2px(12f), DisplayUtil.dip2px(8f));
                selectedCategory = null;
                // Brand tags exist only while a category is chosen, so the brand area is cleared
                // only in this branch.
                setBrandList(null);
            }
        }
    }

    public void setConfirmListener(FilterConfirmListener filterConfirmListener) {
        listener = filterConfirmListener;
    }

    private FilterConfirmListener listener;

    public interface FilterConfirmListener {
        void confirmed();
    }
}
