package com.lenovo.lsf.pay.util;

import java.lang.reflect.Method;

/**
 * Calls a static method of a class that may be absent; null when it is absent or throws.
 */
public class ReflectionUtil {

    public static Object invokeStaticMethod(String className, String methodName, Class[] types, Object[] args) {
        try {
            Method method = Class.forName(className).getMethod(methodName, types);
            return method.invoke(null, args);
        } catch (Exception e) {
            LogUtil.debug("invokeStaticMethod " + className + "." + methodName + ": " + e);
            return null;
        }
    }
}
