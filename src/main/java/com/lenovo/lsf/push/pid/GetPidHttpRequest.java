/*
 * Asks the account server for a new pid and password for this device and keeps them for the
 * caller. execute builds a URL from the server address for the USS sid plus the device id, posts a
 * form body with a locally generated password and device details, and parses the key=value reply.
 * getPid and getPassword then return what that reply held. The helpers gather serial number, MAC
 * and IMEI values, each falling back to unknown. For two particular builds the serial is fetched
 * by broadcast and cached in a static field shared by all instances.
 */
package com.lenovo.lsf.push.pid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.lenovo.lsf.common.Device;
import com.lenovo.lsf.common.HexString;
import com.lenovo.lsf.common.HttpUtil;
import com.lenovo.lsf.common.MultiSIMDeviceInfo;
import com.lenovo.lsf.lds.PsServerInfo;
import com.lenovo.lsf.push.log.PushLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.UUID;

/**
 * 向服务器获取pid/password
 * 1.构建deviceid,devicetype,指定的一些特定的内容并进行md5；
 * 2.通过服务器地址发送post请求，获得pid和password
 *
 */
public class GetPidHttpRequest {
    // 自定义Action名称:返回SN
    private static final String ACTION_RETURN_SN = "android.action.lenovo.RETURN_SN";
    // 自定义Action名称:获取SN
    private static final String ACTION_GET_SN = "android.action.lenovo.GET_SN";

    // 未知值
    private static final String VALUE_UNKNOWN = "unknown";

    /**
     * Keys looked up in the map built by parseParams.
     */
    private static final String RESPONSE_KEY_PASSWORD = "password";
    private static final String RESPONSE_KEY_PID = "pid";
    /**
     * Upper limit in milliseconds (20 s) for one wait on the serial-number reply broadcast.
     */
    private static final long TIME_OUT_WAIT_FOR_RETURN = 20000;

    private Context context = null;
    /**
     * Volatile so that a thread other than the one that ran execute sees the latest values; both
     * are null until a reply is parsed.
     */
    private volatile String password = null;
    private volatile String pid = null;

    public GetPidHttpRequest(Context context) {
        this.context = context;
    }

