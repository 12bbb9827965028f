package com.synerel.sdk.makeup.api.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class ParamUtils {
	/**
	 * Null or empty map returns url unchanged. Keys are not encoded, values are UTF-8 URL-encoded,
	 * and a null value becomes "null". "?" is always added: "/p" with {a:"x y"} gives "/p?a=x+y".
	 */
	public static String appendQuery(String url, Map<String, ?> param) {
		if (param != null && !param.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			Set<? extends Map.Entry<String, ?>> entries = param.entrySet();
			for (Map.Entry<String, ?> entry : entries) {
				String k = entry.getKey();
				Object v = entry.getValue();
				sb.append("&").append(k).append("=");
				try {
					sb.append(URLEncoder.encode(String.valueOf(v), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					sb.append(v);
				}
			}
			String query = sb.toString();
			if (!"".equals(query)) {
				// Drops the leading "&" of the first pair.
				query = query.substring(1, query.length());
				url = url + "?" + query;
			}
		}
		return url;
	}

	/**
	 * @param object source object
	 * @param clz  filter fields in clz and its super classes, as long as
	 *             they are sub classes of clzz
	 * @param clzz top class whose fields are collected
	 * @param map  target map
	 * @param filter field filter
	 */
	private static void collectFields(@NonNull Object object, Class<?> clz, @NonNull Class<?> clzz, @NonNull Map<String, String> map, @NonNull FieldFilter filter) {
		// Stops past the top of the hierarchy, or at a class that is no longer a subtype of clzz.
		if (clz == null || !clzz.isAssignableFrom(clz)) {
			return;
		}
		// Superclass fields are handled first, so a same-named subclass field put later overwrites
		// them.
		collectFields(object, clz.getSuperclass(), clzz, map, filter);
		Field[] fields = clz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			// Required to read private fields.
			field.setAccessible(true);
			String value = null;
			try {
				value = String.valueOf(field.get(object));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// String.valueOf turns null into "null", so a field holding the string "null" is
			// skipped too.
			if (value == null || "null".equals(value)) {
				continue;
			}
			filter.accept(field, value, map);
		}
	}

	/**
	 * collect params into map with default param field filter
	 */
	public static void collectParams(@NonNull Object object, @NonNull Class<?> clzz, @NonNull Map<String, String> map) {
		collectParams(object, clzz, map, null);
	}

	/**
	 * collect params into map with specified param field filter
	 */
	public static void collectParams(@NonNull Object object, @NonNull Class<?> clzz, @NonNull Map<String, String> map,
									 FieldFilter filter) {
		// Starts from the runtime class, so subclass fields are collected, not just those of clzz.
		collectFields(object, object.getClass(), clzz,  map, new ParamFieldFilter(filter));
	}

	public interface FieldFilter {

        /**
         * accept field and collect it to params map
         *
         * @return true if the field was accepted
         */
		boolean accept(@NonNull Field field, String value, @NonNull Map<String, String> map);
	}

	public static class ParamFieldFilter implements FieldFilter {

        private FieldFilter delegate;

        public ParamFieldFilter() {
        }

        public ParamFieldFilter(@Nullable FieldFilter filter) {
            this.delegate = filter;
        }

        @Override
        public boolean accept(@NonNull Field field, String value, @NonNull Map<String, String> map) {
            int modifiers = field.getModifiers();

            // skip static private fields
            if (Modifier.isStatic(modifiers) && Modifier.isPrivate(modifiers)) {
                return false;
            }

            if (field.isAnnotationPresent(VipAPIIgnore.class)) {
                return false;
            }

            // A delegate returning false does not block the default put below.
            if (delegate != null && delegate.accept(field, value, map)) {
                return true;
            }

            map.put(field.getName(), value);
            return true;
        }
    }
}
