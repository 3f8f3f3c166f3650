/*
 * Builds a GET URL for the address query from a base address, the service id, device details and
 * locale, and fetches it with HttpUtil.httpGet. A non-empty XML reply is turned into a
 * ServerAddress by ServerAddress.parse. The result is null when the reply is empty or holds no
 * Address element.
 */
package com.lenovo.lsf.lds;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.lsf.common.Device;
import com.lenovo.lsf.common.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class QueryAddressRequest {

    private static final String TAG = "QueryAddressRequest";
    private static final String URL_LDS_PATH_21 = "addr/2.1/query?";

    private Context context = null;
    private String sid = null;
    private String mLocStr = null;

    public QueryAddressRequest(Context ctx, String sid, String lcStr){
        this.context = ctx;
        this.sid  = sid;
        this.mLocStr = lcStr;
    }

    public ServerAddress getServerAddress(String lds){
        String xml = HttpUtil.httpGet(context, getRequest(lds));

        ServerAddress address = null;
        if(!TextUtils.isEmpty(xml)){
            address = ServerAddress.parse(xml);
        }
        return address;
    }


    private String getRequest(String ldsDefault){

        final String tag = "QueryAddressRequest.getRequest";
        // ldsDefault is joined directly in front of "addr/2.1/query?", so it needs its own
        // trailing "/" for the path to come out right.
        StringBuilder urlBuf = new StringBuilder(ldsDefault);
        urlBuf.append(URL_LDS_PATH_21);
        urlBuf.append("sid=").append(sid);
        // Each device field is LDSCodecV1-encoded. If any lookup or encoding throws, the remaining
        // device parameters are left out, but the URL is still finished and returned.
        try {
            urlBuf.append("&didt=");
            urlBuf.append(LDSCodecV1.encode(Device.getDeviceidType(context)));
            urlBuf.append("&did=");
            urlBuf.append(LDSCodecV1.encode(Device.getDeviceId(context)));
            urlBuf.append("&dm=");
            urlBuf.append(LDSCodecV1.encode(Device.getModel(context)));
            urlBuf.append("&dv=");
            urlBuf.append(LDSCodecV1.encode(Device.getManufacture(context)));
        } catch (RuntimeException e) {
            Log.e(tag, e.toString());
        } catch (UnsupportedEncodingException e) {
            Log.e(tag, e.toString());
        }
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String isoCountry = tm.getSimCountryIso();
        // The SIM country is added in upper case only when non-empty. oslocale is the default
        // Locale's toString, such as en_US. locale is added only when the constructor received a
        // non-empty string.
        if (isoCountry != null && isoCountry.length() > 0) {
            urlBuf.append("&simcountry=").append(isoCountry.toUpperCase(Locale.getDefault()));
        }
        urlBuf.append("&oslocale=").append(Locale.getDefault());
        if(mLocStr != null && mLocStr.length() > 0){
            urlBuf.append("&locale=" + mLocStr);
        }
        Log.d(tag, "url=" + urlBuf);

        return urlBuf.toString();
    }

}
