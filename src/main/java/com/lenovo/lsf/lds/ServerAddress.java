/*
 * Holds the parsed answer of the address query: a sid, a TimeToLive and one or more addresses kept
 * in a single builder joined by "%%". parse builds it from the service XML. save writes it as a
 * JSON object under a caller key inside one JSON map, stored through SettingsUtil as
 * lsf_lds_address_cache. restore reads an entry back and returns null when it has no addresses or
 * its TTL has lapsed. Because every key shares one cached string, putCache reads the whole map,
 * replaces one entry and writes all of it back.
 */
package com.lenovo.lsf.lds;

import android.content.Context;
import android.util.Log;

import com.lenovo.lsf.common.SettingsUtil;
import com.lenovo.lsf.common.TimeToLive;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

class ServerAddress {

    private static final String KEY_SERVICES = "Services";
    private static final String KEY_TTL = "TTL";
    private static final String KEY_ADDRESS = "Address";
    private static final String KEY_SID = "SID";
    private static final String ADDRESS_CACHE = "lsf_lds_address_cache";
    private static final String FLAG = "%%";

    private String sid = null;
    private TimeToLive ttl = null;
    /**
     * All addresses are held in one string joined by FLAG, so an address text that itself contains
     * "%%" comes back split into several.
     */
    private StringBuilder addresses = new StringBuilder();

    private ServerAddress(){
        ;
    }

    private void setTtl(TimeToLive ttlObj){
        this.ttl = ttlObj;
    }

    String[] getAddresses(){
        String tmp = addresses.toString();
        // Trailing separators are stripped before splitting. For example, "a%%b%%" becomes "a%%b"
        // and then ["a","b"]; an empty builder yields [""].
        while(tmp.endsWith(FLAG)){
            tmp = tmp.substring(0, tmp.length() - FLAG.length());
        }
        return tmp.split(FLAG);
    }

    private void addAddresses(String caddresses){

        // The first entry is added bare and later ones with FLAG in front, so the string never
        // starts with a separator. restore passes the stored joined string in one call, which
        // rebuilds the same text.
        if(addresses.length() <= 0){
            addresses.append(caddresses);
        }
        else{
            addresses.append(FLAG).append(caddresses);
        }
    }

    /**
     * An entry is expired when it has no addresses, or when it has a TTL that has lapsed. With no
     * TTL, a non-empty address list never expires.
     */
    private boolean isExpired(){
        if(addresses.length() <= 0){
            return true;
        }

        if(ttl != null && ttl.isExpired()){
            return true;
        }

        return false;
    }

