/*
 * Wraps each element of a list in a BaseAdapterModel, and every model gets the same view type.
 */
package com.britenix.lafaso.utils;

import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;

import java.util.ArrayList;
import java.util.List;

/**
 * BasicAdapter 帮助类
 * 
 */
public class AdapterUtil {
	/**
	 * The result is always a new list. It is empty when obj is null, is not a List, or is empty.
	 * For example, a three-element list with type 2 gives three models of type 2, in the same
	 * order.
	 */
	public static List<BaseAdapterModel> toBaseAdapterModelList(Object obj, int type) {
		List<BaseAdapterModel> list = new ArrayList<BaseAdapterModel>();
		if (obj != null && obj instanceof List<?>) {
			List<?> objList = (List<?>) obj;
			if (!objList.isEmpty()) {
				for (Object t : objList) {
					BaseAdapterModel model = new BaseAdapterModel();
					model.setType(type);
					model.setData(t);
					list.add(model);
				}
			}
		}
		return list;
	}
}
