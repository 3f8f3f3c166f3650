/*
 * Schedules and cancels two one-shot AlarmManager alarms: a poll alarm that starts the push
 * services and an install-list report alarm. Each alarm reuses its own lazily cached
 * PendingIntent, so set and cancel calls target the same intent, and the alarm type comes from
 * PushReg.
 */
package com.lenovo.lsf.push.net;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.lenovo.lsf.push.PushSDK;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.util.AppUtil;
import com.lenovo.lsf.push.util.PushReg;
import com.lenovo.lsf.push.util.PushUtil;

public class PushAlarmProxy {

    private static String tag = "PushAlarmProxy";
	private static PendingIntent pending;

	private PushAlarmProxy() {
	}
	
	/**
	 * Built once with request code 0 and FLAG_UPDATE_CURRENT; cancelPollAlarm relies on getting
	 * this same instance back.
	 */
	public static synchronized PendingIntent getPendingIntent(Context context) {
		if(pending == null){
	        Intent intent = AppUtil.newPushIntent(context, "com.lenovo.lsf.intent.internal.START_ALL_SERVICE");
	        pending = PendingIntent.getService(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return pending;
	}

	// 更新下次的alarm时间
	public static synchronized void updatePollAlarm(Context context) {
		long mins = PushSDK.getPollMinutes(context);
		long min = 5;
		long sleepTime = 60;
		// For example, 30 gives min 30 and sleepTime 60; 120 gives 120 for both; 0 or a negative
		// value keeps the defaults 5 and 60.
		if (mins >= 1 && mins <= 60) {
			min = mins;
		} else if (mins > 60) {
			min = sleepTime = mins;
		}
		
		PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		String network = PushUtil.getNet(context);
		// The short interval applies with the screen on over wifi, or for a high-level engine;
		// otherwise the longer sleepTime is used.
		if(power.isScreenOn() && "wifi".equals(network)){
			mins = min;
		} else if(PushReg.isHighLevelEngine(context)){
            mins = min;
		} else {
		    mins = sleepTime;
		}
		PushLog.i(context,tag, "Poll alarm minutes = " + mins);
		
		// The alarm is one-shot via set, so each poll must call this again to schedule the next
		// one.
		long time = System.currentTimeMillis() + (mins * 60 * 1000);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		 
		PendingIntent pendingIntent = getPendingIntent(context);
	    am.set(PushReg.getAlarmType(context), time , pendingIntent);
	    
	}
	
	public static synchronized void cancelPollAlarm(Context context) {
		PushLog.i(context,tag, "cancelPollAlarm.");
		PendingIntent pendingIntent = getPendingIntent(context);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
	}
	
	public static synchronized void updateInstallListAlarm(Context context, int minute) {
		// Converts minutes to milliseconds from now; for example, 10 gives now plus 600000 ms.
		long time = System.currentTimeMillis() + (minute * 60 * 1000);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = getInsPendingIntent(context);
	    am.set(PushReg.getAlarmType(context), time , pendingIntent);
	}
	
	public static PendingIntent pendingInstall;
	public static PendingIntent getInsPendingIntent(Context context) {
		// Cached apart from the poll intent and built with a different action, so the two alarms
		// can be cancelled independently.
		if(pendingInstall == null){
	        Intent intent = AppUtil.newDisplayIntent(context, "com.lenovo.lsf.device.action_report_install_list");
	        pendingInstall = PendingIntent.getService(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return pendingInstall;
	}
	
	public static synchronized void cancelInstallListAlarm(Context context) {
		PushLog.i(context,tag, "cancelPollAlarm.");
		PendingIntent pendingIntent = getInsPendingIntent(context);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
	}
}
