/*
 * Serves canned JSON from the app's "MockApi" asset folder in place of real responses. init uses
 * reflection to replace OkHttpHelper's private okHttpClient field with a copy that has this
 * interceptor and HioneInterceptor added. intercept then answers any request whose last URL
 * segment names a file in that folder with a 200 JSON response. Every other request, and any
 * request whose mocking throws, goes on to the network.
 */
package com.yt.mall.util;

import android.content.res.AssetManager;

import com.yt.env.hione.HioneInterceptor;
import com.yt.mall.AppCoreRuntime;
import com.yt.util.ArrayUtils;
import com.yt.utils.OkHttpHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public class MockInterceptor implements Interceptor {

    public static void init() {
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        try {
            // If the field is absent or not an OkHttpClient, the exception is printed and the
            // client stays unchanged; only code that reads the field after this sees the new
            // client.
            Field okHttpClientFld = okHttpHelper.getClass().getDeclaredField("okHttpClient");
            okHttpClientFld.setAccessible(true);
            OkHttpClient client = (OkHttpClient) okHttpClientFld.get(okHttpHelper);
            // Application interceptors run in the order they are added, so a mocked response
            // returns before HioneInterceptor runs.
            okHttpClientFld.set(okHttpHelper, client.newBuilder()
                    .addInterceptor(new MockInterceptor())
                    .addInterceptor(new HioneInterceptor())
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            AssetManager am = AppCoreRuntime.context.getAssets();
            String[] files = am.list("MockApi");
            ArrayList<String> fileList = ArrayUtils.asList(files);
            String url = chain.request().url().toString();
            //根据检测url判断是否有mock数据，否则不处理
            String[] urlSegments = url.split("/");
            if (!ArrayUtils.isEmpty(urlSegments) && fileList.contains(urlSegments[urlSegments.length - 1])) {
                String fileName = urlSegments[urlSegments.length - 1];
                InputStream fileInput = am.open("MockApi/" + fileName);
                String jsonStr = getAssetsString(fileInput);
                return new Response.Builder()
                        .protocol(Protocol.HTTP_2)
                        .code(200)
                        .message("Success")
                        .request(chain.request())
                        .body(ResponseBody.create(MediaType.get("application/json"), jsonStr))
                        .build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chain.proceed(chain.request());
    }

    private String getAssetsString(InputStream stream) throws Exception {
        try (BufferedSource bufferedSource = Okio.buffer(Okio.source(stream))){
            String jsonStr = bufferedSource.readUtf8();
            return jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
            // The stream is closed by try-with-resources; a read error becomes a plain Exception
            // that intercept catches before falling back to the real request.
            throw new Exception("");
        }
    }
}
