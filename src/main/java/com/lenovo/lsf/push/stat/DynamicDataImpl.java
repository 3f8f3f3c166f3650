package com.lenovo.lsf.push.stat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.lenovo.lsf.common.DeviceSimInfo;
import com.lenovo.lsf.common.MultiSIMDeviceInfo;
import com.lenovo.lsf.push.stat.vo.DynamicData;
import com.lenovo.lsf.push.util.PushUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * @info 获取与设备动态信息相关信息，主要包括IP,网络模式等。就统计数据而言，这些信息会发生变化。
 * 
 */
public class DynamicDataImpl implements IDynamicData{
	public static final int SIM_1 = 0;
	public static final int SIM_2 = 1;

	private DynamicDataImpl() {
	}

	private static IDynamicData instance = null;

	public static IDynamicData getInstance() {
		if (instance == null) {
			instance = new DynamicDataImpl();
		}
		return instance;
	}

	public CdmaCellLocation getCdmaCellLocation(Context context, int simId) {
		DeviceSimInfo info = new DeviceSimInfo(context);
		return info.getCdmaCellLocation(context, simId);
	}

	public GsmCellLocation getGsmCellLocation(Context context, int simId) {
		DeviceSimInfo info = new DeviceSimInfo(context);
		return info.getGsmCellLocation(context, simId);
	}
	
	/**
	 * Only the slot reported by getReadySim is read. Any exception returns whatever fields were
	 * already set. A phone type other than CDMA or GSM yields an empty CellInfo.
	 */
	public DynamicData.CellInfo getCellInfo(Context context) {
		DynamicData.CellInfo cInfo = new DynamicData.CellInfo();

		// 当手机有多个SIM卡时，只获取一个有效的SIM卡信息
		MultiSIMDeviceInfo multiSIMDeviceInfo = MultiSIMDeviceInfo
				.getInstance(context);
		int simid = multiSIMDeviceInfo.getReadySim();

		try {

			switch (multiSIMDeviceInfo.getPhoneType(simid)) {
			case TelephonyManager.PHONE_TYPE_CDMA:
				// 获取基站信息
				CdmaCellLocation locationCdma = getCdmaCellLocation(context,
						simid);
				if (null != locationCdma) {
					StringBuilder sb = new StringBuilder();

					// The builder is cleared before each value so each field gets only its own
					// number.
					sb.append(locationCdma.getBaseStationId());
					cInfo.setCellID(sb.toString());

					sb.delete(0, sb.length());
					sb.append(locationCdma.getNetworkId());
					cInfo.setLocationID(sb.toString());

					sb.delete(0, sb.length());
					sb.append(locationCdma.getSystemId());
					cInfo.setSystemID(sb.toString());
					
					sb.delete(0, sb.length());
					sb.append(locationCdma.getBaseStationLatitude());
					cInfo.setLatitude(sb.toString());
					
					sb.delete(0, sb.length());
					sb.append(locationCdma.getBaseStationLongitude());
					cInfo.setLongitude(sb.toString());
				}

				break;

			case TelephonyManager.PHONE_TYPE_GSM:

				// 获取基站信息
				GsmCellLocation locationGsm = getGsmCellLocation(context, simid);
				if (null != locationGsm) {
					StringBuilder sb = new StringBuilder();

					sb.append(locationGsm.getCid());
					cInfo.setCellID(sb.toString());

					sb.delete(0, sb.length());
					sb.append(locationGsm.getLac());
					cInfo.setLocationID(sb.toString());

					// For GSM the system ID holds the numeric network operator, and no latitude or
					// longitude is set.
					String operator = multiSIMDeviceInfo
							.getNetworkOperator(simid);// 通过数字标示运营商
					cInfo.setSystemID(operator);
				}
				break;
			case TelephonyManager.PHONE_TYPE_NONE:
			default:
				// 暂时不处理
				break;
			}

		} catch (Exception e) {

		}

		return cInfo;
	}

	public String getNetworkMode(Context context) {
		return PushUtil.getNet(context);
	}

	/**
	 * Returns the first non-loopback address found, which may be IPv6. It returns "" when there is
	 * none or the interfaces cannot be listed.
	 */
	public String getIP(Context context) {
		String ip = "";
		try {

			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en != null && en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
		}
		return ip;
	}

	/**
	 * @info 获取当前使用网络接入点。（如：cmwap）
	 * @return 接入点名称
	 */
	public String getAPN(Context context) {

		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Returns "" when there is no active network.
		return (info != null) ? info.getExtraInfo() : "";
	}

	public String getOperatorCode(Context context, int simId) {
		return MultiSIMDeviceInfo.getInstance(context).getSimOperator(simId);
	}

	public String getSSID(Context context) {

		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();// 获取连接wifi信息
		// Returns null when there is no Wi-Fi connection info.
		return wifiInfo == null ? null : wifiInfo.getSSID();// 获得SSID
	}
	
	/**
	 * 获取用户的数据通道相关信息，包括网络接入方式和IP
	 */
	public DynamicData.DataAccessInfo getDataAccessInfo(Context context) {

		DynamicData.DataAccessInfo daInfo = new DynamicData.DataAccessInfo();

		// 获取用户当前使用的网络接入方式，例如GPRS,3G,wifi等。
		daInfo.setNetworkMode(getNetworkMode(context));

		daInfo.setIp(getIP(context));

		// 如果使用流量的话，设置用户使用的APN，例如CMNET。
		String apn;
		// The apn field holds the SSID on Wi-Fi and the APN otherwise. The match is on the exact
		// lowercase string "wifi".
		if ("wifi".equals(daInfo.getNetworkMode()))// Wifi状态，获取SSID
		{
			apn = getSSID(context);
		} else {// GPRS状态，获取APN
			apn = getAPN(context);
		}
		daInfo.setApn(apn);

		
		//设置上报的运营商信息
		// 当手机有多个SIM卡时，只获取一个有效的SIM卡信息
		MultiSIMDeviceInfo multiSIMDeviceInfo = MultiSIMDeviceInfo
				.getInstance(context);
		// The operator comes from the ready slot, while the IMSI below always tries SIM 1 first,
		// so the two may come from different cards.
		int simid = multiSIMDeviceInfo.getReadySim();
		daInfo.setOperatorCode(getOperatorCode(context, simid));
		
		// 获取IMSI，优先采用第一张卡，第一张没有则采用第二张卡
		String subscriberID = MultiSIMDeviceInfo.getInstance(context)
				.getSubscriberId(SIM_1);
		if (null == subscriberID || subscriberID.length() == 0) {
			subscriberID = MultiSIMDeviceInfo.getInstance(context)
					.getSubscriberId(SIM_2);
		}
		// Can be null when both slots return nothing.
		daInfo.setImsi(subscriberID);

		return daInfo;
	}
}
