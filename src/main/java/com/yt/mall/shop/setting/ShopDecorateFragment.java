/*
 * Shows shop cover templates in a three-column grid and lets the user pick a template or upload a
 * custom cover photo. Tapping a cell marks only that item selected, redraws and asks the presenter
 * to save its template name; a successful photo upload asks it to save the image URL instead. The
 * save result returns through getTempleteCoverSetResult, which clears every template's selection
 * when given true, and the presenter sends true only after saving a photo URL. curentCheckPosition
 * holds the selected index, set from the loaded list and from taps.
 */
package com.yt.mall.shop.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zalrerio.codeless.agent.PluginAgent;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.mall.base.fragment.PermissionFragment;
import com.yt.mall.common.fragment.PermissionCommon;
import com.yt.mall.common.recyadapter.RecyAdapter;
import com.yt.mall.common.recyadapter.SimpleGridAdapter;
import com.yt.mall.common.recyadapter.ViewHodlerFactory;
import com.yt.mall.shop.R;
import com.yt.mall.shop.setting.entity.ShopCoverBean;
import com.yt.util.ToastUtils;

import java.util.List;

public class ShopDecorateFragment extends PermissionFragment implements ShopDecorateContract.View {

    private static final String TAG = ShopDecorateFragment.class.getSimpleName();
    private static final int    RC_CAMERA_STORAGE_PERM = 1000;
    private static final int RC_PICK_PERMS = 1001;



    RelativeLayout  rltPick;
    TextView        tvPickOnepicture;
    XRecyclerView   mRecyclerView;
    private SimpleGridAdapter     mAdapter;
    private ShopDecorateContract.Presenter mPresenter;
    /**
     * Index of the selected cover, taken from the first item flagged selected on load and updated
     * on each tap.
     */
    private int     curentCheckPosition;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        tvPickOnepicture = view.findViewById(R.id.tv_pick_onepicture);
        mRecyclerView = view.findViewById(R.id.recyview);
        rltPick=view.findViewById(R.id.rlt_pick);

        mRecyclerView.setPullRefreshEnabled(false);//禁止下拉刷新
        mRecyclerView.setLoadingMoreEnabled(false);//禁止上拉加载更多
        // Three columns per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // Binds minTemplatePicUrl to the cover image and isSelected to the check icon; the view
        // binder below sets the icon's visibility itself.
        mAdapter = new RecyAdapter
                .Builder(mActivity)
                .itemlayout(R.layout.recy_item_shop_cover)
                .from("minTemplatePicUrl", "isSelected")
                .to(R.id.iv_cover, R.id.icon_checked)
                .viewBinder(new ViewHodlerFactory.ViewBinder() {
                    @Override
                    public boolean setViewValue(View hView, Object data, String textRepresentation) {
                        if (hView.getId() == R.id.icon_checked) {
                            // For the check icon the binder receives the whole item, so it can
                            // read its selected flag and show the icon only on the selected cover.
                            ShopCoverBean mdata = (ShopCoverBean) data;
                            hView.setVisibility(mdata.isIsSelected() ? View.VISIBLE : View.GONE);
                            return true;
                        }
                        return false;
                    }
                }).itemOnClickListener(new RecyAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyAdapter recyAdapter, int position, View rootView) {
                        // Tapping position 2 of five sets only item 2's flag and sends its
                        // template name; the other four are cleared.
                        curentCheckPosition = position;
                        List datas = mAdapter.getDatas();
                        // Stays empty if no item matches the tapped position.
                        String templeCode="";
                        for (int i = 0; i < datas.size(); i++) {
                            ShopCoverBean data = (ShopCoverBean) datas.get(i);
                            if (i == curentCheckPosition) {
                                data.setIsSelected(true);
                                templeCode=data.getTemplateName();
                            } else {
                                data.setIsSelected(false);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        // A null URL makes this a template save, for which the presenter reports
                        // false, so the selection just set is kept.
                        mPresenter.setShopCover(templeCode, null);
                    }
                }).buildGrid();
        mRecyclerView.setAdapter(mAdapter);

        rltPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                pickPhoto();
            }
        });
    }

    @Override
    public void initData() {
        // Needs mPresenter, which the hosting activity's presenter constructor sets.
        mPresenter.getShopCovers();
    }
    @Override
    public void initListener() {
    }

    @Override
    public int setLayoutResId() {
        return R.layout.frag_shop_decorate;
    }

    @Override
    public void showShopCover(List<ShopCoverBean> data) {

        // Reads the server's selected flags before the list goes to the adapter.
        findInitCheckedPosition(data);
        mAdapter.dataBuilder().addRecyItems(R.layout.recy_item_shop_cover, data).build();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getTempleteCoverSetResult(Object data) {
        // getString needs an attached fragment, so the toast is skipped when detached.
        if (isAdded())
            ToastUtils.showShortToast(getString(R.string.modify_success));
        try {
            // A null or non-Boolean value throws here and is swallowed by the empty catch, leaving
            // the grid unchanged.
            boolean isSaveSuccess = (boolean) data;
            if (isSaveSuccess) {
                // true means a custom photo was saved, so no template stays marked selected.
                List<ShopCoverBean> datas = mAdapter.getDatas();
                for (ShopCoverBean data1 : datas) {
                    data1.setIsSelected(false);
                }
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void setPresenter(ShopDecorateContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * The first selected item wins; with a null list or no selected item the previous index is
     * kept.
     */
    private void findInitCheckedPosition(List<ShopCoverBean> data) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isIsSelected()) {
                    curentCheckPosition = i;
                    break;
                }
            }
        }
    }



    private void pickPhoto() {
        PermissionCommon.showPhotoPicker(mActivity, new PermissionCommon.UploadListener() {


            @Override
            public void onPreUpload(List<String> fileNames) {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFailure(String errorMessage) {
                hideLoading();
                // A cancelled pick ends silently.
                if ("当前操作已取消".equals(errorMessage)) {
                    return;
                }
                ToastUtils.showShortToast(errorMessage);
            }

            @Override
            public void onSuccess(List<String> photoList, List<String> urlList) {
                // Only the first URL is used; the null template name makes this a photo save.
                mPresenter.setShopCover(null, urlList.get(0));
            }

        },"yangtuo");
    }


}
