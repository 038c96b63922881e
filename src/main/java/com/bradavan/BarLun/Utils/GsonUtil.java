package com.bradavan.BarLun.Utils;

import com.google.gson.Gson;

/**
 * 对象与 JSON 互转，字段名即 JSON 键名。
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static String gsonString(Object object) {
        return gson.toJson(object);
    }

    /**
     * json 不合法时抛出 JsonSyntaxException。
     */
    public static <T> T gsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
