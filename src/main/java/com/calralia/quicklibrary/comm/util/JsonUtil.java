/*
 * Wraps Gson parsing from strings or JsonReader streams. Null or empty input, and any
 * RuntimeException during parsing, give null. Serialization goes straight through.
 */
package com.calralia.quicklibrary.comm.util;

import com.google.gson.stream.JsonReader;
import com.melmerio.core.AppHolder;

import java.lang.reflect.Type;

/**
 * Json 工具类，解析失败或输入为空时返回 null
 */
public class JsonUtil {

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (StringUtil.isEmpty(json)) return null;
        try {
            return AppHolder.getGson().fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJson(JsonReader reader, Class<T> clazz) {
        // The Class is widened to Type so the generic-type overload handles both.
        return fromJson(reader, (Type) clazz);
    }

    public static <T> T fromJson(JsonReader reader, Type type) {
        if (reader == null) return null;
        try {
            return AppHolder.getGson().fromJson(reader, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object obj) {
        // Unlike the parsers, this has no null guard or catch.
        return AppHolder.getGson().toJson(obj);
    }
}
