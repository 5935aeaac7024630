/*
 * Shows the result screen for a scanned code. It parses the JSON passed in the arguments, asks the
 * presenter for the code's details, and lets the user either claim an in-stock reward or confirm
 * an out-stock pickup through a single submit button. Results come back through the View
 * callbacks, which switch between the content layout and an error view inflated lazily from a
 * ViewStub. qrCodeType chooses the path throughout, and isRewardSuccess records whether a claim
 * has already succeeded, so that the button then reopens the follow-up dialog instead of
 * resending. The presenter must be set before initData runs.
 */
package com.yt.mall.shop.qrcode;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.base.webview.SchemeUrlHandler;
import com.yt.mall.shop.R;
import com.yt.mall.shop.income.detail.AccountDetailActivity;
import com.yt.mall.shop.qrcode.entity.QRCodeInfoBean;
import com.yt.mall.shop.qrcode.entity.QrRewardBean;
import com.yt.mall.shop.utils.GoodsPropertyHelper;
import com.yt.statistics.YtStatService;
import com.yt.util.Logs;
import com.yt.utils.Utils;
import com.yt.widgets.dialog.choicedialog.ChoiceDialog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 二维码结果展示页面
 **/
public class ScanQRCodeFragment extends BaseFragment implements ScanQRCodeContract.View {

    /**
     * Value the JSON "flag" must equal for the code to count as valid. Calling equals on this
     * constant means a missing (null) flag does not throw.
     */
    private static final String ZALRERIO = "ZALRERIO";

    TextView tvDesc;
    TextView tvNotice;
    TextView tvSubmit;
    ViewStub viewStub;
    LinearLayout contentLayout;

    /**
     * 扫二维码之后，获取二维码的内容
     */
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "qrcode";

    private ScanQRCodeContract.Presenter mPresenter;
    /**
     * 二维码编码
     */
    private String qrCodeNo = null;

    /**
     * Code type read from the scanned JSON: "1" selects the in-stock reward path and "2" the
     * out-stock verification path. It stays null when the JSON has no "type".
     */
    private String qrCodeType = null;

    /**
     * 判断二维码是否合法(根据是否含有某字段)
     */
    private String flag = null;

    /**
     * Error view inflated from viewStub on first use and then kept, since a ViewStub can be
     * inflated only once. It is null until an error or empty state is shown.
     */
    private View emptyView;

    /**
     * Set true once a reward or verification call reports success. From then on the submit button
     * reopens the matching dialog instead of sending the request again.
     */
    private boolean isRewardSuccess = false;

