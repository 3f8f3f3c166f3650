package com.lenovo.lsf.push.stat;

import android.content.Context;

import com.lenovo.lsf.push.stat.vo.Device;

/**
 * Implementations supply the device facts for reports.
 */
public interface IDeviceData {

    public Device getDevice(Context context);

}
