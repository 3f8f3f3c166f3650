package com.lenovo.lsf.push.func;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lenovo.lsf.push.dao.SysMessage;
import com.lenovo.lsf.push.dao.SysMsgStatus;
import com.lenovo.lsf.push.download.DownloadConstants;
import com.lenovo.lsf.push.download.DownloadRequest;
import com.lenovo.lsf.push.download.DownloadStatus;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.stat.AbstractData;
import com.lenovo.lsf.push.stat.AppDump;
import com.lenovo.lsf.push.stat.FeedBackDataImpl;
import com.lenovo.lsf.push.stat.vo.AppInstall;
import com.lenovo.lsf.push.ui.DisplayManager;
import com.lenovo.lsf.push.util.AppUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Installs the downloaded apps through the system installer (the user confirms there), and finds
 * out afterwards which of them got installed.
 */
public class InstallManager {
    private static final String TAG = "InstallManager";

    private InstallManager() {
    }

    public static void install(Context context, DownloadRequest dr) {
        PushLog.i(context, TAG, "install : " + dr.filePath);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(new File(dr.filePath)), "application/vnd.android.package-archive");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * For each download the user asked for: once the app of its message (extra packname of the
     * message's intent, at least version lastver) is installed, the install is kept as feedback
     * (an engine upgrade for the engine apk) and in AppDump, and the message ends.
     */
    public static void checkManualInstall(Context context) {
        ArrayList<DownloadRequest> list = new ArrayList<DownloadRequest>(
                DownloadStatus.getInstance(context).getRequestList());
        for (DownloadRequest dr : list) {
            SysMessage msg = SysMsgStatus.getInstance(context).getRunningMsg(dr.fbid);
            if (msg == null || !dr.confirmed || !DownloadConstants.STATUS_SUCCESSFUL.equals(dr.status)) {
                continue;
            }
            try {
                Intent intent = Intent.parseUri(msg.intentUri, Intent.URI_INTENT_SCHEME);
                String pkg = intent.getStringExtra("packname");
                String lastver = intent.getStringExtra("lastver");
                int verCode = AppUtil.getVersionCode(context, pkg);
                if (verCode < 0 || (!TextUtils.isEmpty(lastver) && verCode < Integer.parseInt(lastver))) {
                    continue;
                }
                AppInstall app = new AppInstall();
                app.messageFBID = dr.fbid;
                app.packageName = pkg;
                app.currentVersion = String.valueOf(verCode);
                app.targetVersion = lastver;
                app.result = AbstractData.SUCCESS;
                if (AppUtil.isApk(pkg)) {
                    FeedBackDataImpl.getInstance(context).engineUpgrade(app);
                } else {
                    FeedBackDataImpl.getInstance(context).appInstall(app);
                }
                AppDump.addAppEntry(context, app, AppDump.APP_INFO);
                DisplayManager.instance(context).endTask(dr.fbid, AbstractData.SUCCESS);
            } catch (Exception e) {
                PushLog.e(context, TAG, "checkManualInstall : " + e);
            }
        }
    }
}
