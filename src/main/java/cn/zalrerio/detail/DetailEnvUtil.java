/*
 * Builds the URLs of the two H5 detail pages from the environment's H5 base URL and an optional
 * preloaded version. Each URL then goes through HvmWebViewUtil.hiOneUrl before it is returned.
 */
package cn.zalrerio.detail;

import android.text.TextUtils;
import android.view.View;

import cn.zalrerio.vm.webview.HvmWebViewUtil;
import cn.zalrerio.vm.webview.pre.PreUtil;

import com.yt.env.EnvHelper;

class DetailEnvUtil {
    static String getDetailH5Url() {
        String detailVersion = PreUtil.INSTANCE.getPreloadVersion("mall-h5-detail");
        String detailH5Url = EnvHelper.getInstance().getEnvUtil().getH5Url();
        // The base URL is joined with no separator, so it has to end with a slash. For example, a
        // base ending in "/" with version "1.2.0" gives base + "mall-h5-detail/1.2.0/index.html".
        StringBuilder stringBuilder = new StringBuilder(detailH5Url)
                .append("mall-h5-detail");
        // With no preloaded version the segment is skipped, giving base +
        // "mall-h5-detail/index.html".
        if (!TextUtils.isEmpty(detailVersion)) {
            stringBuilder.append("/")
                    .append(detailVersion);
        }
        stringBuilder.append("/")
                .append( "index.html");
         return HvmWebViewUtil.hiOneUrl(stringBuilder.toString());
    }
    static String getDetailH5UrlNoBatch() {
        // Same construction as the method above, but with the mall-detail-h5-react package name.
        String detailVersion = PreUtil.INSTANCE.getPreloadVersion("mall-detail-h5-react");
        String detailH5Url = EnvHelper.getInstance().getEnvUtil().getH5Url();
        StringBuilder stringBuilder = new StringBuilder(detailH5Url)
                .append("mall-detail-h5-react");
        if (!TextUtils.isEmpty(detailVersion)) {
            stringBuilder.append("/")
                    .append(detailVersion);
        }
        stringBuilder.append("/")
                .append( "index.html");
         return HvmWebViewUtil.hiOneUrl(stringBuilder.toString());
    }

    static void closeHardwareIfOppoR7(View rootView) {
    }
}
