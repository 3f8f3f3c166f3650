/*
 * Writes push log lines to logcat and, when a cached enable flag is set, appends them to a
 * per-package text file. The flag is changed only by setEnableLog or updateLogStatus, from the
 * lsf_debug_mode setting, and each level method checks it first. The file stream is opened lazily
 * on the first file write and is shared by all callers under the class lock.
 */
package com.lenovo.lsf.push.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.lenovo.lsf.common.SettingsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

public class PushEngineLogger {
	/**
	 * Define Log prefix for LSF push.
	 */
	public static final String LOG_PREFIX = "LSF_DEVICE_PUSH:";
	/**
	 * Define switch key for log enable.
	 */	
	public static final String LSF_DEBUG_MODE = "lsf_debug_mode";

	/**
	 * Set as soon as the first open is attempted, even if it fails, so a failed open leaves
	 * printStream null and later file writes are skipped.
	 */
	static boolean initialized;
	static volatile PrintStream printStream = null;	
	private static boolean enableLogSwitch=false;	
    
	/**
	 * check the current log switch status.
	 */
	public static boolean isEnableLog(Context context) {	
		// Returns the cached flag only and does not read the context, so call updateLogStatus
		// first to pick up a changed setting.
		return enableLogSwitch;
	}
	
	/**
	 * set the current log switch status(1 means enable,0 means disable).
	 * This is just a helper method to set "lsf_debug_mode" value.
	 */
	public static void setEnableLog(Context context,boolean enableLog)
	{
		SettingsUtil.putInt(context,PushEngineLogger.LSF_DEBUG_MODE, enableLog ? 1 : 0);
		enableLogSwitch = enableLog;	
		// Logged after the flag changes, so disabling writes nothing here while enabling records
		// the new value.
		PushLog.i(context,"PushEngineLogger.setEnableLog", "ENABLELOG:"+enableLogSwitch);		
	}
	/**
	 * refresh log switch status.
	 */
	public static void updateLogStatus(Context context)
	{
		int value =SettingsUtil.getInt(context, LSF_DEBUG_MODE,0);
		// Any value other than 1, including the default 0 when unset, disables logging.
		enableLogSwitch = value==1;
	}

	private static void initLogStream(Context context, String prefix) {
		synchronized (PushEngineLogger.class) {
			if (!initialized) {
				initialized = true;
				try {
					// Defaults to the app's external files directory and switches to the storage
					// root when SD writes are allowed.
					String path = context.getExternalFilesDir(null)+"/"+prefix+".log.txt";	
					if(SettingsUtil.canWriteSD(context))
					{
						path=Environment.getExternalStorageDirectory()+"/"+prefix+".log.txt";	
					}
					File f = new File(path);	
					long fileSize = 1*1024*1024;                     
					// A file of 1 MiB (1048576 bytes) or more replaces the old .log.bak, so at
					// most one backup is kept and new lines go to a fresh file.
					if(f.length()>=fileSize)
					{
						File bak = new File(path.replace(".log.txt", ".log.bak"));
						bak.delete();
						f.renameTo(bak);					
					}
					Log.d("PushEngineLogger", "initLogStream : " + path);
					if (printStream != null) {
						printStream.close();
					}
					// Opened in append mode with autoflush, so each line ending in a newline
					// reaches the file without an explicit flush.
					FileOutputStream fileStream = new FileOutputStream(path,true);
					printStream = new PrintStream(fileStream, true, "UTF-8");					
				} catch (IOException e) {
					Log.e("PushEngineLogger", "initLogStream : " + e);
				}
			}
		}
	}

	private static synchronized void logToFile(Context context, String level,
			String tag, String msg, Throwable tr) {
		try {			
			if (!initialized)
				initLogStream(context, context.getPackageName());
			if (printStream != null && !printStream.checkError()) {
				Date date = new Date();
				// Each line holds the date, time, level letter and tag in brackets, then the
				// already prefixed message.
				printStream.printf("[%tF %tT][%s][%s]%s%n", date, date, level, tag,
						msg);
				if (tr != null) {
					tr.printStackTrace(printStream);
					printStream.println();
				}
			}
		} catch (RuntimeException e) {
			Log.e("PushEngineLogger", "logToFile : " + e);
		}
	}
	/**
	 * If sdcard is mounted,return true.
	 */
	public static boolean isMounted() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}
/**
 * 	write log to logcat and the log file.
 */
	public static void error(Context context, String tag, String msg, Throwable tr) {	
		if(isEnableLog(context))
		{		
			msg = LOG_PREFIX+msg;			
			Log.e(tag, msg, tr);
            logToFile(context, "E", tag, msg, tr);
		}
	}

	public static void info(Context context, String tag, String msg, Throwable tr) {
		if(isEnableLog(context))
		{				
			msg = LOG_PREFIX+msg;	
			Log.i(tag, msg, tr);
            logToFile(context, "I", tag, msg, tr);
		}
	}
	
	/**
	 * Unlike the other level methods, this always writes to logcat; only the file write depends on
	 * the flag.
	 */
	public static void key(Context context, String tag, String msg, Throwable tr) {				
			msg = LOG_PREFIX+msg;	
			Log.i(tag, msg, tr);
			 if(isEnableLog(context))
	         {
             logToFile(context, "I", tag, msg, tr);
	         }
	}
	

	public static void debug(Context context, String tag, String msg, Throwable tr) {
		if(isEnableLog(context))
		{	
			msg = LOG_PREFIX+msg;	
			Log.d(tag, msg, tr);
            logToFile(context, "D", tag, msg, tr);
		}
	}

	public static void warn(Context context, String tag, String msg, Throwable tr) {
		if(isEnableLog(context))
		{	
			msg = LOG_PREFIX+msg;	
			Log.w(tag, msg, tr);
            logToFile(context, "W", tag, msg, tr);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		synchronized (PushEngineLogger.class) {
			if (printStream != null) {
				printStream.close();
				printStream = null;
			}
		}
		super.finalize();
	}
}
