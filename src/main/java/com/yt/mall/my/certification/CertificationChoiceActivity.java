/*
 * Hosts the screen where the user picks a real-name record for an order. Callers open it through
 * one of two static starters: one packs individual order values into the Intent extras, the other
 * packs a single JSON parameter string. When an Intent is present, initView passes its extras as
 * arguments to a CertificationChoiceFragment placed in the shared container layout. Before that,
 * it makes sure the JSON params key is filled, copying from a "params" extra when needed.
 * initCustomConfig sets the top bar title and back arrow.
 */
package com.yt.mall.my.certification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.my.R;
import com.yt.mall.my.certification.fragment.CertificationChoiceFragment;
import com.yt.statistics.annotation.AutoTracePage;

import java.util.HashMap;

/**
 * 实名选择页面
 */
@AutoTracePage(eventId = "6.3.5.0.0",title = "跨境选择实名信息页面")
public class CertificationChoiceActivity extends BaseToolBarActivity {

    /**
     * Extra keys written by the field-by-field starter and passed unchanged to the fragment as its
     * arguments.
     */
    public static final String BUNDLE_KEY_CART_ID = "cartId";
    public static final String BUNDLE_KEY_ADDRESS_ID = "addressId";
    public static final String BUNDLE_KEY_STRT_DATE = "startExpDate";
    public static final String BUNDLE_KEY_END_DATE = "endExpDate";
    public static final String BUNDLE_KEY_BATCHSPEC_ID = "batchSpecId";
    public static final String BUNDLE_KEY_ITEM_ID = "itemId";
    public static final String BUNDLE_KEY_SPE_NUM = "specNum";
    public static final String BUNDLE_KEY_UNIT_NUM = "unitNum";

    /**
     * Key for the single JSON string used by the second starter; initView also fills it from a
     * "params" extra, so the fragment reads one key either way.
     */
    public static final String BUNDLE_KEY_JSON_PARAMS = "certificationSelectParams";

    /**
     * Stores each value as a typed extra: long ids, int counts, and the two date strings exactly
     * as given, including null.
     */
    public static void startActivity(Context context, long cartId, long addrId, long itemId, long batchSpecId, int specNum, int unitNum, String startExpDate, String endExpDate) {
        Intent intent = new Intent(context, CertificationChoiceActivity.class);
        intent.putExtra(BUNDLE_KEY_CART_ID, cartId);
        intent.putExtra(BUNDLE_KEY_ADDRESS_ID, addrId);
        intent.putExtra(BUNDLE_KEY_ITEM_ID, itemId);
        intent.putExtra(BUNDLE_KEY_BATCHSPEC_ID, batchSpecId);
        intent.putExtra(BUNDLE_KEY_SPE_NUM, specNum);
        intent.putExtra(BUNDLE_KEY_UNIT_NUM, unitNum);
        intent.putExtra(BUNDLE_KEY_STRT_DATE, startExpDate);
        intent.putExtra(BUNDLE_KEY_END_DATE, endExpDate);

        // A non-Activity context such as the application context has no task to join, so Android
        // requires FLAG_ACTIVITY_NEW_TASK there or startActivity fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts the screen from a JSON parameter string plus a map stored under "url_handler_extra";
     * the HashMap goes in as a Serializable extra.
     */
    public static void startActivity(Activity activity, String paramsJson, Integer from, HashMap<String, Object> urlHandlerExtra) {
        Intent intent = new Intent(activity, CertificationChoiceActivity.class);
        intent.putExtra(BUNDLE_KEY_JSON_PARAMS, paramsJson);
        intent.putExtra("url_handler_extra", urlHandlerExtra);
        // from is treated as Intent flags and OR'ed into the Intent; null adds none.
        if(from != null) {
            intent.addFlags(from);
        }
        activity.startActivity(intent);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.profile_activity_fragment_container;
    }

    @Override
    public void initView() {
        CertificationChoiceFragment certificationChoiceFragment = new CertificationChoiceFragment();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // getExtras returns null when no extras were set; an empty Bundle keeps the fragment's
            // arguments non-null.
            if (bundle == null) {
                bundle = new Bundle();
            }
            // Launches carrying only a "params" extra get it copied under the JSON key; if neither
            // key exists, null is stored under the JSON key.
            if (!bundle.containsKey(BUNDLE_KEY_JSON_PARAMS)) {
                String value = bundle.getString("params");
                bundle.putString(BUNDLE_KEY_JSON_PARAMS, value);
            }
            certificationChoiceFragment.setArguments(bundle);
        }
        openFragment(certificationChoiceFragment, R.id.container, CertificationChoiceFragment.class.getName());
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig uiConfig = new CustomUiConfig();
        uiConfig.mTopbarMiddleAreaName = getString(R.string.select_certification);
        uiConfig.mLeftStyle = 0;
        uiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        return uiConfig;
    }

    @Override
    public void onToolbarLeftPress() {
        super.onToolbarLeftPress();
    }
}
