/*
 * Keeps status-bar progress notifications for downloads up to date. startRefresh starts one
 * background thread that calls doRefresh every three seconds. doRefresh walks the download
 * requests, and getItem builds or updates a cached NotifBarItem per fbid, returning it only when
 * its status text, network text or per-mille progress changed. refreshNotify then either hands
 * that item to MagicNotify once or posts a system notification from a shared layout. The item map
 * and the progress files on disk are also used by cancelTask, which removes both for an fbid.
 */
package com.lenovo.lsf.push.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.lenovo.lsf.push.func.MagicNotify;
import com.lenovo.lsf.push.func.NotifData;
import com.lenovo.lsf.push.func.NotifUtil;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.util.AppUtil;
import com.lenovo.lsf.push.util.FileUtil;
import com.lenovo.lsf.push.util.PushUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载的通知状态栏进度条管理接口
 *
 */
public class ProgressBarManager {

    private static final String TAG = "ProgressBarManager";
    /**
     * Put as the "eventName" extra on every item's delete intent so the clear handler can tell
     * this event apart.
     */
    public static final String CLEAR_PROGRESS = "CLEAR_PROGRESS";

    /**
     * Created lazily inside the class-locked instance method.
     */
    private static ProgressBarManager instance = null;
    private Context mContext;
    /**
     * Volatile so the worker thread's loop test sees the write from stopRefresh without taking
     * runningLock.
     */
    private volatile boolean isRunning = false;
    private Object runningLock = new Object();
    private NotificationManager manager = null;
    /**
     * Keyed by fbid; holds the values last shown for each download so getItem can skip unchanged
     * ones. Entries are removed only by cancelTask.
     */
    private HashMap<String, NotifBarItem> map = null;
    private ProgNotifRes res;

    /**
     * 构造一个通知状态栏进度条管理类，绑定应用级的Context。
     *
     * @param context 用于获取应用级Context的Context
     */
    private ProgressBarManager(Context context) {
        // The singleton outlives its callers, so it keeps the application Context rather than the
        // one passed in.
        this.mContext = context.getApplicationContext();
        manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // ProgNotifRes field initializers read mContext, so it must be built after mContext is
        // assigned.
        res = new ProgNotifRes();
        map = new HashMap<String, NotifBarItem>();
    }

    /**
     * 获取<code>ProgressBarManager</code>单实例
     *
     * @param context 用于获取应用级Context的Context
     *
     * @return 管理通知状态栏进度条实例
     */
    public static synchronized ProgressBarManager instance(Context context) {
        // Only the first caller's context is used; contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new ProgressBarManager(context);
        }

