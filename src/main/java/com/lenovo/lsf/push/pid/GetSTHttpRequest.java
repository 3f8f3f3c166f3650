/*
 * Trades a tgt for a service ticket. getTicket builds an st/get URL from the server address for
 * the USS sid, the tgt, the realm and the device source, runs an HTTP GET and passes a non-empty
 * XML reply to Ticket.parse.
 */
package com.lenovo.lsf.push.pid;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lsf.common.Device;
import com.lenovo.lsf.common.HttpUtil;
import com.lenovo.lsf.lds.PsServerInfo;

/**
 * 通过tgt获取st;
 *
 */
public class GetSTHttpRequest {
    private Context context = null;
    private String tgt = null;
    private String realm = null;

    public GetSTHttpRequest(String tgt, String realm, Context context) {
        this.tgt = tgt;
        this.realm = realm;
        this.context = context;
    }

    /**
     * Returns null when no server address is known or the reply is empty. The tgt and realm are
     * inserted exactly as given.
     */
    public Ticket getTicket() {
        Ticket t = null;
        String server = PsServerInfo.queryServerUrl(context, ServiceID.getUssSid(context));
        if (!TextUtils.isEmpty(server)) {
            StringBuilder sb = new StringBuilder();
            sb.append(server).append("authen/1.2/st/get");
            sb.append("?");
            sb.append("lpstgt=").append(tgt);
            sb.append("&realm=").append(realm);
            sb.append("&source=").append(Device.getSource(context));
            String url = sb.toString();

            String xml = HttpUtil.httpGet(context, url);

            if (!TextUtils.isEmpty(xml)) {
                t = Ticket.parse(xml);
            }
        }

        return t;
    }
}
