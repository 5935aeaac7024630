/*
 * Drives the splash screen. login reads the stored sid, login role and user id and reports the
 * result to the view. A full login also triggers session renewal and a shop-info fetch; when only
 * the user id is missing, a caught exception is posted to the crash reporter. getAds fetches the
 * ad list and reconciles it with saved ad data on a background executor: an empty list deletes
 * local ads, missing saved data leads to a delete and a fresh download, and otherwise
 * AdsUtils.updateAds runs. downloadAds names files by the MD5 of their URL under files/ads and
 * stores the list as JSON. The view is held from the constructor until destroy clears it.
 */
package com.yt.guide;

import android.text.TextUtils;

import cn.zalrerio.bugly.support.HiCrashReport;
import cn.zalrerio.info.InfoStone;

import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.google.gson.Gson;
import com.zalrerio.model.userinfo.ProfileShopInfo;
import com.yt.ad.modle.SplashAd;
import com.yt.env.EnvHelper;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.kit_rxhttp.http.req.HopReq;
import com.yt.kit_rxhttp.http.req.ReqCallback;
import com.yt.kit_rxhttp.http.res.HttpRes;
import com.yt.mall.AppCoreRuntime;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.transit.CommonDownloader;
import com.yt.util.BackgroundExecutor;
import com.yt.util.Logs;
import com.yt.util.UserDefault;
import com.yt.utils.AdsUtils;
import com.yt.utils.CollectionUtil;
import com.yt.utils.JsonUtil;
import com.yt.utils.SPUtil;

import java.io.File;
import java.util.List;

public class SplashPresenter implements SplashContract.Presenter {

    /**
     * Set by the constructor and nulled by destroy. login calls it without a check, so login must
     * run before destroy.
     */
    private SplashContract.View mView;

    private static final String SID = "s_id";
    private static final String LOGIN_ROLE = "LOGIN_ROLE";

    @Override
    public void start() {
    }

    public SplashPresenter(SplashContract.View view) {
        mView = view;
    }

    @Override
    public void login() {
        String sid = UserDefault.getInstance().sid;
        String loginRole = UserDefault.getInstance().LOGIN_ROLE;
        String userId = InfoStone.getUserId();
        if (!TextUtils.isEmpty(sid) && !TextUtils.isEmpty(loginRole) && !TextUtils.isEmpty(userId)) {
            //两个都有值而且UserId不为空才认识是登录成功的
            mView.showLoginSuccess(true);
            // Renewal and the shop-info fetch run only when all three values are present; renewal
            // also returns early if no token is stored.
            renewal();
            getShopInfo();
        } else {
            mView.showLoginSuccess(false);
        }

        if (!TextUtils.isEmpty(sid) && !TextUtils.isEmpty(loginRole) && TextUtils.isEmpty(userId)) {
            //如果不为空，那么肯定是userId找不到了
            HiCrashReport.postCatchedException(new Throwable("userId 丢失：loginRole=" + loginRole));
        }
    }

