/*
 * Validates a pay-password entry for one step of the flow and does that step's work, reporting
 * back through PayPasswordContract.View. The static get picks a presenter from the step type. Set
 * rejects weak input and advances. Confirm checks the entry against the password carried over from
 * the previous step, then saves it. Verify checks the entry against the server, and any other type
 * advances at once. Confirm and Verify share two calls: fetch a public key, RSA-encrypt the
 * password as Base64, then post it. The password field holds the latest entry and is read inside
 * those async callbacks.
 */
package com.yt.mall.my.userset.paypassword;

import android.text.TextUtils;

import com.yt.env.EnvHelper;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.kit_rxhttp.http.req.HopReqParams;
import com.yt.kit_rxhttp.http.req.HttpReq;
import com.yt.kit_rxhttp.http.req.ReqCallback;
import com.yt.kit_rxhttp.http.res.HttpRes;
import com.yt.mall.my.R;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.ToastUtils;
import com.yt.utils.RSA;
import com.yt.utils.ResourceUtil;

public abstract class AbstractPayPasswordPresenter implements PayPasswordContract.Presenter {

    /**
     * The view this presenter reports to; the constructor registers the presenter with it through
     * setPresenter before get returns.
     */
    protected PayPasswordContract.View view;
    WorkStep step;
    /**
     * The last entry given to doWork(String); checkData and the encryption step in the network
     * callbacks read it from here.
     */
    String password;

    AbstractPayPasswordPresenter(PayPasswordContract.View view, WorkStep step) {
        this.view = view;
        this.step = step;
        view.setPresenter(this);
    }

    /**
     * Maps the step type to a presenter: TYPE_CONFIRM_PASSWORD to Confirm, TYPE_SET_PASSWORD to
     * Set, TYPE_VERIFY_PASSWORD to Verify; any other type gets an anonymous presenter whose work
     * is only view.done(), so the flow moves on without a check.
     */
    static AbstractPayPasswordPresenter get(PayPasswordContract.View view, WorkStep step) {
        switch (step.getType()) {
            case WorkStep.TYPE_CONFIRM_PASSWORD:
                return new Confirm(view, step);
            case WorkStep.TYPE_SET_PASSWORD:
                return new Set(view, step);
            case WorkStep.TYPE_VERIFY_PASSWORD:
                return new Verify(view, step);
            default:
                return new AbstractPayPasswordPresenter(view, step) {
                    @Override
                    void doWork() {
                        view.done();
                    }
                };
        }
    }

    @Override
    public void doWork(String pwd) {
        // Stored first so the subclass's checkData and doWork can read the entry; doWork runs only
        // when checkData returns true.
        password = pwd;
        if (checkData()) {
            doWork();
        }
    }

    /**
     * The base check accepts any input; subclasses apply their own rule and then fall through to
     * this.
     */
    boolean checkData() {
        return true;
    }

