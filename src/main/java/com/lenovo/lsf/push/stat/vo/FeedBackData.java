package com.lenovo.lsf.push.stat.vo;

import java.util.ArrayList;

/**
 * The stored feedback of the messages, as the statistics report carries it: the shown and the
 * clicked messages ("id:event:result", joined by ","), and the app and NAC results.
 */
public class FeedBackData {
    public String displayMessageIds;
    public String clickMessagesIds;
    public ArrayList<AppInstall> appInstalls = new ArrayList<AppInstall>();
    public ArrayList<AppInstall> appDownloads = new ArrayList<AppInstall>();
    public ArrayList<AppInstall> engineUpgrades = new ArrayList<AppInstall>();
    public ArrayList<NacData> nacDataList = new ArrayList<NacData>();

    public boolean isEmpty() {
        return displayMessageIds == null && clickMessagesIds == null && appInstalls.isEmpty()
                && appDownloads.isEmpty() && engineUpgrades.isEmpty() && nacDataList.isEmpty();
    }
}
