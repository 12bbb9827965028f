/*
 * Keeps a static pool of template views keyed by template name, so a view built for a template can
 * be handed out again once it has been detached from its parent. getViewByTepmlateName first looks
 * for a pooled view with no parent; only when none is found does it build one through
 * ModeViewSwitch and add it to the pool. clear empties every set and drops the map. The static map
 * has no locking.
 */
package com.pelneria.mobile.sale;

import android.content.Context;
import android.view.View;

import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.view.dynamicLayout.ModeViewSwitch;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class TemplateViewHelper {
    /**
     * Created lazily by getTemplateViewMap and set back to null by clear, so the next call after
     * clear builds a fresh map.
     */
    private static HashMap<String, HashSet<View>> templateViewMap = null;

    private static HashMap<String, HashSet<View>> getTemplateViewMap() {
        if (templateViewMap == null) {
            templateViewMap = new HashMap<String, HashSet<View>>();
        }
        return templateViewMap;
    }

    private static void putViewForTemplate(String templateName, View view) {
        // Empty names and null views are ignored. Because the views sit in a HashSet, adding the
        // same view twice keeps only one entry.
        if (!StringUtil.isEmpty(templateName) && view != null) {
            HashMap<String, HashSet<View>> viewMap = getTemplateViewMap();
            HashSet<View> viewSet = viewMap.get(templateName);
            if (viewSet == null) {
                viewSet = new HashSet<View>();
                viewMap.put(templateName, viewSet);
            }
            viewSet.add(view);
        }
    }

    public static View getViewByTepmlateName(Context context, String templateName) {
        View contentView = null;
        if (!StringUtil.isEmpty(templateName)) {
            HashMap<String, HashSet<View>> viewMap = getTemplateViewMap();
            HashSet<View> viewSet = viewMap.get(templateName);
            if (viewSet != null) {
                for (View view : viewSet) {
                    // A view still attached to a parent is in use on screen, so only detached
                    // views are reused.
                    if (view != null  && view.getParent() == null) {
                        contentView = view;
                        break;
                    }
                }
            }
            if (contentView == null) {
                contentView = ModeViewSwitch.getModeView(context, templateName).getView();
                putViewForTemplate(templateName, contentView);
            }
        }
        // Returns null when the template name is empty.
        return contentView;
    }

    public static void clear() {
        if (templateViewMap != null) {
            for (Map.Entry<String, HashSet<View>> entry : templateViewMap.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    entry.getValue().clear();
                }
            }
            templateViewMap.clear();
            templateViewMap = null;
        }
    }
}
