/*
 * Finds a field by name with getDeclaredField, searching from the given class up through its
 * superclasses, and makes it accessible. The read and write helpers start the search from the
 * target's runtime class.
 */
package com.synerel.sdk.base.utils.reflect;

import java.lang.reflect.Field;

/**
 * 按名字读写对象的字段（含父类的私有字段）
 */
public class FieldUtils {

    public static Field getField(Class<?> clz, String name) throws NoSuchFieldException {
        // The most derived class is searched first, so a subclass field hides a same-named one
        // higher up.
        for (Class<?> c = clz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // This is reached only after Object has been searched as well.
        throw new NoSuchFieldException(name + " in " + clz);
    }

    public static Object readField(Object target, String name) throws NoSuchFieldException, IllegalAccessException {
        return getField(target.getClass(), name).get(target);
    }

    public static void writeField(Object target, String name, Object value)
            throws NoSuchFieldException, IllegalAccessException {
        getField(target.getClass(), name).set(target, value);
    }
}
