package com.bradavan.BarLun.net;

import android.content.Context;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.net.retrofit.MainApis;
import com.bradavan.BarLun.net.retrofit.MessageApis;
import com.bradavan.BarLun.net.retrofit.UserApis;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 后台接口入口：Retrofit + Gson + RxJava2，基础地址为设置 config_api_base_url。
 * App 启动时须先调用 init(Context)。
 */
public final class RetrofitHelper {

    private static Retrofit retrofit;

    private RetrofitHelper() {
    }

    public static void init(Context context) {
        retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.config_api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static MainApis getMainApis() {
        return retrofit.create(MainApis.class);
    }

    public static UserApis getUserApi() {
        return retrofit.create(UserApis.class);
    }

    public static MessageApis getMessageApi() {
        return retrofit.create(MessageApis.class);
    }
}
