/*
 * Application class for the push process, with two static routines that end the process once
 * background work has gone quiet. Both routines share the checking flag: a call made while it is
 * set returns at once, and each thread clears it in finally. stopProcess first asks the services
 * to stop. It then polls for up to 30 minutes while data reporting, the upgrade flag or a running
 * download is active, and waits one more minute if an install looks pending. Finally it exits
 * unless this package hosts the engine. runMemorySavedChecker starts only when needExit approves,
 * waits in 30-second steps for reporting and upgrade to finish, and exits if no registrations
 * remain.
 */
package com.lenovo.lsf.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.constant.Constant;
import com.lenovo.lsf.push.download.DownloadRequest;
import com.lenovo.lsf.push.download.DownloadStatus;
import com.lenovo.lsf.push.log.PushEngineLogger;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.stat.PushDataReportImpl;
import com.lenovo.lsf.push.util.AppUtil;
import com.lenovo.lsf.push.util.PushReg;
import com.lenovo.lsf.push.util.PushUtil;

import java.util.ArrayList;

public class PushApplication extends Application {
    private static final String TAG = "PushApplication";
    /**
     * Shared by stopProcess and runMemorySavedChecker, so only one of the two watcher threads is
     * started from a clear flag.
     */
    private static boolean checking = false;
    /**
     * Read by both watcher loops; the synchronized accessors make a write from another thread
     * visible to them.
     */
    private static boolean susRunning = false;

    public static synchronized boolean isSusRunning() {
        return susRunning;
    }

    public static synchronized void setSusRunning(final boolean flag) {
        PushApplication.susRunning = flag;
    }

	public static void stopProcess(final Context context) {
		if (checking) {
			return;
		}
		checking = true;
		new Thread() {
			@Override
			public void run() {
				try {
					String processName = context.getPackageName();
					//stop services
					Intent i = AppUtil.newPushIntent(context,
							"com.lenovo.lsf.intent.internal.STOP_ALL_SERVICE");
		            context.stopService(i);
		            // Waits six seconds after the stop request before the first poll.
		            Thread.sleep(6000L); 
		            //check drn & sus & download
		            //every 60 seconds * 30 times = 0.5 hours
		            int n = 30;
		            PushDataReportImpl pdr = PushDataReportImpl.getInstance(context);
		            // Each pass checks first and sleeps after, so the worst case is 30 sleeps of
		            // 60 seconds. After that the code proceeds even if work is still running.
		            for(int t=0;t<n;t++){
		            	if(pdr.dataRunning){
		            		PushLog.i(context, TAG, "DataReport is running.");
		            	}else if(isSusRunning()){
		            		PushLog.i(context, TAG, "SUSUpgrade is running.");
		            	}else if(isDownloading(context)){
		            		PushLog.i(context, TAG, "Downloader is running.");
		            	}else{
		            		break;
		            	}
		            	Thread.sleep(60000L);
		            }
		            // Checked only once, so a pending install adds a single minute and then the
		            // code proceeds anyway.
		            if(isInstalling(context)){
		            	PushLog.i(context, TAG, "Installer is running.");
		            	Thread.sleep(60000L);
		            }
		            //exit unless this package hosts the engine
		            String mainPkg = PushReg.getEnginePkg(context);
		            // processName holds the package name; when it equals the engine package, the
		            // thread ends without exiting.
		            if(!processName.equals(mainPkg)){
		            	PushLog.k(context, "PushApplication : exit "+processName);
		            	System.exit(0);
		            }
				} catch (RuntimeException e) {
					PushLog.e(context, TAG, "e="+e);
				} catch (InterruptedException e) {
					PushLog.e(context, TAG, "e="+e);
				} finally {
					// Clearing the flag lets a later call start a new watcher, whether the thread
					// exited early, returned or threw.
					checking = false;
				}
			}
		}.start();
	}

	private static boolean isDownloading(Context context) {
		boolean ret = false;
		ArrayList<DownloadRequest> requestList = 
				DownloadStatus.getInstance(context).getRequestList();
		for(DownloadRequest req : requestList){
			// A null status would throw NullPointerException, which the watcher's RuntimeException
			// catch logs.
			if(req.status.equals("STATUS_RUNNING")){
				ret = true;
				break;
			}
		}
		return ret;
	}

	private static boolean isInstalling(Context context) {
		boolean ret = false;
		ArrayList<DownloadRequest> requestList = 
				DownloadStatus.getInstance(context).getRequestList();
		for(DownloadRequest req : requestList){
			// A finished download counts as installing, but a predownload counts only once
			// confirmed.
			if(req.status.equals("STATUS_SUCCESSFUL")
					&& (!req.predownload || req.confirmed)){
				ret = true;
				break;
			}
		}
		return ret;
	}

    private static boolean needExit(Context context) {
        // When SDAC is disabled, the result is false whatever NEED_EXIT says.
        if(!PushUtil.isEnableSDAC(context)){
            return false;
        }
        // The comparison ignores case, so "TRUE" also enables exit, and a null constant gives
        // false.
        boolean needExit = "true".equalsIgnoreCase(Constant.NEED_EXIT);
        if (needExit && PushUtil.isAllRegistered(context)) {
            return true;
        }
        return false;
    }

    public static void runMemorySavedChecker(final Context context) {
        if (checking) {
            return;
        }
        if (needExit(context)) {
            // The flag is set only when exit is wanted, so a false needExit leaves it clear.
            checking = true;
        } else {
            return;
        }
        
        new Thread() {
            public void run() {
                try {
                    int n = 10;
                    PushDataReportImpl pdr = PushDataReportImpl.getInstance(context);
                    for(int t=0;t<n;t++){
                        // Here the sleep comes before the check, so at least 30 seconds pass; the
                        // limit is 10 × 30 seconds, or five minutes.
                        Thread.sleep(30000L);
                        if(pdr.dataRunning){
                            PushLog.i(context, TAG, "DataReport is running.");
                            continue;
                        }else if(isSusRunning()){
                            PushLog.i(context, TAG, "SUSUpgrade is running.");
                            continue;
                        }else{
                            break;
                        }
                    }
                    // Exits only when no registrations remain; otherwise the thread just ends.
                    if (PushReg.isRegEmpty(context)) {
                        PushLog.k(context, "PushApplication : system exit");
                        System.exit(0);
                    }
                } catch (InterruptedException e) {
                    PushLog.e(context, TAG, "e="+e);
                } catch(RuntimeException re){
                    PushLog.e(context, TAG, "e="+re);
                }finally {
                    checking = false;
                }
            }
        }.start();
    }
	
	@Override
	public void onCreate() {
		super.onCreate();
		try{
			// A failure here is swallowed so application startup continues.
			PushEngineLogger.updateLogStatus(this);
		}catch(RuntimeException e){
		}
	}		
}
