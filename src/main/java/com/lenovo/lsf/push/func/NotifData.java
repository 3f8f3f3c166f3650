package com.lenovo.lsf.push.func;

import android.content.Intent;

import org.json.JSONObject;

/**
 * A notification that another package shows for the push engine (see MagicNotify).
 */
public class NotifData {
    public int notifID;
    public String title;
    public String content;
    public String fbid;
    public int flags;
    public int defaults;
    public boolean forceShow;
    public Intent delete;
    public String targetPkg;
    public int iconId;
    public String progressImgPath;
    public JSONObject progressRes;
    public JSONObject progressValue;
}
