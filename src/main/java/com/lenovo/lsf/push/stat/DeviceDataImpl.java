package com.lenovo.lsf.push.stat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lenovo.lsf.common.MultiSIMDeviceInfo;
import com.lenovo.lsf.common.ReflectUtils;
import com.lenovo.lsf.constant.Constant;
import com.lenovo.lsf.push.pid.SharedPidDataStore;
import com.lenovo.lsf.push.stat.vo.AppInfo;
import com.lenovo.lsf.push.stat.vo.Device;
import com.lenovo.lsf.push.stat.vo.DeviceID;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * @info 获取设备相关信息，主要包括设备型号，IMEI等。就统计数据而言，这些信息是不会变化的。
 *       获取到应该就保持下来，不再修改。
 * 
 */
public class DeviceDataImpl implements IDeviceData {
	public static final int GEMINI_SIM_1 = 0;
	public static final int GEMINI_SIM_2 = 1;

	private DeviceDataImpl() {
	}

	private static IDeviceData instance = null;

	/**
	 * Lazily creates the single instance. The class keeps no per-instance state.
	 */
	public static IDeviceData getInstance() {
		if (instance == null) {
			instance = new DeviceDataImpl();
		}
		return instance;
	}

	public String getDeviceModel(Context context) {
		String model = android.os.Build.MODEL;
		if (model != null) {
			// Spaces become underscores, e.g. "A B" becomes "A_B". The result is never null.
			model = model.replaceAll(" ", "_");// 将策划给的信息的空格都替换为下划线
		}

		return getNotNullString(model);
	}

	/**
	 * 获取定制版本信息
	 */
	public String getCustomVersion() {
		// Checks the "build_number" key, then "buildnumber", then falls back to Build.DISPLAY.
		String softVersion = getVersion("build_number");
		if ("".equals(softVersion)) {
			softVersion = getVersion("buildnumber");
		}

		// 如果上面取到的是空，则通过SDK接口获取
		if ("".equals(softVersion)) {
			softVersion = android.os.Build.DISPLAY;
			if (softVersion != null) {
				softVersion = softVersion.replaceAll(" ", "_");// 将策划给的信息的空格都替换为下划线
			}
		}

		// 不返回null
		return getNotNullString(softVersion);
	}

