/*
 * Builds one Retrofit instance on the first getInstance call from a copy of the shared OkHttp
 * client plus Http's custom interceptors, with HttpConfig's base URL, an RxJava2 call adapter and
 * a Gson converter. Because the Retrofit is created only once, in the private constructor,
 * interceptors and base URL set afterwards are not picked up by getRetrofit.
 */
package com.yt.kit_rxhttp.http;

import com.google.gson.GsonBuilder;
import com.yt.kit_rxhttp.http.config.HttpConfig;
import com.yt.utils.OkHttpHelper;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class HttpRetrofit {

    private Retrofit mRetrofit;

    /**
     * The holder class is initialized only when getInstance first runs, and JVM class
     * initialization makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private static final HttpRetrofit INSTANCE = new HttpRetrofit();
    }

    public static HttpRetrofit getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private HttpRetrofit(){
        mRetrofit = initRetrofit();
    }

    public Retrofit getRetrofit() {
       return mRetrofit;
    }

    /**
     * Public, so calling it again builds a new Retrofit from the current config, but mRetrofit
     * keeps the first one.
     */
    public Retrofit initRetrofit() {
        // newBuilder copies the shared client's settings, so interceptors added here do not change
        // the shared client.
        OkHttpClient.Builder okHttpClientBuilder = OkHttpHelper.getInstance().getOkHttpClient().newBuilder();

        if (Http.getCustomerInterceptors() != null && !Http.getCustomerInterceptors().isEmpty()) {
            for (Interceptor intercept : Http.getCustomerInterceptors()) {
                if (intercept != null) {
                    okHttpClientBuilder.addInterceptor(intercept);
                }
            }
        }

        if (HttpConfig.isDebug()){
            Timber.d("http interceptors size is :%s", okHttpClientBuilder.interceptors().size());
        }

        return new Retrofit.Builder()
                .baseUrl(HttpConfig.getBaseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                .create()))
                .client(okHttpClientBuilder.build())
                .build();
    }

}
