/*
 * Turns a configuration response into version strings, display texts, a string-to-string config
 * map, fee items, pay channels and a user-info object, all read from the body only when the result
 * code is 0. The goods and channel arrays are built element by element through fromJson. The
 * channel list can later be replaced from a stored JSON string through setChannelList.
 * getActiveChannels filters whichever channel list is current by a bit in each channel's
 * visibility value.
 */
package com.lenovo.lsf.pay.response2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lenovo.lsf.pay.response.FeeItem;
import com.lenovo.lsf.pay.response.PayChannel;

public class ConfigResponse extends BaseResponse{

    private String configVer;
    private String appConfigVer;
    private String appName;
    private String announcement;//公告信息
    private String paymentTip;//说明
    /**
     * Stays null unless the body holds a "configList" key; each value is stored as its toString
     * form, so a number 5 becomes "5".
     */
    private HashMap configList = null;
    private UserInfoResponse userInfo;
    private ArrayList goodsList;
    private ArrayList channelList;

    public String getPaymentTip() {
        return paymentTip;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String getConfigVer() {
        return configVer;
    }

    public String getAppConfigVer() {
        return appConfigVer;
    }

    public HashMap getConfigList() {
        return configList;
    }

    public UserInfoResponse getUserInfo() {
        return userInfo;
    }

    /**
     * Throws a JSONException for a null array and otherwise maps each element to a FeeItem in
     * array order; an empty array yields an empty list, and any element that is not an object
     * fails the whole parse.
     */
    private ArrayList parseGoodsList(JSONArray jsonArray){
        try{
            if(jsonArray==null){
                throw new JSONException("JSONArray is null");
            }
            List list = new ArrayList();
            int length = jsonArray.length();
            for(int i=0;i<length;i++){
                FeeItem r = new FeeItem();
                r.fromJson(jsonArray.getJSONObject(i));
                list.add(r);
            }
            return (ArrayList)list;
        }catch(Throwable e){
            throw sneakyThrow(e);
        }
    }

    private ArrayList parseChannelList(JSONArray jsonArray){
        try{
            if(jsonArray==null){
                throw new JSONException("JSONArray is null");
            }
            List list = new ArrayList();
            int length = jsonArray.length();
            for(int i=0;i<length;i++){
                PayChannel r = new PayChannel();
                r.fromJson(jsonArray.getJSONObject(i));
                list.add(r);
            }
            return (ArrayList)list;
        }catch(Throwable e){
            throw sneakyThrow(e);
        }
    }

    @Override
    public void parse(String result) {
		try {
			super.parse(result);
			
			// Any nonzero code leaves every config field at its default (null for the strings, map
			// and lists), so callers need to check getResultCode before using them.
			if(resultCode==0){
				if(body==null){
					throw new JSONException("body is null");
				}
				if(!body.isNull("configVer")){
					configVer = body.getString("configVer");
				}
                if(!body.isNull("appConfigVer")){
                    appConfigVer = body.getString("appConfigVer");
                }
				if(!body.isNull("appName")){
					appName = body.getString("appName");
				}
				if(!body.isNull("announcement")){
					announcement = body.getString("announcement");
				}
				if(!body.isNull("paymentTip")){
					paymentTip = body.getString("paymentTip");
				}
				// has is used here rather than isNull, so a key that is present with a JSON null
				// value reaches getJSONObject and throws.
				if(body.has("configList")){
					 JSONObject json = body.getJSONObject("configList");
					 configList = new HashMap();
					 Iterator keys = json.keys();
					 while(keys.hasNext()){
						 String key = keys.next().toString();
						 String value = json.get(key).toString();
						 configList.put(key, value);
					 }
				}
                if(body.has("goodsList")){
                    goodsList = parseGoodsList(body.getJSONArray("goodsList"));
                }
                if(body.has("channelList")){
                    channelList = parseChannelList(body.getJSONArray("channelList"));
                }
                // A fresh UserInfoResponse is created on every successful parse even without a
                // "userInfo" key, so getUserInfo is non-null after code 0, but its numbers stay 0
                // and its id null when the key is absent.
                userInfo = new UserInfoResponse();
                if(body.has("userInfo")){
                    JSONObject jsonUserInfo = body.getJSONObject("userInfo");
                    if (jsonUserInfo != null){
                        if(!jsonUserInfo.isNull("userType")){
                            userInfo.setUserType(jsonUserInfo.getInt("userType"));
                        }
                        if(!jsonUserInfo.isNull("isActive")){
                            userInfo.setIsActive(jsonUserInfo.getInt("isActive"));
                        }
                        if(!jsonUserInfo.isNull("balance")){
                            userInfo.setBalance(jsonUserInfo.getInt("balance"));
                        }
                        if(!jsonUserInfo.isNull("userID")){
                            userInfo.setUserId(jsonUserInfo.getString("userID"));
                        }
                    }
                }
			}
		} catch(Throwable e) {
			throw sneakyThrow(e);
		}
    }

    /**
     * Null or empty input keeps the current list; malformed JSON is printed and also leaves the
     * current list unchanged, since the assignment happens only after parsing succeeds.
     */
    public void setChannelList(String channelListJson) {
        if (!TextUtils.isEmpty(channelListJson)) {
            try {
                this.channelList = parseChannelList(new JSONArray(channelListJson));
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    public String getChannelListJson() {
        String channelList = null;
        try {
            channelList = body.getJSONArray("channelList").toString();
            channelList = body.getString("channelList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channelList;
    }

    public ArrayList getActiveChannels() {
        ArrayList activeChannels = new ArrayList();
        // Iterates channelList directly, so parse or setChannelList must have filled it first. For
        // visibility 3, 3 & 2 = 2 keeps the channel; for 1, 1 & 2 = 0 drops it.
        for (PayChannel channel : (ArrayList<PayChannel>) channelList) {
            int channelVisible = channel.getVisible();
            // bit 2 of the visibility flags marks a channel as shown
            if ((channelVisible & 2) > 0) {
                activeChannels.add(channel);
            }
        }
        return activeChannels;
    }

    // Rethrows the original exception (checked or not) without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
