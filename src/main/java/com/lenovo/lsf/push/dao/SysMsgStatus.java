/*
 * Keeps one process-wide pair of lists of system messages, matched by MessageFBID: the messages
 * now running, and up to 30 removed ones with the newest last. remove moves a message from running
 * to removed, and lookups check running before removed. parseMsg builds SysMessage objects from an
 * XML body with a pull parser. It copies each message's raw XML into payload and fills its Show,
 * Conditions, PreInstall, PreDownload and TargetApp parts as their tags appear.
 */
package com.lenovo.lsf.push.dao;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * The system messages being shown (running) and the last ones ended (removed), and the parser of
 * message bodies.
 */
public class SysMsgStatus {
    /**
     * Cap on removedList: past it, the oldest removed message is dropped.
     */
    private static final int REMOVED_SIZE = 30;
    private static SysMsgStatus instance = null;
    private final ArrayList<SysMessage> runningList = new ArrayList<SysMessage>();
    private final ArrayList<SysMessage> removedList = new ArrayList<SysMessage>();

    private SysMsgStatus() {
    }

    /**
     * The context is unused, and the first call creates the single instance under the class lock.
     */
    public static synchronized SysMsgStatus getInstance(Context context) {
        if (instance == null) {
            instance = new SysMsgStatus();
        }
        return instance;
    }

    public synchronized ArrayList<SysMessage> getRunningList() {
        // Returns a copy, so callers can iterate while other threads add or remove messages.
        return new ArrayList<SysMessage>(runningList);
    }

    public synchronized SysMessage getRunningOrRemovedMsg(String fbid) {
        SysMessage msg = find(runningList, fbid);
        // A running message wins over a removed one with the same fbid.
        return msg != null ? msg : find(removedList, fbid);
    }

    public synchronized SysMessage getRunningMsg(String fbid) {
        return find(runningList, fbid);
    }

    public synchronized void addRunning(SysMessage msg) {
        // Replaces an earlier running message with the same fbid. The list holds no nulls, so when
        // none is found, remove(null) changes nothing.
        runningList.remove(find(runningList, msg.messageFBID));
        runningList.add(msg);
    }

    /**
     * Moves the running message to the removed ones; null if it was not running.
     */
    public synchronized SysMessage remove(String fbid) {
        SysMessage msg = find(runningList, fbid);
        if (msg != null) {
            runningList.remove(msg);
            // Drops an older removed copy first, so each fbid appears at most once in removedList.
            removedList.remove(find(removedList, fbid));
            removedList.add(msg);
            if (removedList.size() > REMOVED_SIZE) {
                // Only one message is added per call, so removing index 0, the oldest, keeps the
                // size at 30 or less.
                removedList.remove(0);
            }
        }
        return msg;
    }

    private static SysMessage find(ArrayList<SysMessage> list, String fbid) {
        for (SysMessage msg : list) {
            // A message with a null fbid never matches, and a null fbid finds nothing.
            if (msg.messageFBID != null && msg.messageFBID.equals(fbid)) {
                return msg;
            }
        }
        return null;
    }