	/**
	 * Returns "" when the file is missing or cannot be read. The first line containing the key
	 * anywhere wins.
	 */
	private String getVersion(String key) {
		String version = "";
		File f = new File("/etc/version.conf");
		if (f.exists() == false) {
			return version;
		}

		try {
			final BufferedReader in = new BufferedReader(new FileReader(
					"/etc/version.conf"), 1024);
			try {
				for (String line; (line = in.readLine()) != null;) {
					int index = line.indexOf(key);
					if (index != -1) {
						// Keeps the text after the first comma, e.g. "build_number,X1" gives "X1".
						// A line without a comma is returned whole, because indexOf gives -1 and
						// +1 makes 0.
						version = line.substring(line.indexOf(',') + 1, line.length());
						break;
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e("SDAC",
					"IO Exception when getting kernel version for Device Info screen",
					e);

		}

		return version;
	}

	public String getOSVersion() {
		// 不返回null
		return getNotNullString(android.os.Build.VERSION.RELEASE);
	}

	public String getIMEI(Context context, int simId) {
        return getNotNullString(MultiSIMDeviceInfo.getInstance(context).getIMEI(simId));
	}

	public String getMAC(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		// getMacAddress 获取失败的话也可能是null
		return (wifiInfo == null) ? "" : getNotNullString(wifiInfo
				.getMacAddress());
	}

	/**
	 * 获取用户手机的基本信息，包括设备型号，系统版本号，定制版本号，IMEI号码，MAC地址，SN号
	 */
	public Device getDevice(Context context) {
		// ---------------其他信息--------------
		Device device = new Device();
		device.deviceModel = getDeviceModel(context);
		device.setDeviceOSVer(this.getOSVersion());
		device.setDeviceCustVer(this.getCustomVersion());
		device.mac = this.getMAC(context);

		// ---------------APP信息：
		AppInfo appInfo = new AppInfo();
		appInfo.setPkgName(getAppPackageName(context));
		appInfo.setVerCode(getAppVerCode(context));
		appInfo.setVerName(getAppVerName(context));
		device.setAppInfo(appInfo);

		// ---------------Channel信息：

		// 获取当前应用的package name，version code，version name。
		AppInfo channelInfo = new AppInfo();
		channelInfo.setPkgName(this.getPackageName(context));
		channelInfo.setVerCode(getVerCode(context));
		channelInfo.setVerName(getVerName(context));
		device.setChannelInfo(channelInfo);

		// ---------------双卡信息：IMEI

		// 上报IMEI需要过滤,卡1和卡2
		String imei1 = getIMEI(context, GEMINI_SIM_1);

		if (null != imei1 && imei1.length() != 0) {
			DeviceID deviceIDSet = new DeviceID();
			deviceIDSet.setSim(GEMINI_SIM_1);
			deviceIDSet.devStand = getPhoneType(context, GEMINI_SIM_1);
			deviceIDSet.imei = imei1;
			device.deviceIDs.add(deviceIDSet);
		}

		// 获取sim2imei，与卡1相同时不重复上报
		String imei2 = getIMEI(context, GEMINI_SIM_2);

		// getIMEI never returns null, so imei1.equals is safe. The second IMEI is reported only
		// when it is non-empty and differs from the first.
		if (null != imei2 && imei2.length() != 0 && !imei1.equals(imei2)) {
			DeviceID deviceIDSet = new DeviceID();
			deviceIDSet.setSim(GEMINI_SIM_2);
			deviceIDSet.devStand = getPhoneType(context, GEMINI_SIM_2);
			deviceIDSet.imei = imei2;
			device.deviceIDs.add(deviceIDSet);
		}

		device.sn = getSN();

		return device;

	}

	public String getPhoneType(Context context, int simId) {
		String phoneType = null;
		switch (MultiSIMDeviceInfo.getInstance(context).getPhoneType(simId)) {
		case TelephonyManager.PHONE_TYPE_GSM:
			phoneType = "GSM";
			break;
		case TelephonyManager.PHONE_TYPE_CDMA:
			phoneType = "CDMA";
			break;
		case TelephonyManager.PHONE_TYPE_NONE:
		// Every phone type other than GSM and CDMA is reported as "NONE".
		default:
			phoneType = "NONE";
			break;
		}

		return phoneType;
	}

	/**
	 * 获取用户手机的SN号
	 */
	public String getSN() {
		String sn = null;

		// SERIAL is read by reflection only above SDK level 8. Any failure leaves sn null so the
		// system-property fallback runs.
		if (Build.VERSION.SDK_INT > 8) {
			// 获取SerialNo
			Class classFrom;
			try {
				classFrom = Build.class;
				Field fieldSN;
				fieldSN = classFrom.getField("SERIAL");
				// SERIAL is a static field, so the object passed to get is ignored.
				sn = (String) fieldSN.get(classFrom);
			} catch (Exception e) {
			}
		}

		// 如果SerialNo获取不到，在尝试用getSerialNumber函数获取
		if (null == sn || sn.length() == 0) {
			sn = getSerialNumber();
		}

		// 不要返回null
		return getNotNullString(sn);
	}

	/**
	 * Reads the "ro.serialno" system property by reflection. A RuntimeException from the lookup
	 * yields "".
	 */
	private static String getSerialNumber() {
		String serialNumber = null;
		try {
			serialNumber = (String) ReflectUtils.invokeClass(
					"android.os.SystemProperties", "get",
					new Class[] { String.class }, "ro.serialno");
		} catch (RuntimeException iae) {
		}

		// 不返回null
		return getNotNullString(serialNumber);
	}

	private static String getNotNullString(String s) {
		return (s == null) ? "" : s;
	}

	public String getPackageName(Context context) {
		return context.getPackageName();
	}

	public String getVerName(Context context) {
		String verName = "";
		try {
			// Failures of the package lookup are swallowed and give "".
			verName = context.getPackageManager().getPackageInfo(
					getPackageName(context),
					PackageManager.GET_CONFIGURATIONS).versionName;
		} catch (Exception e) {
		}
		return verName;
	}

	public String getVerCode(Context context) {
		String verCode = "";
		try {
			verCode = context.getPackageManager().getPackageInfo(
					getPackageName(context),
					PackageManager.GET_CONFIGURATIONS).versionCode + "";
		} catch (Exception e) {
		}
		return verCode;
	}

	/**
	 * Fixed values, independent of the context and of the installed package.
	 */
	public String getAppPackageName(Context context) {
		return Constant.PACKAGE_NAME;
	}

	public String getAppVerName(Context context) {
		return Constant.VERSION_NAME;
	}

	public String getAppVerCode(Context context) {
		return Constant.VERSION_CODE;
	}

	public String getPid(Context context) {
		// Uses the first element of the stored pair; a null becomes "".
		String pid = SharedPidDataStore.getInstance(context)
				.getPidAndPassword()[0];

		return getNotNullString(pid);
	}
}
