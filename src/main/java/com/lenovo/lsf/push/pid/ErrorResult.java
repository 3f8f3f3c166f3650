/*
 * Reads a server error document into the fields of its Error element and decides whether an error
 * code means a bad pid or password. parse is the only way to get an instance, and it never returns
 * null. Any field whose tag is missing, or that comes after a parse failure, stays null.
 */
package com.lenovo.lsf.push.pid;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ErrorResult {
    //Lenovo USS Error codes.
    public static final String USS_CODE_PASSWORD_ERROR = "USS-0101";

    public static final String USS_CODE_PID_NOT_EXIST = "USS-0103";

    public static final String USS_CODE_INVALID_PARAM = "USS-0135";

    /**
     * True for the pid-not-exist and password-error codes. The invalid-param code counts only when
     * the message is the four-letter text null, not a null reference, and any other code,
     * including null, gives false.
     */
    public static boolean isPidOrPasswordError(String ussCode,String ussMsg) {
        boolean result = false;
        if(USS_CODE_PID_NOT_EXIST.equals(ussCode) || USS_CODE_PASSWORD_ERROR.equals(ussCode)) {
            result = true;
        }else if(USS_CODE_INVALID_PARAM.equals(ussCode)){
            if("null".equals(ussMsg)){
                result = true;
            }
        }
        return result;
    }

    /**
     * Set only inside parse; the getters below return them as read.
     */
    private String code = null;
    private String timeStamp = null;
    private String message = null;
    private String detail = null;
    private String source = null;
    private String url = null;

    private ErrorResult() {

    }

    public String getCode() {
        return code;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Scans for an Error start tag, then reads its children up to the matching end tag, copying
     * Code, Timestamp, Message, Detail, Source and URL case-insensitively. A later Error element
     * overwrites earlier values.
     */
    public static ErrorResult parse(String response) {
        ErrorResult er = new ErrorResult();
        Reader reader = new StringReader(response);
        XmlPullParserFactory factory = null;
        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xp = factory.newPullParser();
            xp.setInput(reader);

            int eventType = xp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = xp.getName();
                    if (tagName.equalsIgnoreCase("Error")) {
                        // nextText stops on each child's end tag, whose name is not Error, so this
                        // loop keeps going until the Error element itself closes.
                        while (!(eventType == XmlPullParser.END_TAG && xp.getName()
                                .equalsIgnoreCase("Error"))) {
                            eventType = xp.next();
                            if (eventType == XmlPullParser.START_TAG) {
                                tagName = xp.getName();
                                if (tagName.equalsIgnoreCase("Code")) {
                                    er.code = xp.nextText();
                                } else if (tagName.equalsIgnoreCase("Timestamp")) {
                                    er.timeStamp = xp.nextText();
                                } else if (tagName.equalsIgnoreCase("Message")) {
                                    er.message = xp.nextText();
                                } else if (tagName.equalsIgnoreCase("Detail")) {
                                    er.detail = xp.nextText();
                                } else if (tagName.equalsIgnoreCase("Source")) {
                                    er.source = xp.nextText();
                                } else if (tagName.equalsIgnoreCase("URL")) {
                                    er.url = xp.nextText();
                                }
                            }
                        }
                    }
                }
                eventType = xp.next();
            }
        } catch (XmlPullParserException e) {
            // Parse and read failures are only printed, and the partly filled result is still
            // returned.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return er;
    }
}
