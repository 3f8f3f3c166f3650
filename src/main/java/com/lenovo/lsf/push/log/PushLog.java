package com.lenovo.lsf.push.log;

import android.content.Context;

/**
 * Client push log utility.Wraps PushEngineLogger to support client push
 * application log.Uses LSF_DEVICE_PUSH: as log message prefix.
 */
public class PushLog {
	/**
	 * Level of push log.
	 */
	public static enum LEVEL {
		ERROR, WARNING, INFO, DEBUG
	};

	/**
	 * Fixed tag for every message from k(), which takes no tag of its own.
	 */
	private static final String KEY_LOG_TAG = "keyPushLog";
	/**
	 * Only static use; no instances.
	 */
	private PushLog()
	{

	}	

	/**
	 * Write log message with defined level ,tag and content.
	 * 
	 * the log is like below:
	 * 
	  * LSF_DEVICE_PUSH:<content>
	 * 
	 * @param level
	 *            ,log level
	 * @param tag
	 *            ,log tag
	 * @param msg
	 *            ,log content
	 */
	public static void log(Context context,LEVEL level, String tag, String msg) {
		// Runtime exceptions from the logger are swallowed here so logging cannot disrupt the
		// caller. A null level makes the switch throw NullPointerException, which is swallowed as
		// well. The single-level methods below have no such guard.
		try {
			switch (level) {
			case ERROR:
				PushEngineLogger.error(context, tag, msg, null);
				break;
			case DEBUG:
				PushEngineLogger.debug(context, tag, msg, null);
				break;
			case WARNING:
				PushEngineLogger.warn(context, tag, msg, null);
				break;
			case INFO:
				PushEngineLogger.info(context, tag, msg, null);
				break;

			}
		} catch (RuntimeException e) {

		}
	}
	
	/**
	 * Write log message with defined tag and content.Use debug mode,
	 * 
	 * the log is like below:
	 * 
	 *  LSF_DEVICE_PUSH:<content>
	 * 
	 * @param tag
	 *            ,log tag
	 * @param msg
	 *            ,log content
	 */
	public static void d(Context context, String tag, String msg) {
		// Like i, w and e, this writes nothing while logging is disabled.
		PushEngineLogger.debug(context, tag, msg, null);
	}
	/**
	 * Write log message with defined tag and content.Use info mode.
	 * 
	 * the log is like below:
	 * 
	 * LSF_DEVICE_PUSH:<content>
	 * 
	 * @param tag
	 *            ,log tag
	 * @param msg
	 *            ,log content
	 */
	public static void i(Context context, String tag, String msg) {
		PushEngineLogger.info(context, tag, msg, null);
	}
    /**
     * Write log message with defined tag and content.Use warn mode.
     * 
     * the log is like below:
     * 
     * LSF_DEVICE_PUSH:<content>
     * 
     * @param tag
     *            ,log tag
     * @param msg
     *            ,log content
     */
	public static void w(Context context, String tag, String msg) {
		PushEngineLogger.warn(context, tag, msg, null);
	}
    /**
     * Write log message with defined tag and content.Use error mode
     * 
     * the log is like below:
     * 
     * LSF_DEVICE_PUSH:<content>
     * 
     * @param tag
     *            ,log tag
     * @param msg
     *            ,log content
     */
	public static void e(Context context, String tag, String msg) {
		PushEngineLogger.error(context, tag, msg, null);
	}	
    /**
     * Write key log message with content.Always written to logcat,
     * written to the log file only when logging is enabled.
     * the log is like below:
     * 
     * LSF_DEVICE_PUSH:<content>
     * 
     * @param msg
     *            ,log content
     */
    public static void k(Context context, String msg)
    {
        // Reaches logcat even with logging disabled.
        PushEngineLogger.key(context, KEY_LOG_TAG, msg, null);
    }
}
