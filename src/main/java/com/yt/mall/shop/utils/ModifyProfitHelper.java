/*
 * A process-wide singleton turns a profit edit into a confirmation message and forwards it to the
 * single registered OnModifyListener. The edit is a ProfitType carrying a modify type and the
 * entered text; the listener receives the message, the type's ordinal and the text parsed as an
 * integer. The listener must be set through setOnModifyListener before modifyProfit or
 * batchModifyProfit does anything beyond validation. A later call replaces it for every user of
 * the instance. usingHelp opens a fixed help page through the app's scheme dispatcher.
 */
package com.yt.mall.shop.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.yt.mall.AppCoreRuntime;
import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.base.webview.SchemeUrlHandler;
import com.yt.mall.shop.R;
import com.yt.mall.shop.batch.entity.ProfitType;
import com.yt.util.ToastUtils;

import java.net.URLEncoder;

public class ModifyProfitHelper {

    private static final String USING_HELP_LINK = "http://mp.weixin.qq.com/s/qS35ff1HDuqYsG-7fzWfrQ";

    public interface OnModifyListener {
        void commitModify(String msg, int type, int value);
    }

    private static ModifyProfitHelper mInstance;
    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ModifyProfitHelper getInstance(){
        if(mInstance==null){
            mInstance = new ModifyProfitHelper();
        }
        return mInstance;
    }

    private OnModifyListener mListener;

    private ModifyProfitHelper(){}


    public void modifyProfit(ProfitType data){
        if(data==null) return;

        // Empty input shows a toast and returns before any listener call.
        if(TextUtils.isEmpty(data.getChangedValue())){
            ToastUtils.showShortToast(R.string.input_cant_be_null);
            return;
        }

        String msg = null;
        String value = data.getChangedValue();
        ProfitType.BATCH_MODIFY_TYPE type = data.getType();
        // Only the keep-ratio and keep-value types get a message. For any other type msg stays
        // null and is still passed on.
        if(type == ProfitType.BATCH_MODIFY_TYPE.KEEY_PROFIT_RATIO){
            msg = String.format(AppCoreRuntime.context.getString(R.string.modify_profit_ratio_keep_ratio), value);
        }else if(type == ProfitType.BATCH_MODIFY_TYPE.KEEY_PROFIT_VALUE){
            msg = String.format(AppCoreRuntime.context.getString(R.string.modify_profit_value_keep_value), value);
        }

        if(mListener!=null){
            try {
                // Integer.valueOf throws for text such as "12.5" or numbers outside the int range,
                // and a null type throws on ordinal(). In either case the exception is printed and
                // commitModify is not reached.
                mListener.commitModify(msg, type.ordinal(), Integer.valueOf(value));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void batchModifyProfit(ProfitType data){
        if(data==null) return;

        if(TextUtils.isEmpty(data.getChangedValue())){
            ToastUtils.showShortToast(R.string.input_cant_be_null);
            return;
        }

        String msg = null;
        String value = data.getChangedValue();
        ProfitType.BATCH_MODIFY_TYPE type = data.getType();
        if(type == ProfitType.BATCH_MODIFY_TYPE.KEEY_PROFIT_RATIO){
            // Same flow as modifyProfit, differing only in the category wording of the message
            // resources.
            msg = String.format(AppCoreRuntime.context.getString(R.string.category_modify_profit_ratio_keep_ratio), value);
        }else if(type == ProfitType.BATCH_MODIFY_TYPE.KEEY_PROFIT_VALUE){
            msg = String.format(AppCoreRuntime.context.getString(R.string.category_modify_profit_value_keep_value), value);
        }

        if(mListener!=null){
            try {
                mListener.commitModify(msg, type.ordinal(), Integer.valueOf(value));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void usingHelp(BaseActivity baseActivity){
        if(baseActivity==null) return;
        String urlPre = "hipacapp://mall/openwebview?url=";
        // The link is URL-encoded so that its own reserved characters stay inside the url
        // parameter of the scheme URI.
        String encodeUrl = URLEncoder.encode(USING_HELP_LINK);
        SchemeUrlHandler.getInstance().dispatch(baseActivity, Uri.parse(urlPre + encodeUrl));
    }

    public void setOnModifyListener(OnModifyListener mListener) {
        this.mListener = mListener;
    }

}
