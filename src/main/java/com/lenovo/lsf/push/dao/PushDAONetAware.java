package com.lenovo.lsf.push.dao;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lsf.common.Device;
import com.lenovo.lsf.common.HttpUtil;
import com.lenovo.lsf.common.SettingsUtil;
import com.lenovo.lsf.lds.PsServerInfo;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.pid.ErrorResult;
import com.lenovo.lsf.push.pid.GetPidHttpRequest;
import com.lenovo.lsf.push.pid.GetSTHttpRequest;
import com.lenovo.lsf.push.pid.ServiceID;
import com.lenovo.lsf.push.pid.SharedPidDataStore;
import com.lenovo.lsf.push.pid.Ticket;
import com.lenovo.lsf.push.util.AppUtil;
import com.lenovo.lsf.push.util.PushUtil;

/**
 * Base of the push server's clients: holds the service ticket (lpsst) they send. The ticket comes
 * from the account server: the device's pid and password (asked for once and kept by
 * SharedPidDataStore), a ticket granting ticket for them, then a service ticket for the push realm.
 */
public class PushDAONetAware {
    private static final String TAG = "PushDAONetAware";
    private static final String LSF_ST = "lsf_lpsst";
    private static final String REALM = "push.lsf";
    private static volatile boolean needUpdateST = false;

    protected Context context;

    public PushDAONetAware(Context context) {
        this.context = context;
    }

    /**
     * The push server refused the service ticket: the next getSt() asks for a new one.
     */
    public static void setNeedUpdateST(boolean need) {
        needUpdateST = need;
    }

    /**
     * The service ticket, or null when the account server can't be reached.
     */
    public synchronized String getSt() {
        String st = SettingsUtil.getString(context, LSF_ST, null);
        if (!TextUtils.isEmpty(st) && !needUpdateST) {
            return st;
        }
        SharedPidDataStore store = SharedPidDataStore.getInstance(context);
        for (int tries = 0; tries < 2; tries++) {
            String[] pidPwd = store.getPidAndPassword();
            if (pidPwd[0] == null) {
                GetPidHttpRequest request = new GetPidHttpRequest(context);
                if (!request.execute() || !store.savePidAndPassword(request.getPid(), request.getPassword())) {
                    return null;
                }
                pidPwd = store.getPidAndPassword();
            }
            String tgt = getTgt(pidPwd[0], pidPwd[1]);
            if (tgt != null) {
                Ticket ticket = new GetSTHttpRequest(tgt, REALM, context).getTicket();
                if (ticket == null) {
                    return null;
                }
                SettingsUtil.putString(context, LSF_ST, ticket.getValue());
                needUpdateST = false;
                return ticket.getValue();
            }
            if (store.getPidAndPassword()[0] != null) {
                return null;
            }
        }
        return null;
    }

    /**
     * Signs the pid in; a refused pid or password is forgotten so that a new pid is asked for.
     */
    private String getTgt(String pid, String password) {
        String server = PsServerInfo.queryServerUrl(context, ServiceID.getUssSid(context));
        if (server == null) {
            return null;
        }
        String xml = HttpUtil.httpPost(context, server + "authen/1.2/tgt/pid",
                "pid=" + pid + "&password=" + password + "&source=" + Device.getSource(context), null);
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        Ticket tgt = Ticket.parse(xml);
        if (tgt == null) {
            ErrorResult error = ErrorResult.parse(xml);
            PushLog.i(context, TAG, "TGT error : " + error.getCode());
            if (ErrorResult.isPidOrPasswordError(error.getCode(), error.getMessage())) {
                SharedPidDataStore.getInstance(context).resetPidPassword();
            }
            return null;
        }
        return tgt.getValue();
    }

    /**
     * The long-poll address of the push server with the service ticket; null if either is missing.
     */
    public String getPollRequestUrl() {
        String server = PushUtil.getPushUrl(context, AppUtil.isApk(context.getPackageName()));
        String st = server == null ? null : getSt();
        return st == null ? null : server + "pushservice/2.0/poll?lpsst=" + st;
    }
}
