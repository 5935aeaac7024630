/*
 * Scheme handler that opens LoginActivity through the Dispatcher, with launch flags that
 * SchemeUtil derives from the scheme parameters; the single INSTANCE serves every login path.
 */
package cn.zalrerio.login.mall.scheme;

import android.app.Activity;

import cn.zalrerio.login.mall.LoginActivity;

import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.scheme.IMallSchemeService;
import com.yt.mall.scheme.SchemeUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginSchemeServiceImpl extends IMallSchemeService {

    public static final IMallSchemeService INSTANCE=new LoginSchemeServiceImpl();

    @Override
    protected boolean startActivityAndNeedWating(Activity context, Map<String, String> params, HashMap<String, Object> data) {
        Dispatcher.instance.dispatch(context, LoginActivity.class, SchemeUtil.getFlag(params));
        // Returns false on every call, after the dispatch and whatever the parameters.
        return false;
    }
}