    @Override
    public void setPresenter(ScanQRCodeContract.Presenter presenter) {
        this.mPresenter  = presenter;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.frag_scan_qrcode_result;
    }
    /**
     * 绑定成功之后,商品的fundAccountId
     */
    private int fundAccountId;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        tvDesc = view.findViewById(R.id.tv_desc);
        tvNotice = view.findViewById(R.id.tv_notice);
        tvSubmit = view.findViewById(R.id.tv_submit);
        viewStub = view.findViewById(R.id.viewstub);
        contentLayout = view.findViewById(R.id.llt_content_root);
        // After a success, type "1" reopens the in-stock dialog and any other type reopens the
        // out-stock dialog. Before a success, only types "1" and "2" send a request, so any other
        // type does nothing beyond logging the event.
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                if(isRewardSuccess){
                    if("1".equals(qrCodeType)){
                        showChioceDialog();
                    }else {
                        showOutStockChioceDialog();
                    }
                }else {
                    if("1".equals(qrCodeType)){
                        mPresenter.confirmRewardByInStock(qrCodeNo, qrCodeType);
                    }else if("2".equals(qrCodeType)){
                        mPresenter.confirmRewradByOutStock(qrCodeNo);
                    }
                }
                YtStatService.onEvent(mActivity,"180023_G25WOlvPja");
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // The argument is a JSON string such as {"id":"123","type":"1","flag":"ZALRERIO"}, which
        // gives qrCodeNo "123" and qrCodeType "1".
        if(getArguments() != null){
            String qrcode = getArguments().getString(INTENT_EXTRA_KEY_QR_SCAN);
            Logs.e("ScanQrcode", "qrcode: " + qrcode);
            // An empty or missing string shows the generic error with the tutorial link. A null
            // arguments Bundle skips all of this and leaves the screen unchanged.
            if(!TextUtils.isEmpty(qrcode)){
                // A parse failure is only logged. The fields stay null, so the flag check below
                // then reports an invalid code.
                try {
                    JSONObject jsonObject = new JSONObject(qrcode);
                    if(jsonObject.has("id")){
                        qrCodeNo = jsonObject.getString("id");
                    }
                    if(jsonObject.has("type")){
                        qrCodeType = jsonObject.getString("type");
                    }
                    if(jsonObject.has("flag")){
                        flag = jsonObject.getString("flag");
                    }
                } catch (JSONException e) {
                    Logs.e("ScanQRCodeFragment", e.toString());
                }



                // Details are requested only when the flag matches and both id and type are
                // non-empty. A valid flag with a missing id or type sends nothing and shows no
                // error.
                if(!ZALRERIO.equals(flag)){
                    showErrorMessage(getString(R.string.valid_qrcode), true);
                }else {
                    if(!TextUtils.isEmpty(qrCodeNo) && !TextUtils.isEmpty(qrCodeType)){
                        mPresenter.getQrCodeInfo(qrCodeNo, qrCodeType);
                    }
                }
            }else {
                showErrorMessage(getString(R.string.error_occourred), true);
            }
        }
    }

    @Override
    public void showError(String errorMessage) {

    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void showQrCodeInfo(QRCodeInfoBean qrCodeInfoBean) {
        // A null bean comes from the presenter when the response or its data is missing, and shows
        // the generic error without the tutorial link. A bean marked unsuccessful shows its own
        // message with the link.
        if (qrCodeInfoBean != null) {
            if(qrCodeInfoBean.isIsSuccess()){
                if(emptyView != null){
                    emptyView.setVisibility(View.GONE);
                }
                contentLayout.setVisibility(View.VISIBLE);

                String amount = GoodsPropertyHelper.mathFloor(qrCodeInfoBean.getAmount());
                String itemType = qrCodeInfoBean.getItemType();
                String content = null;
                // Type "1" shows the reward text as HTML, including the floored amount only for
                // non-clerk users. Any other type, including null, shows the out-stock text and
                // the out-stock notice line.
                if("1".equals(qrCodeType)){
                    if(Utils.isShopClerk()){
                        content = getString(R.string.cleark_instock_reward);
                    }else {
                        content = String.format(getString(R.string.instock_reward), amount);
                    }

                    tvDesc.setText(Html.fromHtml(content));
                }else {
                    content = getString(R.string.outstock_rewards);
                    tvDesc.setText(content);
                    tvNotice.setText(R.string.scan_success_out_stock);
                    tvNotice.setVisibility(View.VISIBLE);
                }
            }else {
                showErrorMessage(qrCodeInfoBean.getMessage(), true);
            }
        }else {
            showErrorMessage(mActivity.getResources().getString(R.string.error_occourred), false);
        }

    }

    @Override
    public void showEmpty() {
        if(emptyView == null){
            emptyView = viewStub.inflate();
        }
        showErrorMessage(mActivity.getResources().getString(R.string.error_occourred), true);
    }

    /**
     * Shows errorMsg in the error view, inflating it on first use. hasJumpLink controls whether
     * the tutorial link is visible and, when true, attaches its click handler. contentLayout is
     * not hidden here.
     */
    private void showErrorMessage(final String errorMsg, boolean hasJumpLink){
        if(emptyView == null){
            emptyView = viewStub.inflate();
        }
        TextView tvTips = emptyView.findViewById(R.id.tv_tips);
        tvTips.setText(errorMsg);

        TextView tvWatch = emptyView.findViewById(R.id.tv_watch);
        emptyView.findViewById(R.id.tv_watch).setVisibility(hasJumpLink ? View.VISIBLE : View.GONE);
        if(hasJumpLink){
            // setOnClickListener replaces any earlier listener, so repeated errors do not stack
            // handlers.
            tvWatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginAgent.onClick(v);
                    jumpToH5();
                    YtStatService.onEvent(mActivity,"180023_V50YqCgX8o");
                }
            });
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showReceivedInStockResult(QrRewardBean qrCodeInfoBean) {
        // The content is shown before the result is checked. A null bean leaves isRewardSuccess
        // unchanged and opens no dialog.
        if(emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        contentLayout.setVisibility(View.VISIBLE);
        if(qrCodeInfoBean != null){
            // On failure the server message is shown without the tutorial link, and the submit
            // button stays in request mode.
            if(qrCodeInfoBean.isIsSuccess()){
                isRewardSuccess = true;
                showChioceDialog();
            }else {
                isRewardSuccess = false;
                showErrorMessage(qrCodeInfoBean.getMessage(), false);
            }
        }

    }

    @Override
    public void showReceivedOutStockResult(QrRewardBean qrCodeInfoBean) {
        if(emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        contentLayout.setVisibility(View.VISIBLE);
        // A null or unsuccessful result shows the generic error rather than the server message. On
        // success the account id is stored for the dialog's detail button.
        if(qrCodeInfoBean != null && qrCodeInfoBean.isIsSuccess()){
            isRewardSuccess = true;
            // The id passes through Long and is narrowed to int for AccountDetailActivity.
            fundAccountId = Long.valueOf(qrCodeInfoBean.getFundAccountId()).intValue();

            showOutStockChioceDialog();
        }else {
            isRewardSuccess = false;
            showErrorMessage(mActivity.getResources().getString(R.string.error_occourred), false);
        }

    }

    /**
     * Follow-up dialog after an in-stock reward, with a clerk-specific message. It cannot be
     * cancelled, so the user must choose. The positive button closes this screen; the negative one
     * opens CustomScanActivity and then closes this screen, so the new scan replaces it.
     */
    private void showChioceDialog(){
        String message = null;
        if(Utils.isShopClerk()){
            message = getString(R.string.shop_cleark_receive_reward_notice);
        }else {
            message = getString(R.string.receive_reward_notice);
        }

        ChoiceDialog instance = ChoiceDialog.getInstance();
        instance.setCancelable(false);
        instance.setDialogTitle(getString(R.string.warm_tip));
        instance.setDialogMessage(message);
        instance.setDialogCoupleStyleSetting(mActivity.getResources().getString(R.string.to_homepage),
                mActivity.getResources().getString(R.string.reset_scan),
                new ChoiceDialog.DialogStyleCoupleCallback() {
                    @Override
                    public boolean onPositiveButtonClick() {
                        mActivity.finish();
                        return false;
                    }

                    @Override
                    public boolean onNegativeButtonClick() {
                        Intent intent = new Intent(mActivity,CustomScanActivity.class);
                        mActivity.startActivity(intent);
                        mActivity.finish();
                        return false;
                    }
                });

        showDialogFragment(instance);
    }

    /**
     * Follow-up dialog after an out-stock verification, shown without a title. The positive button
     * opens the account detail for fundAccountId with the fixed value 9 and closes this screen,
     * and the negative one starts a new scan. It relies on the fundAccountId set by
     * showReceivedOutStockResult; when reopened from the submit button it reuses that stored id.
     */
    private void showOutStockChioceDialog(){
        String message = getString(R.string.confirm_outstock_notice);

        ChoiceDialog instance = ChoiceDialog.getInstance();
        instance.setCancelable(false);
        instance.setDialogTitleVisibility(false);
        instance.setDialogMessage(message);
        instance.setDialogCoupleStyleSetting(getString(R.string.view_account_detial),
                getString(R.string.reset_scan),
                new ChoiceDialog.DialogStyleCoupleCallback() {
                    @Override
                    public boolean onPositiveButtonClick() {
                        // 跳到核销详情页
                        AccountDetailActivity.startActivity(mActivity, fundAccountId, 9);
                        mActivity.finish();
                        return false;
                    }

                    @Override
                    public boolean onNegativeButtonClick() {
                        // 重新扫码
                        Intent intent = new Intent(mActivity,CustomScanActivity.class);
                        mActivity.startActivity(intent);
                        mActivity.finish();
                        return false;
                    }
                });

        showDialogFragment(instance);
    }

    /**
     * Opens a fixed tutorial page. The URL is percent-encoded into the url query parameter of an
     * app scheme URI, and SchemeUrlHandler dispatches that URI from the host activity.
     */
    private void jumpToH5(){
        String url = "http://mp.weixin.qq.com/s/bns65x_pFrcUYprZ21uxYg?title=使用教程";
        Uri uri = Uri.parse("hipacapp://mall/openwebview?url=" + URLEncoder.encode(url));
        SchemeUrlHandler.getInstance().dispatch(mActivity, uri);
    }

}