    static ServerAddress parse(String xml){

        final String tag = "ServerAddress.parse";
        Log.d(tag, "xml=" + xml);

        ServerAddress serverAddress = new ServerAddress();

        Reader reader = new StringReader(xml);
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xp = factory.newPullParser();
            xp.setInput(reader);

            int eventType = xp.getEventType();

            // The outer loop looks for each Services element. The inner loop consumes events up to
            // the matching Services end tag, collecting TTL, Address and SID elements found at any
            // depth within it. The outer next() then moves past that end tag.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if(xp.getName().equalsIgnoreCase(KEY_SERVICES)){
                        while (!(eventType == XmlPullParser.END_TAG && xp.getName().equalsIgnoreCase(KEY_SERVICES))) {

                            eventType = xp.next();
                            if (eventType == XmlPullParser.START_TAG) {

                                if (xp.getName().equalsIgnoreCase(KEY_TTL)) {
                                    // TTL text is read as whole seconds, counted from the moment
                                    // of parsing.
                                    serverAddress.setTtl(new TimeToLive(Integer.parseInt(xp.nextText())));
                                } else if (xp.getName().equalsIgnoreCase(KEY_ADDRESS)) {
                                    serverAddress.addAddresses(xp.nextText());
                                } else if (xp.getName().equalsIgnoreCase(KEY_SID)) {
                                    serverAddress.setSid(xp.nextText());
                                }
                            }
                        }
                    }
                }
                eventType = xp.next();
            }
        }
        catch (XmlPullParserException e) {
            Log.e(tag, "e=" + e);
        }  catch (IOException e) {
            Log.e(tag, "e=" + e);
        }
        // Parser errors are only logged, so addresses gathered before an error are kept; the
        // result is null only when none were found.
        if(serverAddress.addresses.length() <= 0){
            serverAddress = null;
        }
        return serverAddress;
    }

    private void setSid(String sid) {
        this.sid = sid;
    }

    void save(Context ctx, String key){
        JSONObject addressObj = new JSONObject();
        try {
            addressObj.put(KEY_SID, this.sid);
            addressObj.put(KEY_ADDRESS, this.addresses.toString());
            // TTL fields are written only when a TTL exists; restore then reads the missing values
            // as 0 and leaves the entry without a TTL.
            if(ttl != null){
                addressObj.put(TimeToLive.TTL, this.ttl.getTtl());
                addressObj.put(TimeToLive.TIME, this.ttl.getEffectiveTime());
            }

        } catch (JSONException e) {
        }

        putCache(ctx, key, addressObj);
    }

    private void putCache(Context c, String key, JSONObject value){
        JSONObject jsonObj = null;
        try {
            String cachedStr = SettingsUtil.getString(c, ADDRESS_CACHE, null);
            // A missing or unparseable cached string leads to a fresh map, so its old unreadable
            // content is replaced on write.
            if(cachedStr != null){
                jsonObj = new JSONObject(cachedStr);
            }
        } catch (JSONException e) {
        }

        try {
            if(jsonObj == null){
                jsonObj = new JSONObject();
            }

            jsonObj.put(key, value);

            SettingsUtil.putString(c, ADDRESS_CACHE, jsonObj.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Builds an entry from the cached map under key. When isOnM is true and that entry counts as
     * expired, the same key is read again through SettingsUtil and rebuilt the same way. A ""
     * default there makes the JSONObject constructor throw, which keeps the first result. The
     * final expiry check then decides between the entry and null.
     */
    static ServerAddress restore(Context c, String key){
        ServerAddress serverAddr = new ServerAddress();
        try {
            String cachedStr = SettingsUtil.getString(c, ADDRESS_CACHE, null);
            if(cachedStr != null){
                JSONObject jsonObj = (new JSONObject(cachedStr)).optJSONObject(key);
                if(jsonObj != null){
                    String addrStr = jsonObj.optString(KEY_ADDRESS, "");
                    serverAddr.addAddresses(addrStr);
                    serverAddr.setSid(jsonObj.optString(KEY_SID, ""));
                    int ttlSeconds = jsonObj.optInt(TimeToLive.TTL, 0);
                    long ttlTime = jsonObj.optLong(TimeToLive.TIME, 0);
                    // A TTL is rebuilt only when both stored values are positive; otherwise expiry
                    // depends only on whether addresses are present.
                    if(ttlSeconds > 0 && ttlTime > 0){
                        serverAddr.setTtl(new TimeToLive(ttlSeconds, ttlTime));
                    }
                }
            }
        } catch (JSONException e) {
        }

        try {
            if(SettingsUtil.isOnM(c) && serverAddr.isExpired()) {
                String cachedStr = SettingsUtil.getString(c, ADDRESS_CACHE, "");
                JSONObject jsonObj = (new JSONObject(cachedStr)).optJSONObject(key);
                if(jsonObj != null){
                    serverAddr = new ServerAddress();

                    String addrStr = jsonObj.optString(KEY_ADDRESS, "");
                    serverAddr.addAddresses(addrStr);
                    serverAddr.setSid(jsonObj.optString(KEY_SID, ""));
                    int ttlSeconds = jsonObj.optInt(TimeToLive.TTL, 0);
                    long ttlTime = jsonObj.optLong(TimeToLive.TIME, 0);
                    if(ttlSeconds > 0 && ttlTime > 0){
                        serverAddr.setTtl(new TimeToLive(ttlSeconds, ttlTime));
                    }
                }
            }
        } catch (JSONException e) {
        }
        // For example, TTL 7200 s saved at time T survives until now reaches T+3600000 because of
        // the one-hour shift in TimeToLive; after that restore returns null.
        if(serverAddr.isExpired()){
            serverAddr = null;
        }
        return serverAddr;
    }

}
