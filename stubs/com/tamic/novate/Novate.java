// Replacement for the novate HTTP library, written from this project's calls; hands on to OkHttp.
// Every request carries the Builder's headers, and its parameters as query parameters.
package com.tamic.novate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tamic.novate.callback.ResponseCallback;
import com.tamic.novate.callback.RxFileCallBack;

import java.io.IOException;
import java.net.ProxySelector;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class Novate {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    /**
     * The app builds a Novate per request: each one's client shares this one's connections and
     * threads, and takes the system proxy of the moment, as a new client does.
     */
    private static final OkHttpClient SHARED = new OkHttpClient();

    private final OkHttpClient client;
    private final String baseUrl;
    private final Headers headers;
    private final Map<String, Object> parameters;

    private Novate(Builder builder) {
        client = builder.client.build();
        baseUrl = builder.baseUrl;
        headers = Headers.of(builder.headers);
        parameters = builder.parameters;
    }

    /** POSTs json to baseUrl + path; the handled response goes to onNext on the main thread. */
    public <T> void rxJson(String path, String json, ResponseCallback<T, ResponseBody> callback) {
        Request request = new Request.Builder().url(url(HttpUrl.get(baseUrl + path), null))
                .headers(headers).post(RequestBody.create(JSON, json)).build();
        enqueue(request, path, callback);
    }

    /** GETs url (absolute, or relative to baseUrl) with params as query, into the callback's file. */
    public void rxGet(String url, Map<String, Object> params, RxFileCallBack callback) {
        callback.onStart(url);
        Request request = new Request.Builder().url(url(HttpUrl.get(baseUrl).resolve(url), params))
                .headers(headers).get().build();
        enqueue(request, url, callback);
    }

    private HttpUrl url(HttpUrl url, Map<String, Object> params) {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, Object> e : parameters.entrySet()) {
            builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return builder.build();
    }

    private <T> void enqueue(Request request, final Object tag, final ResponseCallback<T, ResponseBody> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(tag, new Throwable(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final T result = callback.onHandleResponse(body);
                    main.post(() -> callback.onNext(tag, call, result));
                } catch (Exception e) {
                    main.post(() -> callback.onError(tag, new Throwable(e)));
                }
            }
        });
    }

    public static final class Builder {

        private final OkHttpClient.Builder client = SHARED.newBuilder().proxySelector(ProxySelector.getDefault());
        private final Map<String, Object> parameters = new HashMap<>();
        private final Map<String, String> headers = new HashMap<>();
        private String baseUrl;

        /**
         * The context is ignored in this stub, unlike novate, whose Builder keeps it for its HTTP
         * cache folder.
         */
        public Builder(Context context) {
        }

        public Builder addParameters(Map<String, Object> parameters) {
            this.parameters.putAll(parameters);
            return this;
        }

        public Builder connectTimeout(int seconds) {
            client.connectTimeout(seconds, TimeUnit.SECONDS);
            return this;
        }

        public Builder readTimeout(int seconds) {
            client.readTimeout(seconds, TimeUnit.SECONDS);
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder header(Map<String, String> headers) {
            this.headers.putAll(headers);
            return this;
        }

        public Builder addLog(boolean log) {
            if (log) {
                client.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
            }
            return this;
        }

        /**
         * No base url is checked here, unlike novate, which fails at build time without one; in
         * this stub a missing base url fails only when a request is built.
         */
        public Novate build() {
            return new Novate(this);
        }
    }
}
