package com.lenovo.lsf.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * Static helpers that describe the device. Identifiers resolved once are cached in static fields
 * for the life of the process.
 */
public class Device {

	public static final String LSF_APK = "com.lenovo.lsf.device";

	private static String deviceID = null;
	private static String deviceType = null;
	private static String lsfVer = null;

	private Device() {
	}

	/**
	 * Get device serial number.
	 * 
	 * @param context the content Context.
	 * @return String device serial number.
	 */
	public static String getSerialNumber(Context context) {
		String sn = null;
		// Build.SERIAL exists only from API level 9, so older releases return null here.
		if (Build.VERSION.SDK_INT > 8 && android.os.Build.SERIAL != null) {
			sn = android.os.Build.SERIAL.trim();
		}

		return sn;
	}

	/**
	 * Get Serial number For PAD (ro.lenovosn2)
	 * @return serial number
	 */
	public static String getSerialNumberForPad() {
		// SystemProperties is reached by reflection. The empty default turns a missing property
		// into "", which is then mapped to null.
		String sn = (String) ReflectUtils.invokeClass(
		        "android.os.SystemProperties", "get", new Class[] {String.class, String.class}, "ro.lenovosn2", "");
		Log.d("Device.getSerialNumberForPad", "ro.lenovosn2=[" + sn + "]");
		if ("".equals(sn)) {
		    sn = null;
		}
		return sn;
	}

	/**
	 * Get device wi-fi mac address.
	 * 
	 * @param context the content Context.
	 * @return String device wi-fi mac address
	 */
	public static String getMacAddr(Context context) {
		String mac = null;
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		if (info != null) {
			mac = info.getMacAddress();
		}
		return mac;
	}

	/**
	 * Get device ID type, It can be "imei", "sn", "mac" or "androidId"
	 * 
	 * @param context the content Context.
	 * @return device ID type
	 */
	public static String getDeviceidType(Context context) {
		// Either getter fills both fields. getDeviceId retries the lookup while the ID is still
		// null.
		if (deviceType == null)
			getDeviceTypeAndId(context);
		return deviceType;
	}

	/**
	 * Get device ID.
	 * 
	 * @param context the content Context.
	 * @return device ID.
	 */
	public static String getDeviceId(Context context) {
		if (deviceID == null)
			getDeviceTypeAndId(context);
		return deviceID;
	}

	/**
	 * Get device ID and it's type.
	 * 
	 * @param context the content Context.
	 */
	private static void getDeviceTypeAndId(Context context) {
		// Lookup order is the slot 0 IMEI, then the serial on Lenovo-made devices (skipping
		// "unknown"), then the Wi-Fi MAC, then ANDROID_ID. The first non-null value fixes both
		// type and ID.
		String imei = MultiSIMDeviceInfo.getInstance(context).getIMEI(0);

		if (imei != null) {
			deviceType = "imei";
			// Upper-cased and trimmed, so the same IMEI always yields the same ID string.
			deviceID = imei.toUpperCase(Locale.getDefault()).trim();
		} else {

			String manufacturer = android.os.Build.MANUFACTURER.toLowerCase(Locale.getDefault());
			if (manufacturer != null && manufacturer.indexOf("lenovo") >= 0) {
				String sn = Device.getSerialNumber(context);
				if (sn != null && !sn.equalsIgnoreCase("unknown")) {
					deviceType = "sn";
					deviceID = sn;
				}
			}

			// Reached whenever no serial was taken, so the MAC is also tried on devices from other
			// makers.
			if (deviceID == null) {
				deviceType = "mac";
				deviceID = Device.getMacAddr(context);
				if (deviceID == null) {
					deviceType = "androidId";
					deviceID = android.provider.Settings.Secure.getString(context.getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID);
				}
			}
		}
	}

	/**
	 * Get this device subscriber ID (IMSI)
	 * 
	 * @param c the content Context.
	 * @return imsi
	 */
	public static String getSubscriberId(Context c) {
		String imsi = null;
		try {
			TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
		} catch (RuntimeException tmException) {
		}

		return imsi;
	}

	/**
	 * Get device SIM operator ID.
	 * 
	 * @param context the content Context.
	 * @return device SIM operator ID 
	 */
	public static String getSimOperator(Context context) {
		TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyMgr.getSimOperator();
	}

	/**
	 * Get device manufacture.
	 * 
	 * @param context the content Context.
	 * @return device manufacture name.
	 */
	public static String getManufacture(Context context) {
		return android.os.Build.MANUFACTURER;
	}

	/**
	 * Get device brand name.
	 * 
	 * @param context the content Context.
	 * @return device brand name.
	 */
	public static String getBrand(Context context) {
		return android.os.Build.BRAND;
	}

	/**
	 * Get device model.
	 * 
	 * @param context the content Context.
	 * @return device model.
	 */
	public static String getModel(Context context) {
		return android.os.Build.MODEL;
	}

	/**
	 * Get a limited device model with 50 chararcters.
	 * 
	 * @return A limited device model with 50 chararcters.
	 */
	public static String getLimitedModel(){
		String model = android.os.Build.MODEL;
		// A 60-character model is cut to its first 50 characters; null passes through.
		if(model != null && model.length()>50){
			model = model.substring(0, 50);
		}
		return model;
	}