        return instance;
    }

    /**
     * 开始刷新通知状态栏进度条
     *
     */
    public void startRefresh() {
        PushLog.i(mContext, TAG, "startRefresh");

        // isRunning is only written under runningLock, so at most one refresh thread runs
        // at a time. With no network, no thread is started and isRunning stays false.
        synchronized(runningLock) {
            if (isRunning) {
                PushLog.i(mContext, TAG, "startRefresh : is running, return.");
                return;
            }

            if (!PushUtil.hasNet(mContext)) {
                PushLog.i(mContext, TAG, "startRefresh : no network, return.");
                return;
            }

            isRunning = true;

            new Thread() {
                public void run() {
                    try {
                        // Polls every 3000 ms for as long as doRefresh reports a visible,
                        // unfinished request and stopRefresh was not called.
                        while (isRunning && doRefresh()) {
                            // This is Thread.sleep on the worker itself; an interrupt lands in the
                            // InterruptedException catch and ends polling.
                            sleep(3000);
                        }
                    } catch (RuntimeException e) {
                        PushLog.e(mContext, TAG, "e:" + e);
                    } catch (InterruptedException e) {
                        PushLog.e(mContext, TAG, "e:" + e);
                    } finally {
                        // Clears isRunning however the loop ends, so a later startRefresh can
                        // start a new thread.
                        stopRefresh();
                    }
                }
            }.start();
        }
    }

    /**
     * Returns true when at least one request wants a progress bar and is not yet successful, even
     * if its progress is still null or negative. This keeps the poller alive while a download has
     * not reported yet.
     */
    private boolean doRefresh() {
        boolean hasTasks = false;
        DownloadStatus ds = DownloadStatus.getInstance(mContext);
        DownloadController dc = DownloadController.instance(mContext);
        ArrayList<DownloadRequest> requestList = ds.getRequestList();
        // One RemoteViews instance is shared by every notification refreshed in this pass.
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), res.layoutV);
        for(DownloadRequest dr : requestList) {
            if(!dr.showProgress || "STATUS_SUCCESSFUL".equals(dr.status)) {
                //不显示进度条或已经下载完成
                continue;
            }

            try {
                // If getDownloadStatus throws, hasTasks is not set for this request, and
                // cancelTask drops its notification, progress files and cached item.
                DownloadItemStatus progress = dc.getDownloadStatus(dr.fbid);
                hasTasks = true;//有下载任务，定时器可以继续执行
                if ((null == progress) || progress.soFar < 0) {
                    continue;
                }

                //只更新有更改的item
                NotifBarItem item = getItem(dr, progress);
                if(null != item) {
                    refreshNotify(mContext, item, remoteViews);
                }
            } catch (RuntimeException e) {
                PushLog.e(mContext, TAG, "doRefresh: e=" + e);
                cancelTask(dr.fbid, false);
            }
        }

        return hasTasks;
    }

    /**
     * Picks the network text from netMode and creates the cached item on first sight. Example:
     * total 2,000,000, soFar moving from 1,000,000 to 1,000,500 gives 500 per mille both times, so
     * null is returned unless status or net text changed; about 2,000 bytes are needed to move one
     * step.
     */
    private NotifBarItem getItem(DownloadRequest dr, DownloadItemStatus progress) {
        String net = PushUtil.getString(mContext, "download_in_wifi_mobile");
        if(dr.netMode == DownloadConstants.NET_WIFI) {
            net = PushUtil.getString(mContext, "download_in_wifi_only");
        }
        String status = getStatusString(progress.status);

        NotifBarItem item = map.get(dr.fbid);
        if(null == item) {
            item = new NotifBarItem(dr);
            map.put(dr.fbid, item);
        }

        // On the first visit percent is still -1, giving -1000, so the first real value always
        // counts as a change.
        int oldPercent = (int)(item.percent * 1000); //放大1000，去掉小数位后返回

        // total is latched from the first positive report and later totals are ignored. Until one
        // arrives the item stays cached with total -1 and is retried on the next pass.
        if(item.total <= 0) {
            item.total = progress.total;
            if(item.total <= 0) {
                return null;
            }
        }

        item.soFar = progress.soFar;
        // Not clamped: a soFar larger than total gives a value above 1.
        item.percent = (float)item.soFar / (float)item.total;
        int newPercent = (int)(item.percent * 1000); //放大1000，去掉小数位后返回

        if(!item.status.equals(status) ||
                (newPercent != oldPercent) ||
                !net.equals(item.net)) {
            item.net = net;
            item.status = status;
            return item; //需要更新status，percent，net信息
        }

        return null;
    }

    /**
     * An unrecognised code yields an empty string, which equals a new item's initial status.
     */
    private String getStatusString(String code) {
        String status = "";
        if ("STATUS_FAILED".equals(code)) {
            status = PushUtil.getString(mContext, "progress_wait_retry");
        } else if ("STATUS_NOT_EXIST".equals(code)) {
            status = PushUtil.getString(mContext, "progress_task_not_exist");
        } else if ("STATUS_PAUSED".equals(code)) {
            status = PushUtil.getString(mContext, "progress_wait_network");
        } else if ("STATUS_RUNNING".equals(code)) {
            status = PushUtil.getString(mContext, "progress_downloading");
        } else if ("STATUS_SUCCESSFUL".equals(code)) {
            status = PushUtil.getString(mContext, "progress_downloaded");
        }

        return status;
    }

    /**
     * With no NotifData, a system notification is always posted. With data, magicResult drives it:
     * null means send once, "end" means only persist progress, and "force_show" falls through to
     * the system notification.
     */
    private void refreshNotify(Context context, NotifBarItem item, RemoteViews remoteViews) {
        if (null != item.data) { //尝试调用魔术通知，只需发送一次
            if(null == item.magicResult) { //尚未提交到目标服务
                // Paths are set only on this first attempt; for items without data barPath stays
                // null and writeStatusToFile skips it.
                item.imgPath = FileUtil.getProgressBarPath(context, item.fbid + "_i"); //图片文件路径，用于断点存储
                item.barPath = FileUtil.getProgressBarPath(context, item.fbid); //状态文件路径，用于断点存储

                item.data.progressImgPath = item.imgPath; //服务需要通知栏的图片显示区域
                item.data.progressRes = res.getJsonObject(); //服务需要通知栏的进度条资源
                item.data.progressValue = item.getJsonObject(); //服务需要通知栏的进度条数值
                writeStatusToFile(item.data.progressValue, item.barPath); //将进度值持久化到文件中，用于断点

                // On success every later refresh takes the "end" branch and only rewrites the
                // file.
                boolean result = MagicNotify.sendNotif(context, "type_progress_bar", item.data);
                if(result) { //已成功发出，不再进行系统通知栏显示
                    item.magicResult = "end";
                    return;
                } else { //未成功发出，转入强制显示系统通知
                    // No branch matches "force_show", so this refresh and all later ones draw the
                    // system notification below.
                    item.magicResult = "force_show";
                }
            } else if(item.magicResult.equals("end")) { //已经发出，将最新的进度值写入文件
                writeStatusToFile(item.getJsonObject(), item.barPath); //将进度值持久化到文件中，用于断点
                return; //直接返回，不再进行系统通知栏显示
            }
        }

        //调用系统通知
        int icon = android.R.drawable.stat_sys_download;
        Notification notification = new Notification(icon, item.title, System.currentTimeMillis());
        // Each notify sends the shared RemoteViews with this item's values set just below.
        notification.contentView = remoteViews;
        notification.flags = item.flags;
        notification.contentView.setImageViewResource(res.imageV, icon); //默认显示icon

        //如果下载程序中有自定义的通知图标，需要设置为自定义的，而非缺省的icon
        String resDir = FileUtil.getResDir(mContext, item.fbid);
        // The file name is appended directly, so resDir must end with a path separator.
        Bitmap bmp = BitmapFactory.decodeFile(resDir + "icon.png");
        if (null != bmp) { //真实的<应用图标>
            notification.contentView.setImageViewBitmap(res.imageV, bmp);
        }

        // Scaled to a 0–100 bar with truncation: percent 0.429 shows 42.
        notification.contentView.setProgressBar(res.barV, 100, (int)(item.percent * 100), false);
        notification.contentView.setTextViewText(res.titleV, item.title);
        notification.contentView.setTextViewText(res.netV, item.net);
        notification.contentView.setTextViewText(res.statusV, item.status);
        // Integer KB: soFar 1,536,000 and total 3,072,000 display "(1500/3000KB)".
        notification.contentView.setTextViewText(res.percentV, "(" + (item.soFar / 1024) + "/" + (item.total / 1024) + "KB)");

        notification.deleteIntent = NotifUtil.getServicePending(mContext, item.deleteIntent);
        // The request's notification ID is reused, so each refresh replaces the same notification
        // and cancelTask can cancel it by that ID.
        manager.notify(item.notifId, notification);
    }

    /**
     * Inner (non-static) class because the constructor needs mContext from the outer manager.
     */
    private class NotifBarItem {
        private String fbid = "";
        private int notifId = -1;
        private String title = "";
        private String status = "";
        private String net = "";
        private float percent = -1;
        private long soFar = -1;
        private long total = -1;
        private int flags = 0;
        private String imgPath = "";
        private Intent deleteIntent = null;

        private String magicResult = null; //魔术通知结果，仅当因无法显示导致发系统通知时为“force_show”
        private NotifData data = null; //魔术通知时使用的对象
        private String barPath = null; //用于断点的持久化文件，即通知进度栏图片文件的JSON对象部分

        private NotifBarItem(DownloadRequest dr) {
            this.fbid = dr.fbid;
            this.notifId = dr.notificationID;
            this.title = dr.title;
            // FLAG_AUTO_CANCEL replaces FLAG_NO_CLEAR rather than being combined with it.
            this.flags = Notification.FLAG_NO_CLEAR; //通知不可以被删除
            if (dr.barCancelable) {
                this.flags = Notification.FLAG_AUTO_CANCEL; //通知可以被删除
            }
            // fbid and the event name travel with the delete intent so the handler knows which
            // download's bar was cleared.
            this.deleteIntent = AppUtil.newDisplayIntent(mContext, "com.lenovo.lsf.intent.internal.CLEAR_NOTIF");
            this.deleteIntent.putExtra("fbid", fbid);
            this.deleteIntent.putExtra("eventName", CLEAR_PROGRESS); //需要通知的事件名称
            //调用魔术通知
            if(!TextUtils.isEmpty(dr.fakePkg)) { //不为空时
                // Only requests with a non-empty fakePkg get NotifData; all others always use the
                // system notification.
                this.data = newNotifData(mContext, this, dr.fakePkg);
            }
        }

        /**
         * Snapshot that is written to the bar file and passed as progressValue. A JSONException is
         * swallowed, leaving a partly filled object.
         */
        private JSONObject getJsonObject() {
            JSONObject jo = new JSONObject();
            try {
                jo.put("fbid", fbid);
                jo.put("notifId", notifId);
                jo.put("title", title);
                jo.put("status", status);
                jo.put("net", net);
                jo.put("percent", percent);
                jo.put("soFarAndTotal", (soFar / 1024) + "/" + (total / 1024) + "KB");
                jo.put("flags", flags);
                jo.put("imgPath", imgPath);
            } catch (JSONException e) {
            }

            return jo;
        }
    }

    /**
     * Resources are looked up by name in the app's own package. Field initializers read the outer
     * mContext when the manager is built.
     */
    private class ProgNotifRes {
        String pkg = mContext.getPackageName();
        int layoutV = DownloadUtil.getResourceId(mContext, pkg, "layout", "push_notif_progresbar");
        int imageV = DownloadUtil.getResourceId(mContext, pkg, "id", "push_progressBar_image");
        int barV = DownloadUtil.getResourceId(mContext, pkg, "id", "push_progressBar");
        int titleV = DownloadUtil.getResourceId(mContext, pkg, "id", "push_progressBar_title");
        int netV = DownloadUtil.getResourceId(mContext, pkg, "id", "push_progressBar_net");
        int statusV = DownloadUtil.getResourceId(mContext, pkg, "id", "push_progressBar_status");
        int percentV = DownloadUtil.getResourceId(mContext, pkg, "id", "push_progressBar_percent");
        JSONObject resJo = null;

        /**
         * Built once and cached, so every NotifData gets the same object.
         */
        private JSONObject getJsonObject() {
            //初始化对象
            if(null == resJo) {
                resJo = new JSONObject();
                try {
                    resJo.put("pkg", pkg);
                    resJo.put("layoutV", layoutV);
                    resJo.put("imageV", imageV);
                    resJo.put("barV", barV);
                    resJo.put("titleV", titleV);
                    resJo.put("netV", netV);
                    resJo.put("statusV", statusV);
                    resJo.put("percentV", percentV);
                } catch (JSONException e) {
                }
            }

            return resJo;
        }
    }

    /**
     * Copies identity, title, flags and delete intent from the item and asks for forced display. A
     * RuntimeException is only logged, and the partly filled data is still returned.
     */
    private NotifData newNotifData(Context c, NotifBarItem item, String fakePkg) {
        String tag = "DisplayAdapter";
        NotifData data = new NotifData();
        try {
            data.notifID = item.notifId;
            data.title = item.title;
            data.content = "";
            data.fbid = item.fbid;
            data.flags = item.flags;
            data.defaults = Notification.DEFAULT_LIGHTS;
            data.forceShow = true;
            data.delete = item.deleteIntent;
            data.targetPkg = fakePkg;
            data.iconId = MagicNotify.getIconId(c, fakePkg);
        } catch (RuntimeException e) {
            PushLog.i(c, tag, "bigIntent parse error");
        }

        return data;
    }

    /**
     * Overwrites the whole file each time. A null object or empty path writes nothing, and an
     * IOException is only logged.
     */
    private void writeStatusToFile(JSONObject jo, String path) {
        //写进度到文件中
        try {
            if((null != jo) && !TextUtils.isEmpty(path)) {
                FileOutputStream fos = new FileOutputStream(path);
                try {
                    // getBytes uses the platform default charset.
                    fos.write(jo.toString().getBytes());
                } finally {
                    fos.close();
                }
            }
        } catch (IOException e) {
            PushLog.e(mContext, TAG, "writeStatusToFile:e=" + e);
        }
    }

    /**
     * Recomputes both paths the same way refreshNotify does, so it works even when no item was
     * cached. Delete failures are ignored.
     */
    private void removeStatusFile(String fbid) {
        //将进度条文件删除
        String path = FileUtil.getProgressBarPath(mContext, fbid);
        if(!TextUtils.isEmpty(path)) {
            new File(path).delete();
        }

        //将进度条图片文件删除
        path = FileUtil.getProgressBarPath(mContext, fbid + "_i");
        if(!TextUtils.isEmpty(path)) {
            new File(path).delete();
        }
    }


    /**
     * 停止刷新通知状态栏进度条。
     *
     */
    public void stopRefresh() {
        // Does not interrupt the worker; it notices the flag only after its current sleep, up to
        // three seconds later.
        synchronized(runningLock) {
            isRunning = false;
            PushLog.e(mContext, TAG, "stopRefresh: stopped.");
        }
    }

    /**
     * Package-private; doRefresh calls it with collapse false on error. collapse true also closes
     * the expanded status bar.
     */
    void cancelTask(String fbid, boolean collapse) {
        DownloadStatus ds = DownloadStatus.getInstance(mContext);
        DownloadRequest request = ds.getRequest(fbid);
        if (null != request) { //请求可能已不存在
            // If the request is already gone, its notification ID is unknown here and nothing is
            // cancelled.
            manager.cancel(request.notificationID);
        }

        if(collapse) {
            NotifUtil.collapseStatusBar(mContext);
        }

        removeStatusFile(fbid); //删除进度文件
        // If the request is still listed with showProgress, the next doRefresh creates a fresh
        // item and shows the bar again.
        map.remove(fbid);
    }
}
