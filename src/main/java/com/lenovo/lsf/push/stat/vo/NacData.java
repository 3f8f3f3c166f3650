package com.lenovo.lsf.push.stat.vo;

/**
 * The result of a message's notification shown in another package's name.
 */
public class NacData {
    public String messageFBID;
    public String result;
}
