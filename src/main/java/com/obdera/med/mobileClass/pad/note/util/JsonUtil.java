/*
 * Turns a map into JSON text by converting each value recursively. Strings, numbers and booleans
 * pass through, maps become objects, collections become arrays, and any other object becomes an
 * object of its fields.
 */
package com.obdera.med.mobileClass.pad.note.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * Writes maps, lists and plain beans as JSON text (a bean becomes an object of its non-static
 * fields, by field name), the form the note delete request sends.
 */
public class JsonUtil {

	public static String toJson(Map<String, ?> map) {
		return String.valueOf(wrap(map));
	}

	private static Object wrap(Object value) {
		try {
			if (value == null) {
				return JSONObject.NULL;
			}
			if (value instanceof String || value instanceof Number || value instanceof Boolean) {
				return value;
			}
			if (value instanceof Map) {
				JSONObject obj = new JSONObject();
				for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
					obj.put(String.valueOf(e.getKey()), wrap(e.getValue()));
				}
				return obj;
			}
			if (value instanceof Collection) {
				JSONArray array = new JSONArray();
				for (Object item : (Collection<?>) value) {
					array.put(wrap(item));
				}
				return array;
			}
			JSONObject obj = new JSONObject();
			// Fields are gathered from the class up through its superclasses, and a field name
			// repeated higher up overwrites the lower one. Example: a VideoIDs with cwareID "c1"
			// and no videoID gives {"cwareID":"c1"}, since null fields are left out.
			for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int mod = field.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
						continue;
					}
					field.setAccessible(true);
					Object fieldValue = field.get(value);
					if (fieldValue != null) {
						obj.put(field.getName(), wrap(fieldValue));
					}
				}
			}
			return obj;
		} catch (Exception e) {
			// Reflection and JSON errors are rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
