/*
 * Builds the Retrofit client and PSBCApiService for network calls, using millisecond timeouts,
 * full body logging, a disk cache shared across instances, and PSBCCore's headers and common
 * parameters fed into an interceptor. getInstance normally returns one shared instance and
 * rebuilds it when PSBCCore's header map no longer equals the snapshot taken at build time.
 * Setting BASE_URL2 or BASE_URL3 makes the next call build a separate instance against that URL.
 * The constructor clears that override, so later calls fall back to BASE_URL.
 */
package com.zenrorex.logistics.api;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valvarel.psbccore.core.PSBCCore;
import com.valvarel.psbcrxjavaretrofit.api.PSBCBasicParamsInterceptor;
import com.valvarel.psbcrxjavaretrofit.base.PSBCRxApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class PSBCApi {
    public PSBCApiService service;
    public Retrofit retrofit;
    public static String BASE_URL = "";
    public static String BASE_URL2 = "";
    public static String BASE_URL3 = "";
    private static PSBCApi instance;
    // 创建时的公用头参数；登录后头参数变化时重新创建
    private final Map<String, Object> headers = null == PSBCCore.psbcCore.headerMap ? null : new HashMap<>(PSBCCore.psbcCore.headerMap);
    private static Cache sharedCache;

    /**
     * Used as milliseconds for both read and connect timeouts, so each is about 7.7 seconds.
     */
    public static final int DEFAULT_TIMEOUT = 7676;

    private PSBCApi() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        File cacheFile = new File(PSBCRxApplication.getAppContext().getCacheDir(), "cache");
        Cache cache = getSharedCache(cacheFile);
        PSBCBasicParamsInterceptor.Builder sonBuilder = new PSBCBasicParamsInterceptor.Builder();
        if (null != PSBCCore.psbcCore.headerMap) {
            for (Map.Entry<String, Object> entry : PSBCCore.psbcCore.headerMap.entrySet()) {
                sonBuilder.addHeaderParam(entry.getKey(), entry.getValue());
            }
        }
        // Common parameter values must be Strings; any other type makes this cast throw during
        // construction.
        if (null != PSBCCore.psbcCore.commonMap) {
            for (Map.Entry<String, Object> entry : PSBCCore.psbcCore.commonMap.entrySet()) {
                sonBuilder.addParam(entry.getKey(), (String) entry.getValue());
            }
        }

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(sonBuilder.build())
                .cache(cache)
                .build();

        // A missing preferences store only raises a not-initialised toast; the client is still
        // built.
        if(null==PSBCCore.psbcCore.mSharedPreferences){
            Toast.makeText(PSBCCore.psbcCore.context, "未初始化", Toast.LENGTH_LONG).show();
        }

        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").serializeNulls().create();
        // BASE_URL2 takes precedence over BASE_URL3, and the one used is reset to empty so it
        // serves one instance only. With both set, two consecutive getInstance calls build one
        // instance each, URL2 first.
        if(BASE_URL2.length()>0){
             retrofit = new Retrofit.Builder()
                     .client(okHttpClient)
                     .addConverterFactory(GsonConverterFactory.create(gson))//使用自定义的Gson工厂支持为空，该转换器用来解析和打包json对象
                     .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//rxjava，retrofit添加都要添加其适配器
                     .baseUrl(BASE_URL2)
                     .build();
             BASE_URL2="";
         }else if(BASE_URL3.length()>0){
             retrofit = new Retrofit.Builder()
                     .client(okHttpClient)
                     .addConverterFactory(GsonConverterFactory.create(gson))//使用自定义的Gson工厂支持为空，该转换器用来解析和打包json对象
                     .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//rxjava，retrofit添加都要添加其适配器
                     .baseUrl(BASE_URL3)
                     .build();
             BASE_URL3="";
         }else {
            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))//使用自定义的Gson工厂支持为空，该转换器用来解析和打包json对象
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//rxjava，retrofit添加都要添加其适配器
                    .baseUrl(BASE_URL)
                    .build();
        }
        service = retrofit.create(PSBCApiService.class);
    }

    private static synchronized Cache getSharedCache(File cacheFile) {
        if (sharedCache == null) {
            // 1024 * 1024 * 20 = 20,971,520 bytes, a 20 MiB limit. It is created on the first
            // call, and the cacheFile passed on later calls is ignored.
            sharedCache = new Cache(cacheFile, 1024 * 1024 * 20);
        }
        return sharedCache;
    }

    public static PSBCApi getInstance() {
        if(BASE_URL2.length()>0||BASE_URL3.length()>0){
            return new PSBCApi();
        }else {
            // A new shared instance is built when none exists or when a header has been added,
            // removed or changed since the last build. The check repeats inside the lock so only
            // one thread rebuilds.
            if (instance == null || !Objects.equals(instance.headers, PSBCCore.psbcCore.headerMap)) {
                synchronized (PSBCApi.class) {
                    if (instance == null || !Objects.equals(instance.headers, PSBCCore.psbcCore.headerMap)) {
                        instance = new PSBCApi();
                    }
                }
            }
            return instance;
        }
    }
    private static class SingletonHolder {

        private static final PSBCApi INSTANCE = new PSBCApi();

    }
}