	/**
	 * Get device OS name.
	 * 
	 * @param context the content Context.
	 * @return device os name.
	 */
	public static String getOsName(Context context) {
		return "Android";
	}

	/**
	 * Get device OS version.
	 * 
	 * @param context the content Context.
	 * @return device OS version.
	 */
	public static String getOsVersion(Context context) {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Get device OS SDK version.
	 * 
	 * @param context the content Context.
	 * @return device OS SDK version.
	 */
	public static String getOsSdkVersion(Context context) {
		return android.os.Build.VERSION.SDK;
	}

	/**
	 * Get device OS Api level (the OS release version).
	 * 
	 * @param context the content Context.
	 * @return device OS Api level.
	 */
	public static String getOsApiLevel(Context context) {
		// Returns the same release string as getOsVersion.
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Get device firmware version.
	 * 
	 * @param context the content Context.
	 * @return device firmware version.
	 */
	public static String getFirmwareVersion(Context context) {
		// The format is MODEL_FINGERPRINT_RADIO, joined by underscores.
		String firmware = android.os.Build.MODEL + "_";
		firmware += android.os.Build.FINGERPRINT + "_";
		firmware += android.os.Build.RADIO;

		return firmware;
	}

	/**
	 * Get software api level (the build display id)
	 * 
	 * @param context the content Context.
	 * @return a string value represents the api level of the software
	 */
	public static String getLeosApiLevel(Context context) {
		return android.os.Build.DISPLAY;
	}

	/**
	 * Get source (package name + version)
	 * @param context the content Context.
	 * @return "android:" + package name + "-" + version
	 */
	public static String getSource(Context context) {
		String packageName = context.getPackageName();
		String version = "unknown";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			version = info.versionName;
		} catch (Exception ignoreException) {
		}
		// Package "a.b" with versionName "1.0" gives "android:a.b-1.0"; if the package lookup
		// fails, the version is "unknown".
		return "android:" + packageName + "-" + version;
	}

	/**
	 * Get lauguage
	 * @param context the content Context
	 * @return a language string
	 */
	public static String getLanguage(Context context) {
		String language = "";
		try {
			Configuration config = context.getResources().getConfiguration();
			// A locale of "en_US" becomes "en-US"; on failure the result is "".
			language = config.locale.toString().replace('_', '-');
		} catch (Exception e) {
			Log.e("Device.getLanguage", e.toString());
		}
		return language;
	}

	/**
	 * Get cateory
	 * @param context the content Context
	 * @return a category string
	 */
	public static String getCategory(Context context) {
		return "unknown";
	}

	/**
	 * Get family
	 * @param context the content Context
	 * @return a family string
	 */
	public static String getFamily(Context context) {
		return "unknown";
	}

	/**
	 * Get app store version
	 * @param context the content Context
	 * @return app store version
	 */
	public static String getAppstoreVersion(Context context) {
		String appstoreVersion = "unknown";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo("com.lenovo.leos.appstore", 0);
			appstoreVersion = info.versionName;
		} catch (Exception e) {
		}
		return appstoreVersion;
	}

	/**
	 * Get LeOS version
	 * @param context the content Context
	 * @return LeOS version
	 */
	public static String getLeosVersion(Context context) {
		String str = null;
		try {
			// A missing or unreadable file leaves str null, so the result is "unkown".
			BufferedReader reader = new BufferedReader(new FileReader("/etc/version.conf"), 1024);
			try {
				String line;

				// the last line mentioning "operating" wins
				while ((line = reader.readLine()) != null) {
					if (line.indexOf("operating") != -1) {

						// Keeps the text after the first comma. With no comma, indexOf gives -1
						// and the whole line is kept.
						int start = line.indexOf(',');
						str = line.substring(start + 1, line.length());
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
		}

		String leosVersion = "unkown";
		if (str != null) {
			// The part after the first ':' is cut to at most three characters, e.g. "os:4.0.1" gives
			// "4.0". Without a ':' the version stays "unkown".
			String[] array = str.split(":");
			if (array.length > 1) {
				leosVersion = array[1].substring(0, Math.min(3, array[1].length()));
			}
		}
		return leosVersion;
	}

	/**
	 * Get LSF plugin
	 * @param context the content Context
	 * @return LSF plugin
	 */
	public static String getApk(Context context) {
		return LSF_APK;
	}

	public static boolean isFMVersion(Context ct) {
		// True when the LSF package versionName ends with "g". A missing package gives "", so the
		// result is false.
		return getLsfVer(ct).endsWith("g");
	}


	public static boolean isNewLsfDev(Context ct, String apk) {
		// Only true for the LSF package name itself.
		return LSF_APK.equals(apk) && getLsfVer(ct).endsWith("n");
	}

	public static String getLsfVer(Context ct) {
		// Cached once per process, including "" for a missing package, so a later install goes
		// unnoticed until restart.
		if (null == lsfVer) {
			try {
				lsfVer = ct.getPackageManager().getPackageInfo(LSF_APK, 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				lsfVer = "";
			}
		}
		return lsfVer;
	}

}
