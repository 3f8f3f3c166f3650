package com.lenovo.lsf.push.stat.vo;

import android.content.Context;
import android.os.Build;

import com.lenovo.lsf.constant.Constant;

/**
 * Describes the engine to the push server (request header EngineDescriptionV2).
 */
public class EngineDescription {

    private EngineDescription() {
    }

    /**
     * "package;engine version name;engine version code;Android API level".
     */
    public static String getHttpHeader(Context context) {
        return context.getPackageName() + ";" + Constant.VERSION_NAME + ";" + Constant.VERSION_CODE + ";"
                + Build.VERSION.SDK_INT;
    }
}
