/*
 * Static pass-throughs to fastjson that parse JSON into a Class or a Type (for generic targets a
 * Class cannot name) and write any object back as JSON text.
 */
package app;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * JSON to objects and back, with fastjson.
 */
public class JsonConverter {

    public static <T> T fromJson(String json, Class<T> clz) {
        return JSON.parseObject(json, clz);
    }

    public static <T> T fromJson(String json, Type type) {
        return JSON.parseObject(json, type);
    }

    public static String toJson(Object value) {
        return JSON.toJSONString(value);
    }
}
