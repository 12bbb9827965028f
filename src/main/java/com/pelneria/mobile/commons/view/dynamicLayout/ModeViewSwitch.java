/*
 * Maps one-letter template keys to layout view classes and creates instances on request. The
 * static table is filled once, when the class loads. getViewClassNameByTemplateName only looks a
 * key up. getModeView resolves the class name by reflection and invokes its Context constructor,
 * falling back to a DLayout1Average for unknown keys or any of the caught reflection failures.
 */
package com.pelneria.mobile.commons.view.dynamicLayout;

import android.content.Context;

import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.view.BasicModelView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class ModeViewSwitch {
    /**
     * Keys are case-sensitive, so an unmatched key such as "k" instead of "K" yields null from
     * get.
     */
    private static HashMap<String, String> modeViews = new HashMap<String, String>();
    static {
        modeViews.put("D", DLayout1Average.class.getName());
        modeViews.put("B", DLayout2AverageByDivide.class.getName());
        modeViews.put("A", DLayout3Average.class.getName());
        modeViews.put("C", DLayout3AverageByDivide.class.getName());
        modeViews.put("E", DLayout4AverageByDivide.class.getName());
        modeViews.put("K", DLayoutLeft1Right2.class.getName());
        modeViews.put("J", DLayoutLeft2Right1.class.getName());
        modeViews.put("I", DLayoutLeftBig1RightSmall2.class.getName());
        modeViews.put("H", DLayoutLeftSmall2RightBig1.class.getName());
        modeViews.put("G", DLayoutChannel.class.getName());
    }

    public static String getViewClassNameByTemplateName(String templateName) {
        // Returns null either when StringUtil.isEmpty reports the name empty or when no class is
        // registered under it.
        return StringUtil.isEmpty(templateName) ? null : modeViews.get(templateName);
    }

    public static BasicModelView getModeView(Context context, String key) {
        BasicModelView view = null;
        try {
            // A null or unregistered key gives a null name, which skips reflection and leads to
            // the fallback. For example, "K" yields a DLayoutLeft1Right2, while "Z" yields a
            // DLayout1Average.
            String vName = modeViews.get(key);
            if (null != vName) {
                //使用JAVA反射机制调用带Context参数的构造方法
                Class<?> demo = Class.forName(vName);
                // Only the one-argument Context constructor is looked up, so the callback-taking
                // constructor is never chosen here.
                Constructor<?> con = demo.getDeclaredConstructor(new Class<?>[] {
                    Context.class
                });
                con.setAccessible(true);//获得该私有使用权
                view = (BasicModelView) con.newInstance(new Object[] {
                    context
                });
            }
        } catch (IllegalArgumentException e) {
            LFLog.log(e.toString());
        } catch (ClassNotFoundException e2) {
            LFLog.log(e2.toString());
        } catch (NoSuchMethodException e3) {
            LFLog.log(e3.toString());
        } catch (InstantiationException e4) {
            LFLog.log(e4.toString());
        } catch (IllegalAccessException e5) {
            LFLog.log(e5.toString());
        } catch (InvocationTargetException e6) {
            LFLog.log(e6.toString());
        }
        // Every caught failure leaves view null, so a normal return from this method is never
        // null.
        return view == null ? new DLayout1Average(context) : view;
    }
}
