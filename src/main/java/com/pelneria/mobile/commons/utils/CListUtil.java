package com.pelneria.mobile.commons.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 集合校验等容错处理
 * 
 */
public class CListUtil {

	/**
	 * 为防止空集合造成的异常，使用此方法过滤<br>
	 * 使用此方法保持API接口向上兼容，将空的集合转化为“无长度的列表”
	 * 
	 * @param tagetList
	 * @return 与tagetList同一集合<br>
	 *         等效于“无长度的列表”
	 */
	public static List filter(List tagetList) {
		// A non-null list is returned as the same instance, so changes to the result change the
		// caller's list.
		if (tagetList == null) {
			return new ArrayList(0);
		} else {
			return tagetList;
		}
	}

	/**
	 * 为防止空集合造成的异常，使用此方法过滤<br>
	 * 使用此方法保持API接口向上兼容，将空的集合转化为“无长度的集合”
	 * 
	 * @param target
	 * @return 与target同一集合<br>
	 *         等效于“无长度的集合”
	 */
	public static HashSet filterHashSet(HashSet target) {
		if (target == null) {
			return new HashSet();
		} else {
			return target;
		}
	}

	/**
	 * 清理集合，如果此集合为空，则创建一个空的集合
	 * 
	 * @param tagetList
	 * @return 与tagetList同一集合<br>
	 *         为“无长度数列”
	 */
	public static List clear(List tagetList) {
		// A non-null list is cleared in place. For null, a new list is returned, so callers must
		// use the return value.
		if (tagetList == null) {
			tagetList = new ArrayList(0);
		} else {
			tagetList.clear();
		}

		return tagetList;
	}

	/**
	 * 清理集合，如果此集合为空，则创建一个空的集合
	 * 
	 * @param target
	 * @return 与target同一集合<br>
	 *         为“无长度集合”
	 */
	public static HashSet clear(HashSet target) {
		if (target == null) {
			target = new HashSet(0);
		} else {
			target.clear();
		}

		return target;
	}

	/**
	 * 集合是否为空
	 * 
	 * @param tagetList
	 *            集合没有长度或者无初始化
	 * @return true:集合为null或长度为0
	 */
	public static boolean isEmpty(List tagetList) {
		return tagetList == null || tagetList.size() == 0;
	}

	/**
	 * Returns 0 for null.
	 */
	public static int getSize(List targetList) {
		int size = 0;
		if (!isEmpty(targetList)) {
			size = targetList.size();
		}

		return size;
	}

	/**
	 * 数组是否为空
	 * 
	 * @param objList
	 *            数组没有长度或者无初始化
	 * @return true:数组为null或长度为0
	 */
	public static boolean isEmpty(Object... objList) {
		// Varargs: isEmpty() with no arguments is true, and a single non-null object becomes a
		// one-element array, so it is false. List arguments resolve to the List overload instead.
		return objList == null || objList.length == 0;
	}

	/**
	 * 集合是否为空
	 * 
	 * @param target
	 *            集合没有长度或者无初始化
	 * @return true:为空
	 */
	public static boolean isEmptySet(HashSet target) {
		return target == null || target.size() == 0;
	}

	/**
	 * 清空集合中的元素
	 * 
	 * @param targetMap
	 */
	public static void clear(Map targetMap) {
		// A null map is ignored.
		if (targetMap != null) {
			targetMap.clear();
		}
	}
}
