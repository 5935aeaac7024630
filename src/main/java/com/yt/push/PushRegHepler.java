package com.yt.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.AppCoreRuntime;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.Logs;
import com.yt.util.UserDefault;
import com.yt.utils.EnvUtil;

import java.util.HashMap;

public class PushRegHepler {

    /**
     * Key of the Serializable HashMap extra attached to every URI-based launch; the map holds
     * KEY_EXPOSE_SOURCE mapped to "push".
     */
    public static final String KEY_URL_HANDLER_EXTRAS = "url_handler_extra";
    public static final String KEY_EXPOSE_SOURCE = "expose_source";

    /**
     * Created eagerly when the class loads, so getInstance normally just returns it.
     */
    private static volatile PushRegHepler mInstance = new PushRegHepler();

    private static final String deFaultSchema = "hipacapp";
    private static final String deFaultHost = "mall";

    private PushRegHepler() {
    }

    public synchronized static PushRegHepler getInstance() {
        if (mInstance == null) {
            mInstance = new PushRegHepler();
        }
        return mInstance;
    }


    public void registThird() {
        final String regId = UserDefault.MIPUSH_REGID;
        // Nothing is sent and no account is bound until the Xiaomi register result has stored a
        // registration id.
        if (TextUtils.isEmpty(regId)) {
            return;
        }
        // osType and thirdPushId are sent as the fixed string "1". The callback stores true only
        // when the response is non-null and has code 200, and false for any other code, a null
        // response or a failure.
        ZalrerioRequestHelper.createHopRequest()
                .api(ApiInterface.REGIST_USER_THIRD_MAPPING)
                .asPostMethod()
                .addNonNullableData("deviceId", EnvUtil.getDeviceId(AppCoreRuntime.context))
                .addNonNullableData("osType", "1")
                .addNonNullableData("thirdPushId", "1")
                .addNonNullableData("regid", regId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<PushRegResult>>() {
                    @Override
                    public void onSuccess(BaseResponse<PushRegResult> response, boolean isCache) {
                        if (null != response) {
                            if (response.code == 200) {
                                UserDefault.getInstance().setRegThirdSuccess(true);
                            } else {
                                UserDefault.getInstance().setRegThirdSuccess(false);
                            }
                            Logs.e("PushRegHepler", "success_response: " + response.message);
                        } else {
                            UserDefault.getInstance().setRegThirdSuccess(false);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Logs.e("PushRegHepler", e.toString());
                        UserDefault.getInstance().setRegThirdSuccess(false);
                    }
                });

        // Does not depend on the server reply: it runs whenever a uid is stored, even if the
        // mapping request fails.
        if (!TextUtils.isEmpty(UserDefault.getInstance().uid)) {
            MiPushClient.setUserAccount(AppCoreRuntime.context, UserDefault.getInstance().uid, null);
        }
    }


    public void startPushIntent(Context context, String actionUrl) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(UserDefault.getInstance().LOGIN_ROLE)) {
            Intent intent = new Intent();
            intent.setClassName(context, "com.melriza.SplashActivity");

            // Starting an activity from a non-Activity context such as a receiver requires
            // FLAG_ACTIVITY_NEW_TASK; without it Android throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Launching only when an activity resolves avoids ActivityNotFoundException; an
            // unmatched intent is silently dropped.
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.startActivity(intent);
            }
            return;
        }


        // Reached only with a login role; a null or empty actionUrl opens the message center.
        if (TextUtils.isEmpty(actionUrl)) {
            Intent intent = new Intent();
            intent.setClassName(context, "cn.zalrerio.biz.msg.home.MsgCenterActivity");

            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.startActivity(intent);
            }

            return;
        }


        Uri parseUri = null;
        String schema = "";
        String host = "";
        String code = "";
        try {
            parseUri = Uri.parse(Uri.decode(actionUrl));
            schema = parseUri.getScheme();
            host = parseUri.getHost();
            code = parseUri.getAuthority();

        } catch (Exception e) {
            Logs.e("PushRegHelper", "Uri Error", e);

        }

        Uri targetUri = null;
        // The decoded URI is launched as is, with no component set, so the activity whose intent
        // filter accepts it handles the path.
        if (deFaultSchema.equals(schema) && deFaultHost.equals(host)) {
            Intent mallIntent = new Intent();
            mallIntent.setData(parseUri);

            HashMap<String, String> extras = new HashMap<>();
            extras.put(KEY_EXPOSE_SOURCE, "push");
            mallIntent.putExtra(KEY_URL_HANDLER_EXTRAS, extras);

            if (!(context instanceof Activity)) {
                mallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            if (context.getPackageManager().resolveActivity(mallIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.startActivity(mallIntent);
            }
            return;
        }


        if (deFaultSchema.equals(schema) && !TextUtils.isEmpty(code)) {
            String loginRole = UserDefault.getInstance().LOGIN_ROLE;

            // map action codes to mall page URIs
            switch (code) {
                // Three message codes share the message center page.
                case PushAction.MESSAGE_LIST:
                case PushAction.MESSAGE_LOGISTICS_LIST:
                case PushAction.MESSAGE_INDEX:
                    targetUri = Uri.parse("hipacapp://mall/MessageCenter");
                    break;

                case PushAction.ALL_CATEGORY:
                    targetUri = Uri.parse("hipacapp://mall/Category");
                    break;

                case PushAction.MICRO_SHOP_INDEX:
                    targetUri = Uri.parse("hipacapp://mall/Shop");
                    break;

                case PushAction.EECONOMY:
                    targetUri = Uri.parse("hipacapp://mall/ShopLoan");
                    break;
                case PushAction.PHOTOS_VERIFY_LIST:
                    targetUri = Uri.parse("hipacapp://mall/PhotoVerifyList");
                    break;

                case PushAction.SHOP_CART:
                    targetUri = Uri.parse("hipacapp://mall/ShopCart");
                    break;
                case PushAction.GOODS_LIST:
                    targetUri = Uri.parse("hipacapp://mall/GoodsList");
                    break;
                case PushAction.SCAN_CODE_REBATE:

                    targetUri = Uri.parse("hipacapp://mall/Scanning");
                    break;

                case PushAction.INVITE_AWARD:
                    targetUri = Uri.parse("hipacapp://mall/Invite");
                    break;

                case PushAction.USER_SETUP:
                    targetUri = Uri.parse("hipacapp://mall/BaseSetting");
                    break;

                // Shares the GoodsList page with GOODS_LIST.
                case PushAction.BIG_DEAL_LIST:

                    targetUri = Uri.parse("hipacapp://mall/GoodsList");
                    break;

                case PushAction.INDEX_MAIN:

                    // The page depends on the stored login role: the two manager roles get
                    // mall/home, and any other role gets mall/Shop.
                    if ("SHOP_MANAGER".equals(loginRole) || "CHAIN_SHOP_MANAGER".equals(loginRole)) {
                        targetUri = Uri.parse("hipacapp://mall/home");
                    } else {
                        targetUri = Uri.parse("hipacapp://mall/Shop");
                    }

                    break;

                case PushAction.MY_INCOME:
                    targetUri = Uri.parse("hipacapp://mall/IncomeIndex");
                    break;
                // Unknown codes leave targetUri null, so nothing is launched.
                default:
                    break;

            }

            if (targetUri != null) {
                Intent intent = new Intent();
                intent.setData(targetUri);

                // Same extras as the mall branch, so the target sees "push" as its expose source.
                HashMap<String, String> extras = new HashMap<>();
                extras.put(KEY_EXPOSE_SOURCE, "push");
                intent.putExtra(KEY_URL_HANDLER_EXTRAS, extras);

                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                PackageManager packageManager = context.getPackageManager();
                if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    context.startActivity(intent);
                }
            }


        }

    }

}
