/*
 * Declares control operations for a push connection: switching, expiry by code, counter and
 * request-time resets, start and stop, UDP availability and online state.
 */
package com.lenovo.lsf.push.net;

public interface IPushConnector 
{
	public void switchOn();
	
	public void switchOff();
	
	public void expire(int code);
	
	public void resetFailCount();
	
	public void resetDayPollCount();

	public void resetLastRequestTime();
	
	public void start();
    public void stop();
    
    //these method for UDP
    public void udpAvaliable();
    
    public void udpUnAvaliable();
    
    public void resetUdpAvaliable();
    
    public void online();
    
    public void offline();
}
