/*
 * Adds a fixed set of headers and URL query parameters to every request that passes through it.
 * The Builder collects both sets in insertion order, and intercept copies them onto a rebuilt
 * request before handing it down the chain.
 */
package com.valvarel.psbcrxjavaretrofit.api;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common headers and query parameters to every request.
 */
public class PSBCBasicParamsInterceptor implements Interceptor {
    private final Map<String, Object> headerParams;
    private final Map<String, String> params;

    /**
     * Keeps the builder's own maps rather than copies, so entries added to the builder after
     * build() also apply.
     */
    PSBCBasicParamsInterceptor(Builder builder) {
        headerParams = builder.headerParams;
        params = builder.params;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        for (Map.Entry<String, Object> entry : headerParams.entrySet()) {
            // header() replaces any header of the same name already on the request, and a null
            // value is sent as the text "null".
            requestBuilder.header(entry.getKey(), String.valueOf(entry.getValue()));
        }
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // addQueryParameter appends, so a name that is already in the URL ends up there twice.
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return chain.proceed(requestBuilder.url(urlBuilder.build()).build());
    }

    public static class Builder {
        private final Map<String, Object> headerParams = new LinkedHashMap<>();
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder addHeaderParam(String key, Object value) {
            headerParams.put(key, value);
            return this;
        }

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Interceptor build() {
            return new PSBCBasicParamsInterceptor(this);
        }
    }
}
