package com.lenovo.lsf.push.dao;

import java.util.List;

/**
 * A system message: one &lt;SysMessage&gt; element of a message body (see SysMsgStatus.parseMsg).
 */
public class SysMessage {
    public String messageFBID;
    public String notifTitle;
    public String notifContent;
    /** The package in whose name the notification is shown (MagicNotify), if any. */
    public String notifIconPkg;
    /** Intent URI: extras packname and lastver name the app offered; a click starts it when
     * there is nothing to download. */
    public String intentUri;
    /** Intent URI with the extras res_uri and res_size of the message's resource zip. */
    public String bigNotifIntentURI;
    public boolean showWithoutTar;
    public boolean forceShow;
    public Show show;
    public PreDownload preDownload;
    public TargetApp targetApp;
    /** The message's own XML, handed on to its target app. */
    public String payload;
    /** The error that ended the message, if any. */
    public String result;

    public static class Show {
        /** "popup" for the pop-up window, else a notification. */
        public String type;
        public Conditions con;
    }

    public static class Conditions {
        public String rangeBegin;
        public String rangeEnd;
        public String timeEffect;
        public String netModes;
        public String inActivities;
        public List<PreInstall> preInstalls;
        public List<GeoArea> geoAreas;
    }

    public static class PreInstall {
        public String pkgName;
        public boolean include;
        public String verCodeBegin;
        public String verCodeEnd;
    }

    public static class GeoArea {
    }

    /** The app to download: a click installs it. */
    public static class PreDownload {
        public String url;
    }

    public static class TargetApp {
        public String packageName;
        public int versionCode;
    }
}
