/*
 * Converts between JSON and objects with two shared Gson instances. gson writes long values as
 * JSON strings, gson2 keeps default settings, and getExposeGson builds a new instance that skips
 * fields without @Expose. Every conversion catches exceptions and logs them through JMLog. On
 * failure, parsing returns null and serializing returns an empty string.
 */
package com.sdk.jumeng.utils.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.sdk.jumeng.utils.log.JMLog;

import java.lang.reflect.Type;

/**
 * Gson工具类
 */
public class GsonUtil {

    public static Gson gson2 = new Gson();


    /**
     * With LongSerializationPolicy.STRING, a long field holding 123 is written as "123" rather
     * than 123.
     */
    public static Gson gson = new GsonBuilder()
            .setLongSerializationPolicy(LongSerializationPolicy.STRING).create();
    private static String TAG = GsonUtil.class.getSimpleName();

    /*解析的时候 返回 @Expose 修饰*/
    public static Gson getExposeGson() {
        // A new Gson is built on every call and is not cached.
        GsonBuilder gsonb = new GsonBuilder();
        gsonb.excludeFieldsWithoutExposeAnnotation();
        return gsonb.create();
    }

    /**
     * json转obj
     */
    public static <T> T jsonToObj(String jsonStr, Class<T> clazz) {
        T obj = null;
        try {
            obj = gson.fromJson(jsonStr, clazz);
        } catch (Exception e) {
            JMLog.e(TAG, "Json转换" + "obj" + "出错");
        }
        return obj;
    }


    /**
     * obj转json
     */
    public static String objToJson(Object obj) {
        String json = "";
        try {
            json = gson.toJson(obj);
        } catch (Exception e) {
            JMLog.e(TAG, "Obj转换" + "Json" + "出错");
        }
        return json;
    }

    /**
     * A Type can describe a generic target, such as a List of some model class obtained from a
     * TypeToken, which a Class cannot express.
     */
    public static <T> T jsonToObj(String jsonStr, Type type) {
        T obj = null;
        // The target type and raw input are logged before parsing, and the input again after it,
        // at error level even when parsing succeeds.
        JMLog.e(TAG, type + "/ **** / " + jsonStr);
        try {
            obj = gson.fromJson(jsonStr, type);
        } catch (Exception e) {
            e.printStackTrace();
            JMLog.e(TAG, "jsonToObj " + " 转换" + "obj" + "出错" + e.getMessage());
        }
        JMLog.e(TAG, jsonStr);
        return obj;
    }


    public static String objToJson2(Object obj) {
        String json = "";
        try {
            json = gson2.toJson(obj);
        } catch (Exception e) {
            JMLog.e(TAG, "objToJson2 " + "转换" + "Json" + "出错" + e.getMessage());
        }
        return json;
    }


    /**
     * Follows the same flow as jsonToObj(String, Type) but parses with gson2.
     */
    public static <T> T jsonToObj2(String jsonStr, Type type) {
        T obj = null;
        JMLog.e(TAG, type + "/ **** / " + jsonStr);
        try {
            obj = gson2.fromJson(jsonStr, type);
        } catch (Exception e) {
            e.printStackTrace();
            JMLog.e(TAG, "jsonToObj " + " 转换" + "obj" + "出错" + e.getMessage());
        }
        JMLog.e(TAG, jsonStr);
        return obj;
    }

}