    public boolean execute() {
        boolean result = false;
        final String tag = "GetPidHttpRequest.execute";
        // An empty server address skips the request, and execute returns false.
        String server = PsServerInfo.queryServerUrl(context, ServiceID.getUssSid(context));
        PushLog.d(context, tag, "get pid service: " + server);
        if (!TextUtils.isEmpty(server)) {
            StringBuilder sb = new StringBuilder(server);
            sb.append("accounts/1.2/pid/new");
            sb.append("?");
            sb.append("deviceidtype=").append(Device.getDeviceidType(context));
            sb.append("&deviceid=").append(Device.getDeviceId(context));
            server = sb.toString();

            PushLog.d(context, tag, "devicetype: " + Device.getDeviceidType(context) + " deviceid: "
                    + Device.getDeviceId(context));

            StringBuilder postBuilder = new StringBuilder();
            // A new password is generated on each call and sent in the body.
            postBuilder.append("password=").append(generatePassword(context));
            postBuilder.append("&lang=").append(Device.getLanguage(context));
            postBuilder.append("&devicecategory=").append(Device.getCategory(context));
            postBuilder.append("&devicevendor=").append(Device.getManufacture(context));
            postBuilder.append("&devicefamily=").append(Device.getFamily(context));
            postBuilder.append("&devicemodel=").append(Device.getModel(context));
            postBuilder.append("&source=").append(Device.getSource(context));
            postBuilder.append("&deviceimei=").append(getImeiForMutSim(context));
            postBuilder.append("&devicesn=").append(getSn(context));
            postBuilder.append("&devicemac=").append(getMac(context));

            // imsi is the only optional field and is left out entirely when empty.
            String imsi = Device.getSubscriberId(context);
            if (!TextUtils.isEmpty(imsi)) {
                postBuilder.append("&imsi=").append(imsi);
            }
            final String strPost = postBuilder.toString();
            String response = HttpUtil.httpPost(context, server, strPost, null);
            PushLog.d(context, tag, "response received=" + !TextUtils.isEmpty(response));
            // Any non-empty reply overwrites both fields, possibly with null. The result is true
            // only when both keys were present.
            if (!TextUtils.isEmpty(response)) {
                HashMap<String, String> params = parseParams(response);
                pid = params.get(RESPONSE_KEY_PID);
                password = params.get(RESPONSE_KEY_PASSWORD);
                if (pid != null && password != null) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Splits on & and then on =, keeping a piece only if it has exactly one =, so a=b=c and a bare
     * key are dropped and a repeated key keeps its last value. For example, pid=12345&password=abc
     * gives pid to 12345 and password to abc.
     */
    protected HashMap<String, String> parseParams(String msg) {
        String[] params = msg.split("&");
        HashMap<String, String> map = new HashMap<String, String>();
        for (String param : params) {
            String[] pair = param.split("=");
            if (pair.length == 2) {
                map.put(pair[0], pair[1]);
            }
        }
        return map;
    }

    public String getPassword() {
        return password;
    }

    public String getPid() {
        return pid;
    }

    /**
     * 先通过MD5加密设备的device_id，再使用UUID生成随机串，
     * 将device_id的md5片段与随机串拼接后再进行md5，
     * 最终密码为随机串加上该md5的前16个字符
     *
     * @param context
     *            应用上下文
     * @return 生成的密码
     */
    private static String generatePassword(Context context) {
        // 32 hex characters: the UUID with its four dashes removed.
        String random = UUID.randomUUID().toString().replaceAll("-", "");
        String password = null;
        MessageDigest md5 = null;

        try {
            // If MD5 is unavailable the method returns null.
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e1) {
            return password;
        }

        md5.update(Device.getDeviceId(context).getBytes());
        // digest() also resets md5, so the same object can hash the second string below.
        String deviceIdMd5 = HexString.toString(md5.digest());

        // Places the random string between the first 7 characters and characters 7 to 14 of the
        // device-id hash. For example, a hash starting abcdefg12345678 gives abcdefg + random +
        // 12345678.
        deviceIdMd5 = deviceIdMd5.substring(0, 7) + random
                + deviceIdMd5.subSequence(7, 15);
        md5.update(deviceIdMd5.getBytes());
        deviceIdMd5 = HexString.toString(md5.digest());
        // The result is the 32 random characters followed by the first 16 characters of the second
        // hash.
        password = random + deviceIdMd5.substring(0, 16);

        return password;
    }

    /**
     * Cache shared by all instances. An empty value means nothing has been received yet and makes
     * getSnFor2x07 broadcast.
     */
    private volatile static String snFor2x07 = "";
    /**
     * Guards snFor2x07 and is the monitor that both the waiting thread and the receiver use.
     */
    private static Object snLock = new Object();

    private static String getSn(Context context) {
        String sn = null;
        try {
            sn = Device.getSerialNumber(context);
            // On builds whose display id contains either model string, the serial from the
            // broadcast path replaces the plain one.
            if (Build.DISPLAY != null
                    && (Build.DISPLAY.contains("A2107") || Build.DISPLAY
                    .contains("A2207"))) {
                sn = getSnFor2x07(context);
            }
            // A pad serial is appended after an underscore, or used alone when sn is null. The
            // value is unknown only when both are null or something throws.
            String snForPad = Device.getSerialNumberForPad();
            if (snForPad != null) {
                if (sn != null) {
                    sn = sn + "_" + snForPad;
                } else {
                    sn = snForPad;
                }
            } else if (sn == null) {
                sn = VALUE_UNKNOWN;
            }
        } catch (RuntimeException re) {
            sn = VALUE_UNKNOWN;
        }

        return sn;
    }

    /**
     * 利用广播的方式获取设备的sn
     *
     * @param context
     * @return
     */
    private static String getSnFor2x07(Context context) {
        // Stores the SN extra of the reply and wakes the thread waiting on snLock.
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(ACTION_RETURN_SN)) {
                    synchronized (snLock) {
                        snFor2x07 = intent.getStringExtra("SN");
                        snLock.notifyAll();
                    }
                }
            }
        };

        synchronized (snLock) {
            // Only a call that finds the cache empty registers, broadcasts and waits; otherwise
            // the cached value is returned at once.
            if (snFor2x07.length() == 0) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ACTION_RETURN_SN);
                context.registerReceiver(br, filter);

                Intent intent = new Intent(ACTION_GET_SN);
                context.sendBroadcast(intent);
                boolean gotit = false;
                while (!gotit) {
                    try {
                        // wait releases snLock so that the receiver can take it. It returns on
                        // notifyAll or after 20 s, and either way the loop ends; an interrupt
                        // starts a full new wait.
                        snLock.wait(TIME_OUT_WAIT_FOR_RETURN);
                        gotit = true;
                    } catch (InterruptedException e) {
                    }
                }

                context.unregisterReceiver(br);
            }

            // This may still be empty if no reply arrived in time.
            return snFor2x07;
        }
    }

    private static String getMac(Context context) {
        // unknown when the address is null or empty or the lookup throws.
        String mac = VALUE_UNKNOWN;
        try {
            String tempMac = Device.getMacAddr(context);
            if (!TextUtils.isEmpty(tempMac)) {
                mac = tempMac;
            }
        } catch (RuntimeException re) {
        }

        return mac;
    }

    // double sim card send double imei
    private static String getImeiForMutSim(Context context) {
        String imeiSend = VALUE_UNKNOWN;
        try {
            String imei = MultiSIMDeviceInfo.getInstance(context).getIMEI(0);
            String imei2 = MultiSIMDeviceInfo.getInstance(context).getIMEI(1);
            String secondImei = "";
            if (imei == null) {
                imei = "";
            }
            // A second slot equal to the first is dropped. So 111/111 gives 111, 111/222 gives
            // 111_222, null/222 gives 222, and two missing slots give unknown.
            if (imei2 != null && !imei2.equals(imei)) {
                secondImei = imei2;
            }

            if (imei.length() > 0 && secondImei.length() > 0) {
                imeiSend = imei + "_" + secondImei;
            } else if (imei.length() > 0) {
                imeiSend = imei;
            } else if (secondImei.length() > 0) {
                imeiSend = secondImei;
            }
        } catch (RuntimeException re) {
        }
        return imeiSend;
    }
}
