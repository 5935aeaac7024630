/*
 * Builds the H5 page URLs for several web projects: each builder starts from the environment's H5
 * base URL, appends the project folder and, when PreUtil reports one, a preload version folder.
 * The builders return a StringBuilder so the caller can append the page path. linkTail2linkSuffix
 * uses the same version lookup to rewrite a bare link path into its versioned form.
 */
package com.yt.mall.base.webview;

import android.text.TextUtils;

import cn.zalrerio.vm.webview.pre.PreUtil;

import com.yt.env.EnvHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class PreloadUtil {

    /**
     * Delegates to the PreUtil singleton. A null or empty result means no version folder, which
     * every builder and linkTail2linkSuffix then skip.
     */
    public static String getPreloadVersion(String projectName) {
        return PreUtil.INSTANCE.getPreloadVersion(projectName);
    }

    /**
     * With version "v" the result is base + "yt-mall-mobile/v/", and with no version it is base +
     * "yt-mall-mobile/". No separator is added between the base URL and the project folder. Each
     * call returns a new builder.
     */
    public static StringBuilder urlBuilder_yt_mall_mobile() {
        StringBuilder url = new StringBuilder(EnvHelper.getInstance().getEnvUtil().getH5Url());
        url.append("yt-mall-mobile/");
        String preloadVersion = getPreloadVersion("yt-mall-mobile");
        if (!TextUtils.isEmpty(preloadVersion)) {
            url.append(preloadVersion).append("/");
        }
        return url;
    }

    /**
     * "view/" goes after the version. With version "v" the result is base +
     * "melriZaStatic/v/view/"; with no version it is base + "melriZaStatic/view/".
     */
    public static StringBuilder urlBuilder_melriZaStatic() {
        StringBuilder url = new StringBuilder(EnvHelper.getInstance().getEnvUtil().getH5Url());
        url.append("melriZaStatic/");
        String preloadVersion = getPreloadVersion("melriZaStatic");
        if (!TextUtils.isEmpty(preloadVersion)) {
            url.append(preloadVersion).append("/");
        }
        url.append("view/");
        return url;
    }

    public static StringBuilder urlBuilder_bondedH5Wd() {
        StringBuilder url = new StringBuilder(EnvHelper.getInstance().getEnvUtil().getH5Url());
        url.append("bonded-h5-wd/");
        String preloadVersion = getPreloadVersion("bonded-h5-wd");
        if (!TextUtils.isEmpty(preloadVersion)) {
            url.append(preloadVersion).append("/");
        }
        return url;
    }

    public static StringBuilder urlBuilder_tool_ddsq() {
        StringBuilder url = new StringBuilder(EnvHelper.getInstance().getEnvUtil().getH5Url());
        url.append("tool-ddsq/");
        String preloadVersion = getPreloadVersion("tool-ddsq");
        if (!TextUtils.isEmpty(preloadVersion)) {
            url.append(preloadVersion).append("/");
        }
        return url;
    }
    //mallAppCrm
    public static StringBuilder urlBuilder_mallAppCrm() {
        StringBuilder url = new StringBuilder(EnvHelper.getInstance().getEnvUtil().getH5Url());
        url.append("mall-app-crm/");
        String preloadVersion = getPreloadVersion("mall-app-crm");
        if (!TextUtils.isEmpty(preloadVersion)) {
            url.append(preloadVersion).append("/");
        }
        url.append("view/");
        return url;
    }
    //mall-app-hcs/
    public static StringBuilder urlBuilder_mall_app_hcs() {
        StringBuilder url = new StringBuilder(EnvHelper.getInstance().getEnvUtil().getH5Url());
        url.append("mall-app-hcs/");
        String preloadVersion = getPreloadVersion("mall-app-hcs");
        if (!TextUtils.isEmpty(preloadVersion)) {
            url.append(preloadVersion).append("/");
        }
        return url;
    }

    public static StringBuilder urlBuilder_mall_app_trade() {
        StringBuilder url = new StringBuilder(EnvHelper.getInstance().getEnvUtil().getH5Url());
        url.append("mall-app-trade/");
        String preloadVersion = getPreloadVersion("mall-app-trade");
        if (!TextUtils.isEmpty(preloadVersion)) {
            url.append(preloadVersion).append("/");
        }
        return url;
    }

    //application/mall-app-crm/view/scankey/index.html
    /*******************************************************************************
     **** 通过 origin 链接(域名后面部分，不含协议和domain)，获取带版本号的后缀链接 *****
     *** origin link (path after the domain, no protocol or domain) ***
     */
    public static String linkTail2linkSuffix(String linkTail) {
        // Empty or null input returns "". With version "v",
        // "application/mall-app-crm/view/scankey/index.html" becomes
        // "yt-mall-mobile/v/mall-app-crm/view/scankey/index.html". Any other first segment gets
        // "melriZaStatic/v/view/" put in front.
        if (!TextUtils.isEmpty(linkTail)) {
            // Leading slashes are stripped so "/a/b" does not produce an empty first segment. The
            // fixed-size Arrays.asList result is copied into an ArrayList because the add calls
            // below would otherwise throw UnsupportedOperationException.
            List<String> list = new ArrayList<String>(Arrays.asList(linkTail.replaceFirst("^/+", "").split("/")));

            if ("application".equals(list.get(0))) {  //rn h5
                list.set(0, "yt-mall-mobile");
            } else {
                list.add(0, "melriZaStatic");
                list.add(1, "view");
            }

            // The version is looked up by the project name that now sits at index 0 and is
            // inserted right after it. A null or empty version stays in the list but is dropped by
            // the loop below.
            list.add(1, PreloadUtil.getPreloadVersion(list.get(0)));

            String site = "";
            for (int i = 0; i < list.size(); i++) {
                // Skipping empty entries also collapses "//" in the input and removes a missing
                // version, so no doubled slashes appear in the output.
                if (!TextUtils.isEmpty(list.get(i))) {
                    site = site + "/" + list.get(i);
                }
            }
            // Removes the single leading "/" that the loop puts before the first segment. Index 0
            // always holds a project name, so the string always starts with that slash.
            site = site.replaceFirst("/", "");
            return site;
        }
        return "";
    }

}
