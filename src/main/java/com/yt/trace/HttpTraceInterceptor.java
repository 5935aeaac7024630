/*
 * Intercepts OkHttp calls, lets each request proceed, and for POST requests whose URL starts with
 * one of two fixed prefixes reports a timing and outcome event through TraceService; any other
 * response is returned untouched. A non-2xx response produces a short "failureResponse" event. A
 * successful response with a readable body is buffered, gunzipped if needed and parsed as JSON for
 * code, message and monitorInfo, then joined with the form fields refPage and data into an "api"
 * event. Both kinds use event type "1003" with the start time as id, and reporting errors are
 * caught and printed so the caller still gets the response.
 */
package com.yt.trace;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.hop.HopTraceEvent;
import com.yt.mall.AppCoreRuntime;
import com.yt.ntp.ZalrerioNtp;
import com.yt.utils.GsonSingle;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

/**
 * 接口上报拦截器
 */
public class HttpTraceInterceptor implements Interceptor {
    /**
     * Default charset used when the response content type names none.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String HTTP_POST = "POST";
    /**
     * Filled on first use by getConnMgr and reused afterwards.
     */
    private ConnectivityManager mConnMgr;
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Wall-clock milliseconds. It is reported as reqTime and also becomes the event id, so two
        // requests started in the same millisecond share an id.
        long startMs = System.currentTimeMillis();
        // Stays 0 when ZalrerioNtp is not initialised, and 0 is then what gets reported.
        long ntpTime = 0;
        if (ZalrerioNtp.isInit()) {
            ntpTime = ZalrerioNtp.getCurrentTime(true);
        }
        String requestUrl = request.url().toString();
        // The clock was read before proceed, so elapsedMs covers the whole downstream chain,
        // including the network exchange and any later interceptors.
        Response response = chain.proceed(request);
        long elapsedMs = System.currentTimeMillis() - startMs;
        //只统计POST请求
        if (!HTTP_POST.equals(request.method())) {
            return response;
        }
        // 统计固定域名接口,不上报cdn接口请求,只上报我们请求线上服务器的接口数据
        if (!requestUrl.startsWith("https://api.shop.example") &&
                !requestUrl.startsWith("https://login.shop.example/sso/h5/1.0.0/ckRenewal")
        ) {
            return response;
        }

