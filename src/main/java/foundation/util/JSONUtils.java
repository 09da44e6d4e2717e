/*
 * Reads typed values from org.json objects with defaults, and maps between JSON and plain objects
 * by public field names. Reads go through opt, which turns a null object, a null key or JSON null
 * into a missing value. They then go through convert, which coerces numbers and numeric text to
 * the requested type or yields null. A null result falls back to the default or leaves the field
 * untouched. toJson walks collections and public fields recursively through toJsonValue.
 */
package foundation.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json 读取工具，以及按 public 字段名与 JSON 互转（只处理字符串、数字、布尔类型的字段）。
 * 所有读取方法都接受 null 的 JSONObject，返回默认值。
 */
public class JSONUtils {

    /**
     * 取字符串，没有或为 null 时返回 null
     */
    public static String getString(JSONObject jsonObject, String key) {
        return getString(jsonObject, key, null);
    }

    public static String getString(JSONObject jsonObject, String key, String defaultValue) {
        Object value = opt(jsonObject, key);
        // Any non-null value becomes text, so 12 gives "12" and a nested object gives its JSON
        // text.
        return value == null ? defaultValue : value.toString();
    }

    public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
        Object value = convert(opt(jsonObject, key), int.class);
        // Numeric strings are accepted and fractions truncated, e.g. "3.7" gives 3; booleans and
        // non-numeric text give the default.
        return value == null ? defaultValue : (Integer) value;
    }

    public static boolean getBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        Object value = convert(opt(jsonObject, key), boolean.class);
        // Only a real JSON boolean counts; the string "true" gives the default.
        return value == null ? defaultValue : (Boolean) value;
    }

    public static JSONArray getJSONArray(JSONObject jsonObject, String key, JSONArray defaultValue) {
        Object value = opt(jsonObject, key);
        // A value of another type gives the default rather than throwing.
        return value instanceof JSONArray ? (JSONArray) value : defaultValue;
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String key, JSONObject defaultValue) {
        Object value = opt(jsonObject, key);
        return value instanceof JSONObject ? (JSONObject) value : defaultValue;
    }

    /**
     * 用无参构造创建对象，并按同名 key 设置各 public 字段；jsonObject 为 null 时返回 null
     */
    public static <T> T getObject(JSONObject jsonObject, Class<T> clazz) {
        if (jsonObject == null) {
            return null;
        }
        // The class needs an accessible no-argument constructor; otherwise
        // IllegalArgumentException is thrown.
        T object = newInstance(clazz);
        // getFields returns public fields, inherited ones included; keys absent from the JSON
        // leave the constructor's values in place.
        for (Field field : clazz.getFields()) {
            if (!isMapped(field) || !jsonObject.has(field.getName())) {
                continue;
            }
            Object value = convert(opt(jsonObject, field.getName()), field.getType());
            // A value that cannot be converted, such as text in an int field, is skipped instead
            // of failing the whole object.
            if (value != null) {
                try {
                    field.set(object, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return object;
    }

    /**
     * 数组中的每个对象转成 clazz；jsonArray 为 null 时返回空列表
     */
    public static <T> ArrayList<T> getObjectList(JSONArray jsonArray, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // Entries that are not objects are skipped, so the list can be shorter than the array.
            JSONObject item = jsonArray.optJSONObject(i);
            if (item != null) {
                list.add(getObject(item, clazz));
            }
        }
        return list;
    }

    /**
     * 对象（或对象集合）转 JSON 文本
     *
     * @param prettyFormat 调用方都传 false，不缩进
     */
    public static String toJson(Object object, boolean prettyFormat) {
        try {
            // A top-level String or number comes back as its plain toString, and null as the text
            // null; org.json rejects a NaN field with JSONException, which is rethrown unchecked.
            return toJsonValue(object).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * JSON 对象文本转对象，文本不是 JSON 对象时返回 null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            // Text that is not a JSON object, a JSON array included, makes the constructor throw
            // and yields null.
            return getObject(new JSONObject(json), clazz);
        } catch (JSONException e) {
            return null;
        }
    }

    // ================================================== inner

    private static Object opt(JSONObject jsonObject, String key) {
        if (jsonObject == null || key == null) {
            return null;
        }
        Object value = jsonObject.opt(key);
        // JSON null is treated like a missing key by every reader.
        return value == JSONObject.NULL ? null : value;
    }

    private static boolean isSimple(Class<?> type) {
        // Primitives, String, every Number subclass and Boolean count as simple; no other type is
        // mapped as a field.
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                || type == Boolean.class;
    }

    private static boolean isMapped(Field field) {
        int modifiers = field.getModifiers();
        // Static, final and transient fields are skipped, as are fields of any non-simple type, so
        // nested objects and lists are never read or written through fields.
        return !Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                && !Modifier.isTransient(modifiers) && isSimple(field.getType());
    }

    /**
     * JSON 值转成字段类型（数字字符串转数字，数字转字符串），无法转换时返回 null
     */
    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        if (type == String.class) {
            // String fields accept any JSON value as its text, e.g. 5 becomes "5".
            return value.toString();
        }
        if (type == boolean.class || type == Boolean.class) {
            // Only Boolean instances convert; text is not parsed.
            return value instanceof Boolean ? value : null;
        }
        double number;
        if (value instanceof Number) {
            number = ((Number) value).doubleValue();
        } else {
            try {
                // Text is trimmed and parsed, so " 42 " works; unparseable text yields null.
                number = Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (type == int.class || type == Integer.class) {
            // Numbers use intValue directly; parsed text is narrowed from double, so values beyond
            // the int range saturate at its limits.
            return value instanceof Number ? ((Number) value).intValue() : (int) number;
        }
        if (type == long.class || type == Long.class) {
            // longValue keeps full precision for JSON longs, which a round trip through double
            // would lose above 2^53.
            return value instanceof Number ? ((Number) value).longValue() : (long) number;
        }
        if (type == double.class || type == Double.class) {
            return number;
        }
        if (type == float.class || type == Float.class) {
            return (float) number;
        }
        // Other types, such as short, byte, char or BigDecimal, fall through to null, so getObject
        // leaves those fields unchanged.
        return null;
    }

    private static Object toJsonValue(Object object) throws JSONException {
        if (object == null) {
            return JSONObject.NULL;
        }
        if (isSimple(object.getClass())) {
            return object;
        }
        if (object instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) object) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        JSONObject json = new JSONObject();
        for (Field field : object.getClass().getFields()) {
            if (!isMapped(field)) {
                continue;
            }
            try {
                // org.json drops a key that is put with a null value, so null fields are left out
                // of the output.
                json.put(field.getName(), field.get(object));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return json;
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            return clazz.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + clazz, e);
        }
    }
}
