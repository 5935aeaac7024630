/*
 * Shows the shop's addresses as a checkable list and submits which ones are picked, along with the
 * delivery type taken from the fragment arguments. The presenter reloads the list on every
 * onResume. Each response clears the adapter, refills it and rewires the bottom button: with no
 * addresses the button opens a web page for adding one, otherwise it collects the checked and
 * unchecked ids and submits them. A successful submit posts an update event and returns to the
 * shop settings screen. setPresenter must run before the fragment resumes, because onResume calls
 * the presenter.
 */
package com.yt.mall.shop.setting.opendyy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.base.H5UrlMaker;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.base.webview.SchemeUrlHandler;
import com.yt.mall.common.recyadapter.RecyAdapter;
import com.yt.mall.common.recyadapter.RecyItem;
import com.yt.mall.common.recyadapter.SimpleListAdapter;
import com.yt.mall.common.recyadapter.ViewHodlerFactory;
import com.yt.mall.shop.R;
import com.yt.mall.shop.setting.ShopSettingActivity;
import com.yt.mall.shop.setting.entity.AddressBean;
import com.yt.mall.shop.setting.entity.UpdateShopInfoEvent;
import com.yt.statistics.YtStatService;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;
import com.yt.widgets.empty.StatusView;

import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OpenOpreationAddressFragment extends BaseFragment implements OpenOpreationContract.View {
    /**
     * Argument key read in initData; its value is forwarded unchanged as the delivery type on
     * submit.
     */
    public static final String DELIVERY_TYPE = "deliveryType";

    /**
     * Set through setPresenter, which the presenter's constructor calls; onResume dereferences it.
     */
    private OpenOpreationContract.Presenter mPresenter;
    RecyclerView mRecyclerview;
    TextView bottomBtn;

    /**
     * Stays null when there are no arguments or the key is absent, and is passed to the submit
     * call as it is.
     */
    private String deliveryType;

    private StatusView statusView;

    private SimpleListAdapter mAdapter;

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        mRecyclerview = rootView.findViewById(R.id.address_list);
        bottomBtn = rootView.findViewById(R.id.bottom_btn);

        // Wraps the list so the empty and error states can replace it.
        statusView = new StatusView(mActivity, mRecyclerview);
        statusView.setEmpty(getString(R.string.no_address), R.drawable.wd_empty, null);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        final Drawable drawable = getResources().getDrawable(R.drawable.recy_item_gray_deceration);
        dividerItemDecoration.setDrawable(drawable);
        mRecyclerview.addItemDecoration(dividerItemDecoration);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mActivity));

        // Bean fields are bound by name to the view ids in the same order, so receiveName goes to
        // tv_name and isChecked goes to checkbox; keep the from and to lists aligned when editing.
        mAdapter = new RecyAdapter.Builder(mActivity)
                .itemlayout(R.layout.recy_item_open_opreation_address)
                .from("receiveName", "receivePhone", "idCardNo", "fullAddress", "isChecked")
                .to(R.id.tv_name, R.id.tv_phonenumber, R.id.tv_ic_card_no, R.id.tv_address, R.id.checkbox)
                .viewBinder(new ViewHodlerFactory.ViewBinder() {
                    @Override
                    public boolean setViewValue(View view, Object data, String textRepresentation) {
                        // Only the checkbox is handled here, from the bean's checked flag;
                        // returning false leaves the text views to the adapter.
                        if (view.getId() == R.id.checkbox) {
                            AddressBean.AddrssListBean bean = (AddressBean.AddrssListBean) data;
                            CheckBox checkBox = ((CheckBox) view);
                            checkBox.setChecked((bean.isChecked()));

                            return true;
                        }
                        return false;
                    }
                })
                .itemOnClickListener(new RecyAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyAdapter parent, int position, View v) {
                        // A tap anywhere on a row toggles that row's bean, so several rows can be
                        // checked at once. The checked state lives in the bean, and
                        // notifyDataSetChanged re-runs the binder so the checkbox shows it.
                        AddressBean.AddrssListBean bean = (AddressBean.AddrssListBean) mAdapter.getDatas().get(position);
                        bean.setChecked(!bean.isChecked());
                        mAdapter.notifyDataSetChanged();
                    }
                })
                .buildList();
        mRecyclerview.setAdapter(mAdapter);

    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            deliveryType = getArguments().getString(DELIVERY_TYPE);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public int setLayoutResId() {
        return R.layout.frag_open_opreation_address_list;
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showNoNetwork() {
        statusView.showError();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, so an address added on the web page shows up
        // after returning.
        mPresenter.getOprerationAddressList();
    }

    @Override
    public void showOprerationAddressList(AddressBean addressBean) {
        // Clearing first keeps repeated loads from stacking duplicate rows, and it leaves the list
        // empty in the two no-address branches.
        mAdapter.dataBuilder().clear();
        // A null response or null list and an empty list both lead to the empty state and an "add
        // new address" button; only the empty-list branch also records a statistics event.
        if (addressBean == null || addressBean.getAddrssList() == null) {
            statusView.showEmtpy();
            bottomBtn.setVisibility(View.VISIBLE);
            bottomBtn.setText(mActivity.getString(R.string.add_new_address));
            bottomBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginAgent.onClick(v);
                    jumpToH5();
                }
            });
        } else {
            List<AddressBean.AddrssListBean> list = addressBean.getAddrssList();
            if (list.size() == 0) {
                statusView.showEmtpy();
                bottomBtn.setVisibility(View.VISIBLE);
                bottomBtn.setText(mActivity.getString(R.string.add_new_address));
                bottomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PluginAgent.onClick(v);
                        jumpToH5();
                        YtStatService.onEvent(mActivity, "100412");
                    }
                });
            } else {
                statusView.hide();
                bottomBtn.setVisibility(View.VISIBLE);
                bottomBtn.setText(mActivity.getString(R.string.open_now));
                // The submit listener below reads its items from this adapter data, not from the
                // response list.
                mAdapter.dataBuilder().addRecyItems(R.layout.recy_item_open_opreation_address, list).build();
                mAdapter.notifyDataSetChanged();

                // The listener is replaced on every load, so the button follows whichever branch
                // ran last.
                bottomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PluginAgent.onClick(v);
                        StringBuilder checkedIdsBuilder = new StringBuilder();
                        StringBuilder unCheckedIdsBuilder = new StringBuilder();
                        // Builds "id," strings. For example, ids 3 and 7 checked and 5 unchecked
                        // give "3,7," and "5,".
                        for (RecyItem item : mAdapter.getDatas()) {
                            AddressBean.AddrssListBean bean = (AddressBean.AddrssListBean) item;
                            if (bean.isChecked()) {
                                checkedIdsBuilder.append(bean.getId()).append(",");
                            } else {
                                unCheckedIdsBuilder.append(bean.getId()).append(",");
                            }
                        }
                        String checkedIds = checkedIdsBuilder.toString();
                        String unCheckedIds = unCheckedIdsBuilder.toString();
                        // At least one address must be checked; otherwise a toast is shown and no
                        // request is sent.
                        if (checkedIds.length() <= 0) {
                            ToastUtils.showShortToast(R.string.choose_one_address);
                            return;
                        }
                        // Drops the trailing comma, so "3,7," becomes "3,7". If every row is
                        // checked, the unchecked string stays empty.
                        if (checkedIds.contains(",")) {
                            checkedIds = checkedIds.substring(0, checkedIds.lastIndexOf(","));
                        }
                        if (unCheckedIds.length() > 0 && unCheckedIds.contains(",")) {
                            unCheckedIds = unCheckedIds.substring(0, unCheckedIds.lastIndexOf(","));
                        }
                        Logs.e("OpenOpreationAddress", "checkedIds: " + checkedIds);
                        Logs.e("OpenOpreationAddress", "uncheckedIds: " + unCheckedIds);
                        mPresenter.submitOpenOpreration(checkedIds, unCheckedIds, deliveryType);
                    }
                });
            }
        }

    }

    @Override
    public void showOpenOprerationResult(Object result) {
        ToastUtils.showShortToast(getString(R.string.open_opreation_success));
        EventBus.getDefault().post(new UpdateShopInfoEvent(true));
        Intent intent = new Intent(mActivity, ShopSettingActivity.class);
        intent.putExtra("isOpenSuccess", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    @Override
    public void showEmpty() {
        statusView.showError();
    }

    @Override
    public void setPresenter(OpenOpreationContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * The add-address page URL is URL-encoded so that its own query characters stay inside the
     * outer url parameter. The app-scheme URI is then handed to the scheme handler, which opens
     * the web view.
     */
    private void jumpToH5() {
        String address = H5UrlMaker.getAddNewAddress("2", "operation", "replaceOperation");
        Logs.e("address", address);
        Uri uri = Uri.parse("hipacapp://mall/openwebview?url=" + URLEncoder.encode(address));
        SchemeUrlHandler.getInstance().dispatch(mActivity, uri);
    }
}
