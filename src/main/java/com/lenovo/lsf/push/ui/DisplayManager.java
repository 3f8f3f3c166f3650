package com.lenovo.lsf.push.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lenovo.lsf.push.PushSDK;
import com.lenovo.lsf.push.dao.SysMessage;
import com.lenovo.lsf.push.dao.SysMsgStatus;
import com.lenovo.lsf.push.download.DownloadConstants;
import com.lenovo.lsf.push.download.DownloadController;
import com.lenovo.lsf.push.download.DownloadRequest;
import com.lenovo.lsf.push.download.DownloadStatus;
import com.lenovo.lsf.push.download.ProgressBarManager;
import com.lenovo.lsf.push.func.InstallManager;
import com.lenovo.lsf.push.func.MagicNotify;
import com.lenovo.lsf.push.func.NotifData;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.stat.AbstractData;
import com.lenovo.lsf.push.stat.FeedBackDataImpl;
import com.lenovo.lsf.push.stat.vo.NacData;
import com.lenovo.lsf.push.util.AppUtil;

/**
 * Shows the system messages that DisplayTrigger lets through, as a pop-up (show type "popup",
 * in DisplayActivity) or a notification, keeps them running in SysMsgStatus until they end, and
 * acts on their clicks: the message's app is downloaded and installed, or its intent started.
 */
public class DisplayManager {
    private static final String TAG = "DisplayManager";
    private static DisplayManager instance = null;
    private final Context context;
    private final NotificationManager nm;

    private DisplayManager(Context context) {
        this.context = context.getApplicationContext();
        nm = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static synchronized DisplayManager instance(Context context) {
        if (instance == null) {
            instance = new DisplayManager(context);
        }
        return instance;
    }

    /**
     * Notifications are on (PushSDK.setNotifStatus), or the message forces itself.
     */
    public boolean isShowNotif(SysMessage msg) {
        return msg.forceShow || PushSDK.getNotifStatus(context);
    }

    public void showMsg(SysMessage msg) {
        String fbid = msg.messageFBID;
        SysMsgStatus.getInstance(context).addRunning(msg);
        FeedBackDataImpl feedback = FeedBackDataImpl.getInstance(context);
        if (!isShowNotif(msg)) {
            feedback.displayMessages(fbid, "ERROR_NOTIF_DISABLED");
            endTask(fbid, "ERROR_NOTIF_DISABLED");
        } else if (msg.show != null && "popup".equals(msg.show.type)) {
            Intent i = new Intent(context, DisplayActivity.class);
            i.putExtra("messagefbid", fbid);
            i.putExtra("topActivity", AppUtil.getTopActivityName(context));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            feedback.displayMessages(fbid, AbstractData.SUCCESS);
        } else if (!sendMagicNotif(msg)) {
            Notification n = new Notification.Builder(context)
                    .setSmallIcon(android.R.drawable.stat_notify_more)
                    .setContentTitle(msg.notifTitle)
                    .setContentText(msg.notifContent)
                    .setContentIntent(getPending(DisplayService.CLICK_NOTIF, fbid))
                    .setDeleteIntent(getPending(DisplayService.CLEAR_NOTIF, fbid))
                    .setAutoCancel(true)
                    .build();
            nm.notify(getNotifId(fbid), n);
            feedback.displayMessages(fbid, AbstractData.SUCCESS);
        }
    }

    /**
     * Shows the notification in the name of the message's icon package, if it has one; the
     * result is kept as NAC feedback.
     */
    private boolean sendMagicNotif(SysMessage msg) {
        String fakePkg = DisplayAdapter.getFakePkg(context, msg);
        if (fakePkg == null) {
            return false;
        }
        NotifData data = new NotifData();
        data.notifID = getNotifId(msg.messageFBID);
        data.title = msg.notifTitle;
        data.content = msg.notifContent;
        data.fbid = msg.messageFBID;
        data.forceShow = msg.forceShow;
        data.targetPkg = fakePkg;
        data.iconId = MagicNotify.getIconId(context, fakePkg);
        data.delete = newIntent(DisplayService.CLEAR_NOTIF, msg.messageFBID);
        NacData nac = new NacData();
        nac.messageFBID = msg.messageFBID;
        boolean sent = MagicNotify.sendNotif(context, "type_notif", data);
        nac.result = sent ? AbstractData.SUCCESS : DownloadConstants.ERROR_NAC_FAILED;
        FeedBackDataImpl.getInstance(context).addNacData(nac);
        return sent;
    }

    /**
     * The user took the message: its app is downloaded (or installed at once when it was
     * downloaded before), else its intent is started and the message ends.
     */
    public void click(String fbid) {
        SysMessage msg = SysMsgStatus.getInstance(context).getRunningMsg(fbid);
        if (msg == null) {
            return;
        }
        nm.cancel(getNotifId(fbid));
        FeedBackDataImpl.getInstance(context).clickMessages(fbid, AbstractData.SUCCESS);
        String url = msg.preDownload == null ? null : msg.preDownload.url;
        if (!TextUtils.isEmpty(url)) {
            DownloadRequest dr = DownloadStatus.getInstance(context).getRequest(fbid);
            if (dr != null && DownloadConstants.STATUS_SUCCESSFUL.equals(dr.status)) {
                dr.confirmed = true;
                InstallManager.install(context, dr);
            } else {
                DisplayAdapter.addDownload(context, fbid, url, msg.notifTitle, "");
            }
            return;
        }
        try {
            Intent i = Intent.parseUri(msg.intentUri, Intent.URI_INTENT_SCHEME);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Exception e) {
            PushLog.e(context, TAG, "click : " + e);
        }
        endTask(fbid, AbstractData.SUCCESS);
    }

    /**
     * A notification was cleared: the download's progress bar (CLEAR_PROGRESS) cancels the
     * download, the message's own notification cancels the message.
     */
    public void clearNotif(String fbid, String eventName) {
        String error = ProgressBarManager.CLEAR_PROGRESS.equals(eventName) ? AbstractData.ERROR_CANCELED_PROGRESS_BAR
                : AbstractData.ERROR_CANCELED;
        if (DownloadStatus.getInstance(context).getRequest(fbid) != null) {
            AbstractData.addAppDownload(context, "", "", fbid, error);
        }
        endTask(fbid, error);
    }

    /**
     * Ends the message: it leaves the running ones, its notification and download go.
     */
    public void endTask(String fbid, String result) {
        PushLog.i(context, TAG, "endTask : fbid=" + fbid + ", result=" + result);
        SysMessage msg = SysMsgStatus.getInstance(context).remove(fbid);
        if (msg != null) {
            msg.result = result;
        }
        nm.cancel(getNotifId(fbid));
        DownloadController.instance(context).cancelTask(fbid);
    }

    static int getNotifId(String fbid) {
        return fbid == null ? 0 : fbid.hashCode();
    }

    private Intent newIntent(String action, String fbid) {
        Intent i = AppUtil.newDisplayIntent(context, action);
        i.putExtra("fbid", fbid);
        return i;
    }

    private PendingIntent getPending(String action, String fbid) {
        return PendingIntent.getService(context, getNotifId(fbid), newIntent(action, fbid),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
