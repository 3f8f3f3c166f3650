package com.lenovo.lsf.push.stat.vo;

import java.util.ArrayList;

/**
 * The facts about the device that do not change between reports.
 */
public class Device {
    public String deviceModel;
    public String mac;
    public String sn;
    public ArrayList<DeviceID> deviceIDs = new ArrayList<DeviceID>();
    private String deviceOSVer;
    private String deviceCustVer;
    private String osName = "Android";
    private AppInfo appInfo;
    private AppInfo channelInfo;

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getMac() {
        return mac;
    }

    public String getSn() {
        return sn;
    }

    public ArrayList<DeviceID> getDeviceIDs() {
        return deviceIDs;
    }

    public String getDeviceOSVer() {
        return deviceOSVer;
    }

    public void setDeviceOSVer(String deviceOSVer) {
        this.deviceOSVer = deviceOSVer;
    }

    public String getDeviceCustVer() {
        return deviceCustVer;
    }

    public void setDeviceCustVer(String deviceCustVer) {
        this.deviceCustVer = deviceCustVer;
    }

    public String getOsName() {
        return osName;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public AppInfo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(AppInfo channelInfo) {
        this.channelInfo = channelInfo;
    }
}
