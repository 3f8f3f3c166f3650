package com.lenovo.lsf.push.pid;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;

/**
 * A ticket from the account server: the text of the answer's first Value element.
 */
public class Ticket {
    private String value;

    private Ticket(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Null when the answer holds no Value (an Error answer, see ErrorResult).
     */
    public static Ticket parse(String xml) {
        try {
            XmlPullParser xp = XmlPullParserFactory.newInstance().newPullParser();
            xp.setInput(new StringReader(xml));
            for (int type = xp.getEventType(); type != XmlPullParser.END_DOCUMENT; type = xp.next()) {
                if (type == XmlPullParser.START_TAG && xp.getName().equalsIgnoreCase("Value")) {
                    return new Ticket(xp.nextText());
                }
            }
        } catch (XmlPullParserException e) {
        } catch (IOException e) {
        }
        return null;
    }
}
