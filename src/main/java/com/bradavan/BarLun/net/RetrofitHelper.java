/*
 * Lazily builds one shared Retrofit client and hands out service proxies for the three API
 * interfaces. Every getter goes through getRetrofit, so the base URL is read only once per
 * process, and later changes to the setting are not picked up.
 */
package com.bradavan.BarLun.net;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.net.retrofit.MainApis;
import com.bradavan.BarLun.net.retrofit.MessageApis;
import com.bradavan.BarLun.net.retrofit.UserApis;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 后台接口入口：Retrofit + Gson + RxJava2，基础地址为设置 config_api_base_url，
 * 第一次使用时由 App 的 Context 读出。
 */
public final class RetrofitHelper {

    private static Retrofit retrofit;

    private RetrofitHelper() {
    }

    /**
     * Synchronized so that two threads calling at once cannot each build a client.
     * App.getInstance() must already be set when the first call happens.
     */
    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(App.getInstance().getString(R.string.config_api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static MainApis getMainApis() {
        // create makes a new proxy object on each call, but every proxy shares the one client.
        return getRetrofit().create(MainApis.class);
    }

    public static UserApis getUserApi() {
        return getRetrofit().create(UserApis.class);
    }

    public static MessageApis getMessageApi() {
        return getRetrofit().create(MessageApis.class);
    }
}
