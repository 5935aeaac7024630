/*
 * Fallback detail template that shows a module's text in the item view and opens the module's URL
 * on tap. Binding and the click path both read getData().getData(), and neither crashes on a
 * missing payload: the click posts the serialized module to HiCrashReport, while binding shows
 * pretty-printed JSON or a fixed message.
 */
package cn.zalrerio.detail.template;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zalrerio.bugly.support.HiCrashReport;

import com.google.gson.GsonBuilder;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.model.detail.modules.DefaultModuleData;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.nav.Nav;
import com.yt.constant.SysConfig;
import com.yt.utils.JsonUtil;

public class DefaultT extends DetailHolder<DefaultModuleData> {

    public DefaultT(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                // Any exception here, such as a null module or payload, is caught and reported
                // with the whole module serialized as JSON. An empty or null URL does nothing.
                try {
                    String url = getData().getData().getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        Nav.from(getContext()).to(url);
                    }
                } catch (Exception e) {
                    HiCrashReport.postCatchedException(new Throwable("商详模板错误：" + JsonUtil.objectToJson(getData())));
                }
            }
        });
    }

    @Override
    protected void onBindData(@NonNull DetailModule<DefaultModuleData> data) {
        // Gravity is set to CENTER before getString runs, so getString's failure path can replace
        // it with NO_GRAVITY for the left-aligned JSON dump.
        if (itemView instanceof TextView) {
            ((TextView) itemView).setGravity(Gravity.CENTER);
            ((TextView) itemView).setText(getString());
        }
    }

    private String getString() {
        try {
            return getData().getData().getText();
        } catch (Exception e) {
            if (itemView instanceof TextView) {
                ((TextView) itemView).setGravity(Gravity.NO_GRAVITY);
            }
            return  SysConfig.LOGGING_ENABLED ? new GsonBuilder().setPrettyPrinting().create().toJson(getData()) : "模块数据异常";
        }
    }
}