    abstract void doWork();

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    public static class Confirm extends AbstractPayPasswordPresenter {

        Confirm(PayPasswordContract.View view, WorkStep step) {
            super(view, step);
        }

        @Override
        boolean checkData() {
            // step.getData() holds the password the previous step passed to doNextStep. On a
            // mismatch the view shows the error, and in PayPasswordFragment that also steps back.
            if (!TextUtils.equals(password, step.getData())) {
                view.showConfirmError();
                return false;
            }
            return super.checkData();
        }

        @Override
        void doWork() {
            // Loading is hidden either by onFailed, when the view is still valid, or by the
            // callbacks of updatePayPassword.
            view.showLoading(false);
            HopReqParams params = new HopReqParams();
            params.api = "1.0.0/publicKey";
            HttpReq.<String>createCancellableReq(view).url(EnvHelper.getInstance().getEnvUtil().getPublicKeyUrl())
                    .addParams(params.make())
                    .postOrGet(true).start(new ReqCallback<String>() {
                @Override
                public void onSuccess(HttpRes<String> t) {
                    // A key is used only when the call succeeded and returned a non-empty string.
                    // Otherwise, or when encryption throws, the same onFailed path runs with code
                    // 0 and shows the generic toast.
                    if (t.success && !TextUtils.isEmpty(t.data)) {
                        String encryptPwd = "";
                        try {
                            encryptPwd = RSA.encryptWithBase64(password, t.data);
                        } catch (Exception e) {
                            onFailed(0, e.getMessage());
                            return;
                        }
                        updatePayPassword(encryptPwd);
                    } else {
                        onFailed(0, null);
                    }
                }

                @Override
                public void onFailed(int code, String error) {
                    ToastUtils.showShortToast(ResourceUtil.getString(R.string.login_access_data_error));
                    if (view != null && view.isValid()) {
                        view.hideLoading();
                    }
                }
            });
        }

        /**
         * Posts the encrypted password. True data means it was saved and the step is done; false
         * shows the server's message. A null response or null data only hides the loading.
         */
        private void updatePayPassword(String encryptPwd) {
            ZalrerioRequestHelper.createHopRequest().api("1.0.0/ustone.user.updatePayPwd")
                    .onMainThread().cancelRequestOnStop(view)
                    .addNonNullableData("encodePayPwd", encryptPwd)
                    .propose(new BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {
                        @Override
                        public void onSuccess(BaseResponse<Boolean> response, boolean isCacheData) {
                            view.hideLoading();
                            if (response != null && response.data != null) {
                                if (response.data.booleanValue()) {
                                    view.done();
                                } else {
                                    view.showError(response.message);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            view.hideLoading();
                            view.showError("系统错误，请稍候重试");
                        }
                    });
        }
    }


    public static class Set extends AbstractPayPasswordPresenter {

        Set(PayPasswordContract.View view, WorkStep step) {
            super(view, step);
        }

        @Override
        boolean checkData() {
            // Sums the absolute differences of neighbouring characters. Equal characters total 0,
            // e.g. 111111. A run that goes up or down by one adds 1 per pair, e.g. 123456 gives
            // 1+1+1+1+1 = 5. Entries with either total are refused; an empty or one-character
            // entry also totals 0.
            char[] chars = password.toCharArray();

            int compare = 0;
            for (int i = 0; i < chars.length - 1; i++) {
                compare += Math.abs(chars[i] - chars[i + 1]);
            }
            if (compare == 0) {
                view.showError("请不要使用相同的数字");
                return false;
            } else if (compare == 5) {
                view.showError("请不要使用连续的数字");
                return false;
            }

            return super.checkData();
        }

        @Override
        void doWork() {
            // No server call here: done hands the entry to the next step, where Confirm compares
            // against it.
            view.done();
        }
    }


    public static class Verify extends AbstractPayPasswordPresenter {

        Verify(PayPasswordContract.View view, WorkStep step) {
            super(view, step);
        }

        @Override
        void doWork() {
            // The same key fetch and encryption as in Confirm, ending in checkPayPwd instead of a
            // save.
            view.showLoading(false);
            HopReqParams params = new HopReqParams();
            params.api = "1.0.0/publicKey";
            HttpReq.<String>createCancellableReq(view).url(EnvHelper.getInstance().getEnvUtil().getPublicKeyUrl())
                    .addParams(params.make())
                    .postOrGet(true).start(new ReqCallback<String>() {
                @Override
                public void onSuccess(HttpRes<String> t) {
                    if (t.success && !TextUtils.isEmpty(t.data)) {
                        String encryptPwd = "";
                        try {
                            encryptPwd = RSA.encryptWithBase64(password, t.data);
                        } catch (Exception e) {
                            onFailed(0, e.getMessage());
                            return;
                        }
                        checkPayPassword(encryptPwd);
                    } else {
                        onFailed(0, null);
                    }
                }

                @Override
                public void onFailed(int code, String error) {
                    ToastUtils.showShortToast(ResourceUtil.getString(R.string.login_access_data_error));
                    if (view != null && view.isValid()) {
                        view.hideLoading();
                    }
                }
            });
        }

        /**
         * True means the password matches and the step is done; false opens the view's
         * wrong-password dialog. A null response or null data only hides the loading.
         */
        private void checkPayPassword(String encryptPwd) {
            ZalrerioRequestHelper.createHopRequest().api("1.0.0/ustone.user.checkPayPwd")
                    .onMainThread().cancelRequestOnStop(view)
                    .addNonNullableData("encodePayPwd", encryptPwd)
                    .propose(new BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {
                        @Override
                        public void onSuccess(BaseResponse<Boolean> response, boolean isCacheData) {
                            view.hideLoading();
                            if (response != null && response.data != null) {
                                if (response.data) {
                                    view.done();
                                } else {
                                    view.showVerifyPwdErrorDialog();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            view.hideLoading();
                            view.showError("系统错误，请稍候重试");
                        }
                    });
        }
    }


}
