package com.lenovo.lsf.push.ui;

import android.content.Context;
import android.os.Environment;

import com.lenovo.lsf.push.dao.SysMessage;
import com.lenovo.lsf.push.dao.SysMsgStatus;
import com.lenovo.lsf.push.download.DownloadConstants;
import com.lenovo.lsf.push.download.DownloadController;
import com.lenovo.lsf.push.download.DownloadRequest;
import com.lenovo.lsf.push.download.DownloadStatus;
import com.lenovo.lsf.push.download.IDownloadAdapter;
import com.lenovo.lsf.push.func.InstallManager;
import com.lenovo.lsf.push.stat.AbstractData;
import com.lenovo.lsf.push.util.AppUtil;

import java.io.File;

/**
 * The downloads of the system messages: started here, their results kept as feedback; a finished
 * download that the user asked for is installed.
 */
public class DisplayAdapter implements IDownloadAdapter {

    /**
     * option as DownloadRequest.getOption writes it: "(pre_download)" downloads ahead of the
     * user's click, "(wifi_only)" on Wi-Fi only; without "(pre_download)" the user asked for it.
     */
    public static void addDownload(Context context, String fbid, String url, String title, String option) {
        DownloadRequest dr = new DownloadRequest();
        dr.fbid = fbid;
        dr.url = url;
        dr.title = title;
        dr.predownload = option.contains(DownloadConstants.PRE_DOWNLOAD);
        dr.netMode = option.contains(DownloadConstants.WIFI_ONLY) ? DownloadConstants.NET_WIFI
                : DownloadConstants.NET_ALL;
        dr.confirmed = !dr.predownload;
        dr.showProgress = !dr.predownload;
        dr.barCancelable = true;
        dr.filePath = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fbid + ".apk")
                .getPath();
        dr.adapterName = DisplayAdapter.class.getName();
        SysMessage msg = SysMsgStatus.getInstance(context).getRunningMsg(fbid);
        dr.fakePkg = msg == null ? null : getFakePkg(context, msg);
        DownloadController.instance(context).addTask(dr);
    }

    public static boolean isForceShow(SysMessage msg) {
        return msg.forceShow;
    }

    /**
     * The message's icon package when it is installed, else null.
     */
    public static String getFakePkg(Context context, SysMessage msg) {
        String pkg = msg.notifIconPkg;
        return pkg != null && AppUtil.getVersionCode(context, pkg) >= 0 ? pkg : null;
    }

    @Override
    public void downloadSuccess(Context context, String fbid) {
        DownloadRequest dr = DownloadStatus.getInstance(context).getRequest(fbid);
        AbstractData.addAppDownload(context, "", "", fbid,
                dr.predownload ? DownloadConstants.SUCCESS_PRE_DOWNLOAD : AbstractData.SUCCESS);
        if (dr.confirmed) {
            InstallManager.install(context, dr);
        }
    }

    @Override
    public void downloadFailed(Context context, String fbid, String error) {
        AbstractData.addAppDownload(context, "", "", fbid, error);
        DisplayManager.instance(context).endTask(fbid, error);
    }

    @Override
    public void reportError(Context context, String fbid, String error) {
        AbstractData.addAppDownload(context, "", "", fbid, error);
    }
}
