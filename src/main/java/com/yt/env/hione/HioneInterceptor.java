package com.yt.env.hione;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Last app interceptor of the debug mock chain (MockInterceptor): requests no mock answered go on unchanged. */
public class HioneInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
