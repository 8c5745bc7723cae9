/*
 * Turns a JSON reply into the bean of a given (possibly generic) type, field by field with Gson.
 */
package app.push.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
