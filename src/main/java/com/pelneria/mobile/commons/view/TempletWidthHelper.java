/*
 * Caches image view widths per template name and view index in a two-level map that is created
 * lazily on first use. Template names are normalized by StringUtil.filterString before use as
 * keys. An empty name is ignored, and a missing entry reads as -1. clear drops the whole map, and
 * the next call creates a new one.
 */
package com.pelneria.mobile.commons.view;

import com.pelneria.mobile.commons.pay.wappay.StringUtil;

import java.util.HashMap;

public class TempletWidthHelper implements ITempletWidthHelper{
	
	private HashMap<String, HashMap<Integer, Integer>> templeteWidthMap = null;
	
	private void initTempleteWidthMap() {
		if (templeteWidthMap == null) {
			templeteWidthMap = new HashMap<String, HashMap<Integer,Integer>>();
		}
	}

	@Override
	public int getImageViewWidth(String templetName, int imgViewIndex) {
		if (!StringUtil.isEmpty(templetName)) {
			initTempleteWidthMap();
			HashMap<Integer, Integer> subMap = templeteWidthMap.get(StringUtil.filterString(templetName));
			if (subMap != null) {
				Integer value = subMap.get(imgViewIndex);
				if (value != null) {
					return value;
				}
			}
		}
		// -1 means no width is stored for this name and index, or the name was empty.
		return -1;
	}

	@Override
	public void setImageViewWidth(String templetName, int imgViewIndex,
			int imgWidth) {
		if (!StringUtil.isEmpty(templetName)) {
			initTempleteWidthMap();
			String key = StringUtil.filterString(templetName);
			HashMap<Integer, Integer> subMap = templeteWidthMap.get(key);
			if (subMap == null) {
				subMap = new HashMap<Integer, Integer>();
				templeteWidthMap.put(key, subMap);
			}
			subMap.put(imgViewIndex, imgWidth);
		}
	}

	@Override
	public void clear() {
		if (templeteWidthMap != null) {
			templeteWidthMap.clear();
			// Sets the map to null after clearing it, so the next get or set builds a fresh one.
			templeteWidthMap = null;
		}
	}
}
