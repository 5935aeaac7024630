/*
 * Builds and sends one OkHttp call to a full URL and routes its outcome to a ResponseCallback.
 * BUILD collects the URL, method, headers, form fields, media type, thread choice, lifecycle owner
 * and per-request HTTP code handlers. build() turns the form fields into query parameters for GET
 * and HEAD, or into a request body for any other method, and copies everything into a new request.
 * propose() then starts the call: a response outside 200–299 goes to handleHttpError with this
 * request's own handlers, a successful body goes to the callback as raw text or as a parsed
 * object, and read or parse errors take the failure path.
 */
package com.yt.http;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.lifecycle.LifecycleOwner;

import com.yt.utils.JsonUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A plain HTTP call to a full URL. POST sends the form data (form-encoded, or as a JSON object
 * for another media type); GET and HEAD put it into the query. A String callback gets the body
 * as it is, any other type gets it parsed from JSON.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class RestfulRequest<T> extends BaseRequest<T> {

    // Taken from BUILD.setCallback; may be null, in which case a successful response only cancels
    // the request.
    private ResponseCallback<T> callback;
    // The builder's own SparseArray, not a copy, so handlers added to the same builder after
    // build() also reach this request.
    private SparseArray<IHttpCodeHandler> localHttpCodeHandler;

    public static abstract class RestfulCallback<T> extends ResponseCallback<T> {
    }

    public void propose() {
        asyncOkhttpRequest(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled through the request, for example by its lifecycle owner, is not
                // reported as a failure.
                if (!call.isCanceled()) {
                    failureWrapper(callback, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful covers codes 200 to 299; anything else skips body parsing and goes
                // to the error path with the local handlers.
                if (!response.isSuccessful()) {
                    handleHttpError(response, callback, localHttpCodeHandler);
                    return;
                }
                try {
                    // The body can be read only once, so it is turned into a string here before
                    // the type check; a missing body becomes the empty string.
                    String body = response.body() == null ? "" : response.body().string();
                    if (callback == null) {
                        cancelRequest();
                    } else if (callback.getResponseType() == String.class) {
                        // Only here is the unchecked cast to T sound, because the callback asked
                        // for String; every other type goes through parseResponse.
                        successWrapper(callback, (T) body, false);
                    } else {
                        successWrapper(callback, parseResponse(body, callback.getResponseType()), false);
                    }
                } catch (Exception e) {
                    failureWrapper(callback, e);
                }
            }
        });
    }

    public static class BUILD {
        private String url;
        /**
         * POST is the default; setHttpMethod(null) restores it.
         */
        private String method = HttpMethod.POST;
        private MediaType mediaType;
        /**
         * LinkedHashMap keeps fields in insertion order in the query or body; adding a key again
         * replaces its earlier value.
         */
        private final Map<String, String> formData = new LinkedHashMap<>();
        private final Headers.Builder headers = new Headers.Builder();
        private boolean onMainThread;
        private LifecycleOwner owner;
        private final SparseArray<IHttpCodeHandler> localHttpCodeHandler = new SparseArray<>();
        private ResponseCallback<?> callback;

        public BUILD setUrl(String url) {
            this.url = url;
            return this;
        }

        public BUILD setHttpMethod(String method) {
            this.method = method == null ? HttpMethod.POST : method.toUpperCase();
            return this;
        }

        public BUILD setMediaType(String mediaType) {
            // MediaType.parse returns null for a string it cannot parse, and build() then falls
            // back to form encoding.
            this.mediaType = MediaType.parse(mediaType);
            return this;
        }

        public BUILD addFormData(String key, String value) {
            if (key != null && value != null) {
                formData.put(key, value);
            }
            return this;
        }

        /** Values are sent as their toString(); null values are left out. */
        public BUILD addFormData(Map<String, ?> data) {
            if (data != null) {
                for (Map.Entry<String, ?> entry : data.entrySet()) {
                    addFormData(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
                }
            }
            return this;
        }

        public BUILD addHeaders(String name, String value) {
            // Headers.Builder.add appends, so adding the same name twice sends both values.
            headers.add(name, value);
            return this;
        }

        public BUILD onMainthread(boolean onMainThread) {
            this.onMainThread = onMainThread;
            return this;
        }

        public BUILD cancelOnStop(LifecycleOwner owner) {
            this.owner = owner;
            return this;
        }

        public BUILD addLocalHttpCodeHandler(int httpCode, IHttpCodeHandler handler) {
            localHttpCodeHandler.put(httpCode, handler);
            return this;
        }

        public BUILD setCallback(ResponseCallback<?> callback) {
            this.callback = callback;
            return this;
        }

        public RestfulRequest build() {
            RestfulRequest request = new RestfulRequest();
            request.method = method;
            request.headers = headers.build();
            request.mediaType = mediaType;
            request.callback = callback;
            request.localHttpCodeHandler = localHttpCodeHandler;
            request.onMainThread = onMainThread;
            // The main-thread Handler is created only on request; otherwise handler stays unset.
            if (onMainThread) {
                request.handler = new Handler(Looper.getMainLooper());
            }
            if (HttpMethod.GET.equals(method) || "HEAD".equals(method)) {
                // HttpUrl.get throws IllegalArgumentException when the URL is not a valid http or
                // https URL, so build() fails for such URLs.
                HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> entry : formData.entrySet()) {
                    query.addQueryParameter(entry.getKey(), entry.getValue());
                }
                request.url = query.build().toString();
            } else {
                request.url = url;
                // No media type, or any type whose text contains x-www-form-urlencoded, gives a
                // FormBody; for example a JSON media type instead sends the fields as one JSON
                // object of strings, such as {"a":"1"}.
                if (mediaType == null || mediaType.toString().contains("x-www-form-urlencoded")) {
                    FormBody.Builder form = new FormBody.Builder();
                    for (Map.Entry<String, String> entry : formData.entrySet()) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                    request.okhttpBody = form.build();
                } else {
                    request.okhttpBody = RequestBody.create(mediaType, JsonUtil.getGson().toJson(formData));
                }
            }
            // Applied after all other fields are set; the owner may be null when cancelOnStop was
            // never called.
            request.cancelOnStop(owner);
            return request;
        }
    }
}
