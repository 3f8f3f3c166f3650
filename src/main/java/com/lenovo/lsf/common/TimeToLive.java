/*
 * Holds a lifetime in seconds and the millisecond time it began, and reports whether it has
 * lapsed. The TTL and TIME constants are the JSON keys that ServerAddress uses when it stores
 * these two fields.
 */
package com.lenovo.lsf.common;

public class TimeToLive {

    public static final String TTL = "TimeToLive.TTL";
    public static final String TIME = "TimeToLive.EffectiveTime";

    private int ttl = 0;
    private long effectiveTime = System.currentTimeMillis();

    public TimeToLive(int seconds, long time){
	ttl = seconds;
	effectiveTime = time;
    }

    public TimeToLive(int seconds){
	this(seconds, System.currentTimeMillis());
    }

    public long getEffectiveTime(){
	return effectiveTime;
    }

    public int getTtl(){
	return ttl;
    }

    public boolean isExpired(){
	// "Now" is moved one hour ahead before the test. An entry is therefore expired from one hour
	// before its end, and also while its start is at or after that shifted time. For example, with
	// ttl=7200 and start T, it expires at T+3600000.
	long currentTime = System.currentTimeMillis() + 60*60*1000;
	if(currentTime <= effectiveTime || currentTime >= (effectiveTime + ttl*1000L)){
	    return true;
	}
	return false;
    }

    @Override
    public String toString(){
	StringBuilder buf = new StringBuilder();
	buf.append("ttl=").append(ttl).append(", effectiveTime=").append(effectiveTime);
	return buf.toString();
    }
}