    /**
     * The &lt;SysMessage&gt; elements of body, in order. The package of &lt;TargetApp&gt; may
     * come as "sid:package" (PushMessageReceiver.passToSDK); the sid is dropped.
     */
    public static ArrayList<SysMessage> parseMsg(String body) throws Exception {
        ArrayList<SysMessage> msgs = new ArrayList<SysMessage>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(body));
        SysMessage msg = null;
        SysMessage.PreInstall pre = null;
        // from is where the search for the next literal "<SysMessage>" starts, so the n-th
        // element's payload is cut from the n-th occurrence.
        int from = 0;
        // Only start tags are handled here, and the text of leaf tags is read through nextText.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("SysMessage".equals(name)) {
                msg = new SysMessage();
                from = body.indexOf("<SysMessage>", from);
                // Example: in "<M><SysMessage>A</SysMessage>…", from is 3, the close tag starts at
                // 16 and end is 29, so payload is "<SysMessage>A</SysMessage>". indexOf only
                // matches the exact tag text, and -1 makes substring throw out of parseMsg.
                int end = body.indexOf("</SysMessage>", from) + "</SysMessage>".length();
                msg.payload = body.substring(from, end);
                from = end;
                msgs.add(msg);
            } else if (msg == null) {
                // Tags before the first SysMessage are ignored.
                continue;
            } else if ("Show".equals(name)) {
                msg.show = new SysMessage.Show();
                msg.show.type = parser.getAttributeValue(null, "type");
            } else if ("Conditions".equals(name)) {
                // Conditions must follow Show inside the message, or msg.show is null and this
                // throws.
                msg.show.con = new SysMessage.Conditions();
            } else if ("PreInstall".equals(name)) {
                // pre always points at the latest PreInstall, so the PkgName and VerCode* tags
                // fill the most recent one. include is true only for the exact text "true".
                pre = new SysMessage.PreInstall();
                pre.include = "true".equals(parser.getAttributeValue(null, "include"));
                if (msg.show.con.preInstalls == null) {
                    msg.show.con.preInstalls = new ArrayList<SysMessage.PreInstall>();
                }
                msg.show.con.preInstalls.add(pre);
            } else if ("GeoArea".equals(name)) {
                if (msg.show.con.geoAreas == null) {
                    msg.show.con.geoAreas = new ArrayList<SysMessage.GeoArea>();
                }
                msg.show.con.geoAreas.add(new SysMessage.GeoArea());
            } else if ("PreDownload".equals(name)) {
                msg.preDownload = new SysMessage.PreDownload();
            } else if ("TargetApp".equals(name)) {
                msg.targetApp = new SysMessage.TargetApp();
            } else {
                // Any other tag is read as a leaf: nextText returns its text and moves to its end
                // tag, and throws if the tag has child elements.
                setText(msg, pre, name, parser.nextText().trim());
            }
        }
        return msgs;
    }

    private static void setText(SysMessage msg, SysMessage.PreInstall pre, String name, String text) {
        // con is null when no Show was seen, so a condition tag then throws NullPointerException.
        // Url and PackageName likewise need PreDownload and TargetApp first, and unknown names
        // match no branch and are dropped.
        SysMessage.Conditions con = msg.show == null ? null : msg.show.con;
        if ("MessageFBID".equals(name)) {
            msg.messageFBID = text;
        } else if ("NotifTitle".equals(name)) {
            msg.notifTitle = text;
        } else if ("NotifContent".equals(name)) {
            msg.notifContent = text;
        } else if ("NotifIconPkg".equals(name)) {
            msg.notifIconPkg = text;
        } else if ("IntentURI".equals(name)) {
            msg.intentUri = text;
        } else if ("BigNotifIntentURI".equals(name)) {
            msg.bigNotifIntentURI = text;
        } else if ("ShowWithoutTar".equals(name)) {
            // parseBoolean gives true only for "true" in any case, so "1" gives false.
            msg.showWithoutTar = Boolean.parseBoolean(text);
        } else if ("ForceShow".equals(name)) {
            msg.forceShow = Boolean.parseBoolean(text);
        } else if ("Url".equals(name)) {
            msg.preDownload.url = text;
        } else if ("PackageName".equals(name)) {
            // Keeps the text after the last colon, so "7:a.b" gives "a.b". Text without a colon
            // stays whole, since lastIndexOf gives -1.
            msg.targetApp.packageName = text.substring(text.lastIndexOf(':') + 1);
        } else if ("VersionCode".equals(name)) {
            // A non-numeric VersionCode throws NumberFormatException out of parseMsg.
            msg.targetApp.versionCode = Integer.parseInt(text);
        } else if ("RangeBegin".equals(name)) {
            con.rangeBegin = text;
        } else if ("RangeEnd".equals(name)) {
            con.rangeEnd = text;
        } else if ("TimeEffect".equals(name)) {
            con.timeEffect = text;
        } else if ("NetModes".equals(name)) {
            con.netModes = text;
        } else if ("InActivities".equals(name)) {
            con.inActivities = text;
        } else if ("PkgName".equals(name)) {
            pre.pkgName = text;
        } else if ("VerCodeBegin".equals(name)) {
            pre.verCodeBegin = text;
        } else if ("VerCodeEnd".equals(name)) {
            pre.verCodeEnd = text;
        }
    }
}
