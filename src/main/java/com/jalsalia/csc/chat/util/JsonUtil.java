/*
 * Maps org.json data onto plain objects by reflection, and objects back to JSON text. Parsing
 * creates the target class with its no-argument constructor. For each declared field whose name is
 * a key, it calls the matching setter, recursing into nested objects and typed lists. Serialising
 * calls the getter of every declared field and drops null, blank-string and empty-list values.
 * json2Listener parses server text into MessageVo objects and passes them to a
 * MessageReceiveListener.
 */
package com.jalsalia.csc.chat.util;

import android.text.TextUtils;

import com.jalsalia.csc.chat.callback.MessageReceiveListener;
import com.jalsalia.csc.chat.vo.MessageVo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * 解析服务器返回的json格式数据，并发给回调函数
	 * 
	 * @param json
	 * @param messageReceiveListener
	 */
	@SuppressWarnings("unchecked")
	public static void json2Listener(String json, MessageReceiveListener messageReceiveListener) throws Exception {
		// Null or empty text does nothing. Text starting with "{" gives one MessageVo and text
		// starting with "[" gives an array. Any other text, including text with leading
		// whitespace, is ignored without error.
		if (!TextUtils.isEmpty(json)) {
			if (json.startsWith("{")) {

				MessageVo msg = formatJSON(json, MessageVo.class);
				messageReceiveListener.receiveMsg(msg);
			} else if (json.startsWith("[")) {

				List<MessageVo> messages = formatJSonArray(json, MessageVo.class);
				MessageVo[] msgs = new MessageVo[messages.size()];
				messageReceiveListener.receiveMsg(messages.toArray(msgs));
			}
		}
	}

	public static <T> List<T> formatJSonArray(String json, Class<T> t) throws Exception {
		JSONArray jarr = new JSONArray(json);

		return formatJsonArray(jarr, t);
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> formatJsonArray(JSONArray jarr, Class<T> t) throws Exception {
		// Nested arrays become untyped lists added as elements through an unchecked cast, and
		// objects are mapped onto t. Strings, numbers, booleans and JSONObject.NULL are added as
		// they are.
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < jarr.length(); i++) {
			Object val = jarr.get(i);
			if (val instanceof JSONArray) {
				T o = (T) formatJsonArray((JSONArray) val, Object.class);

				list.add(o);
			} else if (val instanceof JSONObject) {
				JSONObject jobj = (JSONObject) val;
				T o = formatJSON(jobj, t);

				list.add(o);
			} else {
				T o = (T) val;

				list.add(o);
			}
		}

		return list;
	}

	/**
	 * 将json数据解析到对象中
	 * 
	 * @param jobj
	 * @param t
	 * @return
	 */
	public static <T> T formatJSON(JSONObject jobj, Class<T> t) throws Exception {
		// 获取对象所有变量
		Field[] fields = t.getDeclaredFields();
		// Needs an accessible no-argument constructor on t.
		T o = t.newInstance();
		for (Field f : fields) {
			// Only fields declared on t itself are filled, not inherited ones; JSON keys with no
			// matching field are ignored.
			if (jobj.has(f.getName())) {
				Object jval = jobj.get(f.getName());
				if (jval != null) {
					setDataToField(f, jval, o);
				}
			}
		}
		return o;
	}

	public static <T> T formatJSON(String json, Class<T> t) throws Exception {

		JSONObject jobj = new JSONObject(json);
		return formatJSON(jobj, t);
	}

	/**
	 * 将数据放入到field中
	 * 
	 * @param field
	 * @param value
	 * @param instance
	 */
	private static void setDataToField(Field field, Object value, Object instance) throws Exception {

		String fieldName = field.getName();
		String headString = fieldName.substring(0, 1).toUpperCase();
		// For example, field "msgId" looks up setMsgId.
		String methodName = "set" + headString + fieldName.substring(1);
		Method method = null;
		// Branch order matters. String values always look for a String-parameter setter, whatever
		// the field type. Primitive fields pass the org.json value straight through, relying on
		// invoke to unbox it.
		if (value instanceof String) {
			method = instance.getClass().getDeclaredMethod(methodName, String.class);

		} else if (field.getType().isPrimitive()) {
			method = instance.getClass().getDeclaredMethod(methodName, field.getType());
		} else if (value instanceof JSONArray) {
			JSONArray jarr = (JSONArray) value;
			// Fields declared as List or a supertype get a list parsed with the generic argument
			// as element class, so a List<MessageVo> field gets MessageVo elements. The setter is
			// called here, and method is cleared so it is not called again below. Arrays sent to
			// other field types set nothing.
			if (field.getType().isAssignableFrom(List.class)) {
				method = instance.getClass().getDeclaredMethod(methodName, field.getType());
				Type gt = field.getGenericType();
				List<?> genList;
				if (gt != null && gt instanceof ParameterizedType) {
					ParameterizedType pt = (ParameterizedType) gt;
					// 列表元素类型取泛型参数，无法确定时按Object处理
					Type elementType = pt.getActualTypeArguments()[0];
					Class<?> elementClass = elementType instanceof Class ? (Class<?>) elementType : Object.class;
					genList = formatJsonArray(jarr, elementClass);
				} else {
					genList = formatJsonArray(jarr, Object.class);
				}
				method.invoke(instance, genList);
				method = null;
			}
		} else if (field.getType().isInstance(value)) {
			method = instance.getClass().getDeclaredMethod(methodName, field.getType());
		} else if (value instanceof JSONObject) {
			method = instance.getClass().getDeclaredMethod(methodName, field.getType());
			value = formatJSON((JSONObject) value, field.getType());
		}

		if (method != null) {
			method.invoke(instance, value);
		}

	}

	/**
	 * 转换为Map
	 * 
	 * @param vo
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> toMap(Object vo) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// A null vo gives an empty map.
		if (vo != null) {
			Class<?> oclass = vo.getClass();
			Field[] fields = oclass.getDeclaredFields();
			for (Field field : fields) {
				String fieldName = field.getName();

				Object value = getFieldValue(vo, fieldName, field);

				// 过滤掉空值、空字符串和空数组
				boolean isEmpty = false;
				if (value == null) {
					isEmpty = true;
				} else if (value instanceof List) {
					List<?> l = (List<?>) value;
					if (l.isEmpty()) {
						isEmpty = true;
					}

					// Lists are wrapped as JSONArray so that JSONObject nests them as arrays; an
					// empty list is still dropped below.
					JSONArray array = new JSONArray(l);
					value = array;
				} else if (value instanceof String) {
					String s = String.valueOf(value);

					// Strings of only whitespace count as empty and are left out.
					if (s.trim().isEmpty()) {
						isEmpty = true;
					}

				}
				if (!isEmpty) {

					map.put(fieldName, value);
				}
			}
		}
		return map;
	}

	private static Object getFieldValue(Object obj, String fieldName, Field field) throws Exception {
		String headString = fieldName.substring(0, 1).toUpperCase();
		String getPrefix = "get";
		// Only primitive boolean uses "is", so field "read" of type boolean maps to isRead, while
		// a Boolean field still uses get.
		if (field.getType().equals(boolean.class)) {
			getPrefix = "is";
		}
		String methodName = getPrefix + headString + fieldName.substring(1);

		// getDeclaredMethod finds only methods declared on the object's own class, so a field
		// without its own getter there throws NoSuchMethodException to the caller.
		Method method = obj.getClass().getDeclaredMethod(methodName);
		return method.invoke(obj);
	}

	public static String toJsonString(Object obj) throws Exception {
		Map<String, Object> map = toMap(obj);

		// An object with every field empty serialises to "{}".
		JSONObject jsonObject = new JSONObject(map);

		return jsonObject.toString();
	}

}
