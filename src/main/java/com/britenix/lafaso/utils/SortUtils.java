package com.britenix.lafaso.utils;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtils {

	/**
	 * Sorts the list by the text a getter of its items returns (e.g. "getFirstSpell"); sortType
	 * "desc" sorts backwards. The getter takes parameterTypes/params (null for none).
	 */
	public static <T> void sortByString(List<T> list, final String methodName, final Class<?>[] parameterTypes,
			final Object[] params, final String sortType) {
		if (list == null || list.size() < 2) {
			return;
		}
		Collections.sort(list, new Comparator<T>() {
			@Override
			public int compare(T a, T b) {
				String va = value(a);
				String vb = value(b);
				int ret = va.compareTo(vb);
				return "desc".equalsIgnoreCase(sortType) ? -ret : ret;
			}

			private String value(T item) {
				try {
					Method m = item.getClass().getMethod(methodName, parameterTypes == null ? new Class[0] : parameterTypes);
					Object v = m.invoke(item, params == null ? new Object[0] : params);
					return v == null ? "" : v.toString();
				} catch (Exception e) {
					return "";
				}
			}
		});
	}
}
