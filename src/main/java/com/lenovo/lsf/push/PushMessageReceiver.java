/*
 * Base broadcast receiver that sorts incoming push intents into push-ticket results, a log-only
 * case and message bodies. It hands them to subclass hooks or to a display service. onReceive
 * refreshes logging and calls runAction, catching runtime errors. A body that carries the
 * versioned wrapper keys is parsed as JSON. Its app_push payload is decrypted with an embedded
 * public key, and an app_test payload passes through unchanged. Both are then rewritten by
 * passToSDK to name a target app. Any other body goes straight to onReceiveMsg.
 */
package com.lenovo.lsf.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lenovo.lsf.common.SettingsUtil;
import com.lenovo.lsf.push.log.PushEngineLogger;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.util.AppUtil;
import com.lenovo.lsf.push.util.PushRSAUtil;
import com.lenovo.lsf.push.util.PushReg;

import org.json.JSONObject;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "PushMessageReceiver";
    /**
     * Highest msg_ver accepted; newer versions are dropped.
     */
    private static final int CURRENT_VERSION = 1;

    private static final String MSG_TYPE_NAME = "msg_type";
    private static final String MSG_VERSION_NAME = "msg_ver";
    private static final String INNER_BODY_NAME = "lsf_push_inner_body";
    private static final String MSG_TYPE_APP_TEST = "app_test";
    private static final String MSG_TYPE_APP_PUSH = "app_push";

    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            PushEngineLogger.updateLogStatus(context);
            PushLog.i(context, TAG, "onReceive : " + intent.getAction());
            runAction(context, intent);
        }catch(RuntimeException re){
            PushLog.e(context, TAG, "e="+re);
        }
    }

    private void passToSDK(Context context, String sid, String myPkg, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Inserts the target right after the opening tag. Example: sid "s1" and package "a.b" turn
        // "<SysMessage>x" into
        // "<SysMessage><TargetApp><PackageName>s1:a.b</PackageName></TargetApp>x". A message
        // without the tag is sent unchanged.
        String oldXml = "<SysMessage>";
        String newXml = oldXml + "<TargetApp><PackageName>" + sid + ":" + myPkg
                + "</PackageName></TargetApp>";
        msg = msg.replace(oldXml, newXml);
        Intent sIntent = AppUtil.newDisplayIntent(context,
                "com.lenovo.lsf.intent.action.APP_SYSTEM_MSG");
        sIntent.putExtra("body", msg);
        context.startService(sIntent);
        PushLog.k(context, "message is sent to SDK in " + myPkg);
    }

    public void runAction(Context c, Intent intent) {
        String ptResult = intent.getStringExtra("result");
        String body = intent.getStringExtra("body");
        String myPkg = c.getPackageName();
        String fbid = intent.getStringExtra("messagefbid");
        // The branch order sets precedence: a result wins over fbid, and fbid wins over body. An
        // intent with none of them is ignored.
        if (!TextUtils.isEmpty(ptResult)) {//PT
            // The stored ticket is updated only when isOnM holds and both extras are present, but
            // onReceivePT runs in every case.
            if (SettingsUtil.isOnM(c)) {
                String pt = intent.getStringExtra("push_ticket");
                String pExpired = intent.getStringExtra("expired");
                if (!TextUtils.isEmpty(pt) && !TextUtils.isEmpty(pExpired)) {
                    PushReg.updatePT(c, myPkg, pt, pExpired);
                }
            }
            onReceivePT(c, intent);
            // After a ticket result, asks the display service to check for system messages.
            Intent sIntent = AppUtil.newDisplayIntent(c,
                    "com.lenovo.lsf.intent.internal.CHECK_SYSTEM_MSG");
            c.startService(sIntent);
        }else if(!TextUtils.isEmpty(fbid)){
        	PushLog.k(c, "QieZi fbid and tilte to : " + myPkg);
        }else if (!TextUtils.isEmpty(body)) {
            dealWithMsg(c, intent, body, myPkg);
        }
    }

    private void dealWithMsg(Context context, Intent intent, String body, String myPkg) {
        // A plain substring test, so a body that mentions all three names anywhere is sent to JSON
        // parsing. If that parse fails, the message is logged and dropped, not passed to
        // onReceiveMsg.
        if (!(body.contains(MSG_TYPE_NAME) && body.contains(MSG_VERSION_NAME) && body
                .contains(INNER_BODY_NAME))) {
            onReceiveMsg(context, intent);
            PushLog.k(context, "message is sent to app directly : " + myPkg);
            return;
        }
        try {
            JSONObject jo = new JSONObject(body);

            int version = jo.optInt(MSG_VERSION_NAME, -1);
            // A missing version reads as -1 and is dropped; with CURRENT_VERSION 1, a msg_ver of 2
            // is dropped as well.
            if (version <= 0 || version > CURRENT_VERSION)
                return;

            String msg = jo.optString(INNER_BODY_NAME, "");
            String type = jo.optString(MSG_TYPE_NAME, "");
            String sid = intent.getAction();
            // For this action the sid travels in an extra; for any other action the action string
            // itself is used as the sid.
            if ("com.lenovo.lsf.device.ANDROID_L_MSG".equals(sid)) {
                sid = intent.getStringExtra("sid");
            }
            if (MSG_TYPE_APP_PUSH.equals(type)) {
                String pubKey = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJLzBpCJiZF79j3xfX9W5OwU7CRUlhs_IjvBcDPHSxeJAQogKnPHfG4Pa7iNX8trRKitZKHHDwNW0b_pWyFqSvMCAwEAAQ";
                // An empty or null decryption result makes passToSDK return without starting the
                // service.
                msg = PushRSAUtil.decodeSecretByPubKey(pubKey, msg);
                passToSDK(context, sid, myPkg, msg);
            } else if (MSG_TYPE_APP_TEST.equals(type)) {
                passToSDK(context, sid, myPkg, msg);
            }
        } catch (Exception e) {
            PushLog.e(context, TAG, "runAction.e="+e);
        }
    }

    /**
     * Subclass hooks: onReceiveMsg gets bodies without the wrapper, and onReceivePT gets every
     * ticket result.
     */
    public abstract void onReceiveMsg(Context context, Intent intent);
    public abstract void onReceivePT(Context context, Intent intent);
}