        //接口返回非2xx错误
        if (!response.isSuccessful()) {
            // Failure events carry no body data, so the body is never read on this path and
            // reaches the caller intact.
            try {
                //封装数据
                JsonObject logData = new JsonObject();
                logData.addProperty("tag", "failureResponse");
                logData.addProperty("network",getNetwork());
                logData.addProperty("reqTime",startMs);
                logData.addProperty("resCode",response.code());
                logData.addProperty("resErrorMsg",response.message());
                logData.addProperty("fullTime",elapsedMs);
                logData.addProperty("api",requestUrl);
                logData.addProperty("ntpTime",ntpTime);
                //上报日志
                TraceService.hopTraceEvent(new HopTraceEvent("1003",String.valueOf(startMs),logData));
            }catch (Exception e){
                e.printStackTrace();
            }
            return response;
        }

        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return response;
        }
        //无响应体,直接返回
        if (!HttpHeaders.hasBody(response)) {
            return response;
        }
        Headers headers = response.headers();
        //无法拦截内容,直接返回
        if (bodyHasUnknownEncoding(headers)) {
            return response;
        }

        try {
            BufferedSource responseSource = responseBody.source();
            // Pulling the body into the source's own buffer, rather than consuming it, leaves it
            // readable for the caller; the clone calls below read copies for the same reason.
            responseSource.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = responseSource.buffer();
            // Taken before decompression, so for gzip responses responseSize reports the
            // compressed byte count.
            long size = buffer.size();
            if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
                // Only a clone is decompressed into a fresh Buffer, so the compressed bytes the
                // caller will read stay in place.
                try (GzipSource gzippedResponseBody = new GzipSource(buffer.clone())) {
                    buffer = new Buffer();
                    buffer.writeAll(gzippedResponseBody);
                }
            }

            // The charset falls back to UTF-8 when there is no content type or it carries no
            // charset; both fallbacks keep charset non-null before readString.
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }
            if (charset == null) {
                charset = UTF8;
            }

            String body = buffer.clone().readString(charset);
            // If parsing fails or gives null, this line or the get calls below throw and the outer
            // catch skips the api event.
            HashMap resultJson = GsonSingle.gson().fromJson(body, HashMap.class);

            //获取请求参数
            String refPage = "";
            String reqParam = "";
            // Only form-encoded bodies are scanned; any other body leaves refPage and reqParam
            // empty. Each match of either name advances count, so the loop stops after the second
            // match of any kind.
            if(request.body() instanceof FormBody){
                FormBody postBody = (FormBody) request.body();
                int size1 = postBody.size();
                int count = 0;
                for (int i = 0; i < size1; i++) {
                    if ("refPage".equals(postBody.name(i))){
                        refPage = postBody.value(i);
                        count ++;
                    }
                    if("data".equals(postBody.name(i))){
                        reqParam = postBody.value(i);
                        count ++;
                    }
                    if(count >= 2){
                        break;
                    }
                }
            }

            Object codeObj = resultJson.get("code");
            Object messageObj = resultJson.get("message");
            Object monitorInfoObj = resultJson.get("monitorInfo");
            // Gson reads untyped JSON numbers as Double, hence the casts; a code of 500 arrives as
            // 500.0 and becomes 500. A missing code is reported as 200.
            int code = 200;
            if(codeObj != null){
                code = ((Double) codeObj).intValue();
            }
            String message = "";
            if(messageObj != null){
                message = messageObj.toString();
            }
            String monitorInfo = "";
            // Defaults to the client-measured elapsedMs and is replaced by monitorInfo's
            // processTime when present; the nested parse has its own catch, so a bad monitorInfo
            // keeps the fallback and the event is still sent.
            long processTime = elapsedMs;
            if(monitorInfoObj != null){
                monitorInfo = monitorInfoObj.toString();
                try {
                    HashMap map = GsonSingle.gson().fromJson(monitorInfo, HashMap.class);
                    Object processTimeObj = map.get("processTime");
                    if(processTimeObj != null){
                        processTime = ((Double) processTimeObj).longValue();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            //封装数据
            JsonObject logData = new JsonObject();
            logData.addProperty("tag", "api");
            logData.addProperty("refPage",refPage);
            logData.addProperty("network",getNetwork());
            logData.addProperty("reqTime",startMs);
            logData.addProperty("reqParam",reqParam);
            logData.addProperty("resCode",code);
            logData.addProperty("resErrorMsg",message);
            logData.addProperty("responseSize",size);
            logData.addProperty("fullTime",elapsedMs);
            logData.addProperty("api",requestUrl);
            logData.addProperty("monitorInfo",monitorInfo);
            logData.addProperty("processTime",processTime);
            logData.addProperty("ntpTime",ntpTime);

            //上报日志
            TraceService.hopTraceEvent(new HopTraceEvent("1003",String.valueOf(startMs),logData));

        }catch (Exception | Error e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * True for any Content-Encoding other than identity or gzip, compared case-insensitively; a
     * missing header counts as readable.
     */
    private static boolean bodyHasUnknownEncoding(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null
                && !contentEncoding.equalsIgnoreCase("identity")
                && !contentEncoding.equalsIgnoreCase("gzip");
    }

    /**
     * Looks up the connectivity service through the application held by AppCoreRuntime and caches
     * it.
     */
    private ConnectivityManager getConnMgr() {
        if (mConnMgr == null) {
            mConnMgr = (ConnectivityManager) AppCoreRuntime.application.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return mConnMgr;
    }


    /**
     * Formats the active network as type name, a colon, subtype number, an underscore and subtype
     * name; if the info cannot be read the exception is printed and an empty string is reported.
     */
    private String getNetwork(){
        String activeNetwork = "";
        try {
            NetworkInfo networkInfo = getConnMgr().getActiveNetworkInfo();
            activeNetwork = networkInfo.getTypeName() +":"+ networkInfo.getSubtype()+ "_" + networkInfo.getSubtypeName();
        }catch (Exception e){
            e.printStackTrace();
        }
        return activeNetwork;
    }

}
