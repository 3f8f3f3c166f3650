package com.lenovo.lsf.push.stat.vo;

/**
 * The result of one app download, install or engine upgrade that a message started.
 */
public class AppInstall {
    public String messageFBID;
    public String packageName;
    public String currentVersion;
    public String targetVersion;
    public String result;

    public String getMessageFBID() {
        return messageFBID;
    }

    public void setMessageFBID(String messageFBID) {
        this.messageFBID = messageFBID;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
