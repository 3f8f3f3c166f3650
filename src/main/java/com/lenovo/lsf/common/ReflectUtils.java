package com.lenovo.lsf.common;

import java.lang.reflect.Method;

/**
 * Calls methods that a platform may lack; null when the class or method is missing or fails.
 */
public class ReflectUtils {

    private ReflectUtils() {
    }

    /**
     * Calls the static method of the named class.
     */
    public static Object invokeClass(String className, String method, Class<?>[] types, Object... args) {
        try {
            return call(Class.forName(className), null, method, types, args);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Object invoke(Object target, String method, Class<?>[] types, Object... args) {
        if (target == null) {
            return null;
        }
        return call(target.getClass(), target, method, types, args);
    }

    private static Object call(Class<?> cls, Object target, String name, Class<?>[] types, Object... args) {
        try {
            Method m = cls.getMethod(name, types == null ? new Class<?>[0] : types);
            return m.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }
}