    /**
     * 请求广告
     */
    @Override
    public void getAds() {
        // Calls the home ad API. A null response skips reconciliation, and failures do nothing, so
        // local ads stay as they are.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/mall.home.ad")
                .propose(new BaseRequest.ResponseCallback<BaseResponse<List<SplashAd>>>() {
                    @Override
                    public void onSuccess(final BaseResponse<List<SplashAd>> listBaseResponse, boolean isCache) {
                        if (listBaseResponse != null) {
                            Logs.e("Splash", "getAd:" + listBaseResponse.data);
                            // The list goes straight to the background check, where an empty list
                            // wipes the locally stored ads.
                            checkLocalExpiredAds(listBaseResponse.data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    @Override
    public void renewal() {
        try{
            // Checks the token first; the request body below reads it again from the same key with
            // the same empty default.
            String token = UserDefault.getInstance().getStringFromSp("s_token", "");
            if (TextUtils.isEmpty(token)) {
                return;
            }

            String urlSegment = "sso/h5/";
            String api = "1.0.0/ckRenewal";
            // The renewal endpoint is the environment's Ustone base URL with "sso/h5/" appended,
            // and "1.0.0/ckRenewal" is resolved against it.
            String baseUrl = EnvHelper.getInstance().getEnvUtil().getUstoneBaseUrl() + urlSegment;

            ZalrerioRequestHelper.createHopRequest()
                    .api(api)
                    .setBaseUrl(baseUrl)
                    .asPostMethod()
                    .addNonNullableData("sId", UserDefault.getInstance().getStringFromSp("user_sid", ""))
                    .addNonNullableData("sToken", UserDefault.getInstance().getStringFromSp("s_token", ""))
                    .propose(new BaseRequest.ResponseCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(BaseResponse<String> stringStringBaseResponse, boolean isCache) {
                            Logs.e("SplashPresenter", "renewal success");

                        }
                        @Override
                        public void onFailure(Throwable t) {
                            Logs.e("SplashPresenter", "renewal fail" + t.getMessage());
                        }
                    });
        }catch (Exception e) {
            // Any exception while reading settings or building the request is reported to the
            // crash reporter and not rethrown, so the splash flow continues.
            HiCrashReport.postCatchedException(new Throwable("Zalrerio Mall renewal error " + e.toString()));
        }
    }

    @Override
    public void destroy() {
        // After this, callbacks must not reach the view, and login would fail on the null
        // reference.
        mView = null;
    }

    /**
     * 开启下载广告
     */
    private void downloadAds(List<SplashAd> ads) {
        // An empty list returns before the directory is created or the saved ad JSON is changed.
        if (CollectionUtil.isEmpty(ads)) {
            return;
        }
        Logs.e("Splash", "startDownload: " + System.currentTimeMillis());
        // Files go under "ads" in the app's private files directory. mkdirs also creates any
        // missing parents on first use.
        String saveDir = AppCoreRuntime.context.getFilesDir().getAbsolutePath() + "/ads";
        File file = new File(saveDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        for (SplashAd ad : ads) {
            // fileType 1 takes the video branch; every other value is handled as a picture.
            if (ad.fileType == 1) {
                //视频
                if (!TextUtils.isEmpty(ad.fileUrl)) {
                    // The file name is the MD5 hex of the source URL, so a given URL always maps
                    // to the same file. The video and its cover get ".mp4" and ".jpg" names
                    // derived from their own URLs.
                    String adFileSavePath = saveDir + File.separator + BinaryUtil.calculateMd5Str(ad.fileUrl.getBytes()) + ".mp4";
                    String videoPicturePath = saveDir + File.separator + BinaryUtil.calculateMd5Str(ad.getVideoPicture().getBytes()) + ".jpg";
                    // The paths are set on the ad objects before serialization, so the stored JSON
                    // records where each file is meant to land.
                    ad.videoSavePath = adFileSavePath;
                    ad.videoPicSavePath = videoPicturePath;
                    // Downloads are handed to CommonDownloader and nothing here waits for them to
                    // finish, so a path may not exist yet when the JSON is saved.
                    CommonDownloader.getInsatnce().setDownloadRequest(AdsUtils.createRequest(ad.fileUrl, adFileSavePath));
                    CommonDownloader.getInsatnce().setDownloadRequest(AdsUtils.createRequest(ad.getVideoPicture(), videoPicturePath));
                }
            } else {
                //图片
                if (!TextUtils.isEmpty(ad.getPicture())) {
                    String adFileSavePath = saveDir + File.separator + BinaryUtil.calculateMd5Str(ad.getPicture().getBytes()) + ".jpg";
                    ad.savedPath = adFileSavePath;
                    CommonDownloader.getInsatnce().setDownloadRequest(AdsUtils.createRequest(ad.getPicture(), adFileSavePath));
                }
            }
            Logs.e("Splash", "ad:" + ad.toString());
        }
        // Saves the whole list, including ads whose URL was empty and got no path. The next
        // reconciliation uses the presence of this string to choose between a fresh download and
        // an update.
        SPUtil.setAdDatas(new Gson().toJson(ads));
    }

    /**
     * 检查判断本地已下载广告是否过期
     */
    private void checkLocalExpiredAds(final List<SplashAd> ads) {
        // Deleting files, writing preferences and queuing downloads run through
        // BackgroundExecutor, not inside the response callback.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // No ads from the server clears everything stored locally.
                if (CollectionUtil.isEmpty(ads)) {
                    //清空本地下载的广告
                    AdsUtils.deleteLocalAd();
                } else {
                    // With no saved ad JSON there is nothing to compare against, so local files
                    // are cleared and the full list is downloaded. Otherwise AdsUtils.updateAds
                    // reconciles the new list with what is saved.
                    if (TextUtils.isEmpty(SPUtil.getAdDatas())) {
                        AdsUtils.deleteLocalAd();
                        //开始下载广告
                        downloadAds(ads);
                        return;
                    }
                    //检查更新
                    AdsUtils.updateAds(ads);
                }
            }
        });
    }

    /**
     * 获取店铺信息
     */
    private void getShopInfo() {
        // Fetches only when no shop info is cached in UserDefault; an existing cached value is not
        // refreshed here.
        if (TextUtils.isEmpty(UserDefault.getInstance().getShopInfo())) {
            // The request is bound to the view with cancelOnStop, so it can be cancelled when the
            // view stops.
            HopReq.createReq()
                    .api("1.0.0/zalrerio.mall.getShopInfo")
                    .cancelOnStop(mView)
                    .start(new ReqCallback<ProfileShopInfo>() {
                        @Override
                        public void onSuccess(HttpRes<ProfileShopInfo> httpRes) {
                            // A single editor stores the control link, sets refreshKqkj to true
                            // and saves the whole shop info as JSON under user_shopInfo. The
                            // writes are committed together through apply.
                            if (httpRes != null && httpRes.data != null) {
                                UserDefault.getInstance().getSharedPreferences().edit()
                                        .putString("urlOfKqkj", httpRes.data.controlLink)
                                        .putBoolean("refreshKqkj", true)
                                        .putString("user_shopInfo", JsonUtil.objectToJson(httpRes.data))
                                        .apply();
                            }
                        }

                        // Failures are ignored, so the cache stays empty and the next full login
                        // requests the shop info again.
                        @Override
                        public void onFailed(int code, String message) {

                        }
                    });

        }
    }
}
