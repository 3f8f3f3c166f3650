package com.lenovo.lsf.push.stat.vo;

/**
 * The IMEI of one SIM slot and the phone standard (GSM, CDMA, NONE) of that slot.
 */
public class DeviceID {
    public String devStand;
    public String imei;
    private int sim;

    public void setSim(int sim) {
        this.sim = sim;
    }

    public String getDevStand() {
        return devStand;
    }

    public String getImei() {
        return imei;
    }
}
