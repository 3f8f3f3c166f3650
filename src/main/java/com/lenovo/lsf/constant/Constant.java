/*
 * Holds fixed strings: the device package name, a version name and code, and feature switches
 * written as the text "false" rather than as booleans.
 */
package com.lenovo.lsf.constant;

public class Constant {

    private Constant() {
        ;
    }

    public static final String PACKAGE_NAME = "com.lenovo.lsf.device";

    public static final String NEED_EXIT = "false";

    public static final String VERSION_NAME = "V4.6.5.8888sn";
    public static final String VERSION_CODE = "406058888";

    public static final String ENABLE_SDAC = "false";

    public static final String ENABLE_PRW = "false";

    public static final String ENABLE_PUSHOUT = "false";
}
