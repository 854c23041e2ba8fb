/*
 * Builds a second Retrofit client and PSBCApiService the same way as PSBCApi, with a shared 20 MiB
 * disk cache, millisecond timeouts, and PSBCCore's headers and common parameters passed to
 * PSBCBasicParamsInterceptor2. The difference is that the token header is taken from the saved
 * "ctoken" preference. Only the params interceptor is added to the client. getInstance returns a
 * holder-built shared instance using BASE_URL, or a fresh instance when BASE_URL2 or BASE_URL3 is
 * set, and that override is cleared once used. The shared instance is never rebuilt, so later
 * header changes reach only override instances.
 */
package com.zenrorex.logistics.api;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valvarel.psbccore.core.PSBCCore;
import com.valvarel.psbcrxjavaretrofit.api.PSBCBasicParamsInterceptor2;
import com.valvarel.psbcrxjavaretrofit.base.PSBCRxApplication;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class PSBCApi2 {
    public PSBCApiService service;
    public Retrofit retrofit;
    public static String BASE_URL = "";
    public static String BASE_URL2 = "";
    public static String BASE_URL3 = "";
    FormBody.Builder newFormBody;
    private static Cache sharedCache;

    public static final int DEFAULT_TIMEOUT = 7676;

    private PSBCApi2() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        File cacheFile = new File(PSBCRxApplication.getAppContext().getCacheDir(), "cache");
        Cache cache = getSharedCache(cacheFile);
        PSBCBasicParamsInterceptor2.Builder sonBuilder = new PSBCBasicParamsInterceptor2.Builder();
        if (null != PSBCCore.psbcCore.headerMap) {
            for (Map.Entry<String, Object> entry : PSBCCore.psbcCore.headerMap.entrySet()) {
                // A "token" key is never sent with its map value. The header holds the saved
                // "ctoken" preference, or an empty string if that key is absent, and is left out
                // entirely when the preferences store is null.
                if(entry.getKey().equals("token")){
                    if (null != PSBCCore.psbcCore.mSharedPreferences) {
                        sonBuilder.addHeaderParam("token",""+PSBCCore.psbcCore.mSharedPreferences.getString("ctoken",""));
                    }
                }else {
                    sonBuilder.addHeaderParam(entry.getKey(), entry.getValue());
                }

            }
        }
        if (null != PSBCCore.psbcCore.commonMap) {
            for (Map.Entry<String, Object> entry : PSBCCore.psbcCore.commonMap.entrySet()) {
                // Values must be Strings, or the cast throws while the client is built.
                sonBuilder.addParam(entry.getKey(), (String) entry.getValue());
            }
        }

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(sonBuilder.build())
                .cache(cache)
                .build();

        if(null==PSBCCore.psbcCore.mSharedPreferences){
            Toast.makeText(PSBCCore.psbcCore.context, "未初始化", Toast.LENGTH_LONG).show();
        }

        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").serializeNulls().create();
        // BASE_URL2 is checked before BASE_URL3, and each is reset to empty after one use; with
        // both set, two consecutive getInstance calls give one instance per URL.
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
            // 20 * 1024 * 1024 bytes = 20 MiB; the cache is made once for this class, so later
            // cacheFile arguments are ignored.
            sharedCache = new Cache(cacheFile, 1024 * 1024 * 20);
        }
        return sharedCache;
    }

    public static PSBCApi2 getInstance() {
        if(BASE_URL2.length()>0||BASE_URL3.length()>0){
            return new PSBCApi2();
        }else {
            // The holder class initialises on first access here, so the shared instance is built
            // once, lazily, reading PSBCCore's headers, saved token and BASE_URL as they stand at
            // that moment.
            return SingletonHolder.INSTANCE;
        }
    }
    private static class SingletonHolder {

        private static final PSBCApi2 INSTANCE = new PSBCApi2();

    }
}
