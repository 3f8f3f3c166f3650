/*
 * Turns device details, dynamic cell and network state and feedback records into one UTF-8 XML
 * string rooted at StaData, and can pass that string to PushRSAUtil.encodeSecret for sending.
 * buildAllXml creates a single XmlSerializer over an in-memory buffer and hands it to buildDevice,
 * buildDynamicData and buildFeedBackData in that order, so the sections appear as Device, DynaData
 * and FBData. Each builder opens and closes its own elements on that shared serializer, and nested
 * helpers write inside the element their caller has opened, so start and end tags must stay
 * balanced. A null section is skipped entirely, while most null string fields still produce an
 * empty element.
 */
package com.lenovo.lsf.push.stat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.stat.vo.AppInstall;
import com.lenovo.lsf.push.stat.vo.Device;
import com.lenovo.lsf.push.stat.vo.DeviceID;
import com.lenovo.lsf.push.stat.vo.DynamicData;
import com.lenovo.lsf.push.stat.vo.FeedBackData;
import com.lenovo.lsf.push.stat.vo.NacData;
import com.lenovo.lsf.push.util.PushRSAUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * <pre>
 * Provides functions to build XML data that come from Device, DynamicData, FeedBackData class
 * </pre>
 */
public class PullBuildXMLService {

	/**
	 * Every member is static, so the class is never instantiated.
	 */
	private PullBuildXMLService() {
	}

	/**
	 * Synchronized on the class, so concurrent calls run one after another even though each call
	 * builds its own serializer and buffer. Returns null if any builder throws, including a
	 * NullPointerException from a null list.
	 */
	public static synchronized String buildAllXml(Device device,
			DynamicData dynamicData, FeedBackData feedBackData) {
		// Stays null when any step throws, so callers get null rather than a partial document.
		String entity = null;
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			XmlSerializer serializer = Xml.newSerializer();
			// The bytes are encoded as UTF-8 here and decoded with the same charset below, so
			// non-ASCII text survives the round trip. Because startDocument is never called, no
			// XML declaration is written before StaData.
			serializer.setOutput(os, "utf-8");
			serializer.startTag(null, "StaData");
			buildDevice(serializer, device);
			buildDynamicData(serializer, dynamicData);
			buildFeedBackData(serializer, feedBackData);
			serializer.endTag(null, "StaData");
			serializer.endDocument();
			// The flush must come before toByteArray; otherwise characters still buffered in the
			// serializer would be missing from the result.
			serializer.flush();
			entity = new String(os.toByteArray(), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * Writes one App element with five children in fixed order. It is used for both install and
	 * engine-upgrade records, so both lists share this shape. The caller filters out null records
	 * before calling.
	 */
	private static void buildAppInstall(XmlSerializer serializer,
			AppInstall appInstall) throws IOException {
		serializer.startTag(null, "App");

		serializer.startTag(null, "MessageFBID");
		if (appInstall.getMessageFBID() != null) {
			serializer.text(appInstall.getMessageFBID());
		}
		serializer.endTag(null, "MessageFBID");

		serializer.startTag(null, "PackName");
		if (appInstall.getPackageName() != null) {
			serializer.text(appInstall.getPackageName());
		}
		serializer.endTag(null, "PackName");

		serializer.startTag(null, "CurrVer");
		if (appInstall.getCurrentVersion() != null) {
			serializer.text(appInstall.getCurrentVersion());
		}
		serializer.endTag(null, "CurrVer");

		serializer.startTag(null, "TargetVer");
		if (appInstall.getTargetVersion() != null) {
			serializer.text(appInstall.getTargetVersion());
		}
		serializer.endTag(null, "TargetVer");

		serializer.startTag(null, "Result");
		if (appInstall.getResult() != null) {
			serializer.text(appInstall.getResult());
		}
		serializer.endTag(null, "Result");

		serializer.endTag(null, "App");
	}

	/**
	 * Same layout as buildAppInstall but wrapped in DownloadApp and without a TargetVer child.
	 */
	private static void buildAppDownload(XmlSerializer serializer,
			AppInstall appInstall) throws IOException {

		serializer.startTag(null, "DownloadApp");

		serializer.startTag(null, "MessageFBID");
		if (appInstall.getMessageFBID() != null) {
			serializer.text(appInstall.getMessageFBID());
		}
		serializer.endTag(null, "MessageFBID");

		serializer.startTag(null, "PackName");
		if (appInstall.getPackageName() != null) {
			serializer.text(appInstall.getPackageName());
		}
		serializer.endTag(null, "PackName");

		serializer.startTag(null, "CurrVer");
		if (appInstall.getCurrentVersion() != null) {
			serializer.text(appInstall.getCurrentVersion());
		}
		serializer.endTag(null, "CurrVer");

		serializer.startTag(null, "Result");
		if (appInstall.getResult() != null) {
			serializer.text(appInstall.getResult());
		}
		serializer.endTag(null, "Result");

		serializer.endTag(null, "DownloadApp");
	}

	/**
	 * Reads the public fields of NacData directly rather than through getters.
	 */
	private static void buildNacData(XmlSerializer serializer, NacData nacData)
			throws IOException {
		serializer.startTag(null, "NacData");

		serializer.startTag(null, "MessageFBID");
		if (nacData.messageFBID != null) {
			serializer.text(nacData.messageFBID);
		}
		serializer.endTag(null, "MessageFBID");

		serializer.startTag(null, "Result");
		if (nacData.result != null) {
			serializer.text(nacData.result);
		}
		serializer.endTag(null, "Result");

		serializer.endTag(null, "NacData");
	}

	/**
	 * Writes the two id strings as given, with no splitting, directly inside the FBData element
	 * the caller has already opened.
	 */
	private static void buildMsg(XmlSerializer serializer,
			FeedBackData feedBackData) throws IOException {
		serializer.startTag(null, "DisMessages");
		if (feedBackData.displayMessageIds != null) {
			serializer.text(feedBackData.displayMessageIds);
		}
		serializer.endTag(null, "DisMessages");

		serializer.startTag(null, "ClicMessages");
		if (feedBackData.clickMessagesIds != null) {
			serializer.text(feedBackData.clickMessagesIds);
		}
		serializer.endTag(null, "ClicMessages");
	}

	/**
	 * Writes nothing when the data is null or isEmpty reports true. Otherwise the four wrapper
	 * elements are always written, even when a list has no entries. Each list must be non-null,
	 * because iterating a null list throws and the whole document becomes null.
	 */
	private static void buildFeedBackData(XmlSerializer serializer,
			FeedBackData feedBackData) throws IOException {
		// String concatenation turns a null argument into the text "null", so this line is reached
		// without error before the null check.
		Log.i("feedBackData>>>>>", "" + feedBackData);
		if (feedBackData != null && !feedBackData.isEmpty()) {
			serializer.startTag(null, "FBData");
			buildMsg(serializer, feedBackData);
			serializer.startTag(null, "AppInstalls");
			// A null record is skipped so that one missing entry does not abort the document.
			for (AppInstall appInstall : feedBackData.appInstalls) {
				if (appInstall == null) {
					continue;
				}
				buildAppInstall(serializer, appInstall);
			}
			serializer.endTag(null, "AppInstalls");

			serializer.startTag(null, "AppDownloads");
			for (AppInstall appInstall : feedBackData.appDownloads) {
				if (appInstall == null) {
					continue;
				}
				buildAppDownload(serializer, appInstall);
			}
			serializer.endTag(null, "AppDownloads");

			serializer.startTag(null, "EngUpgrades");
			for (AppInstall appInstall : feedBackData.engineUpgrades) {
				if (appInstall == null) {
					continue;
				}
				buildAppInstall(serializer, appInstall);
			}
			serializer.endTag(null, "EngUpgrades");

			serializer.startTag(null, "NacDataList");
			for (NacData nacData : feedBackData.nacDataList) {
				if (nacData == null) {
					continue;
				}
				buildNacData(serializer, nacData);
			}
			serializer.endTag(null, "NacDataList");

			serializer.endTag(null, "FBData");
		}
	}

	/**
	 * Only called when getCellInfo is non-null. The getter is invoked again for each field rather
	 * than cached.
	 */
	private static void buildCellInfo(XmlSerializer serializer,
			DynamicData dynamicData) throws IOException {
		serializer.startTag(null, "CellInfo");

		serializer.startTag(null, "SysID");
		if (dynamicData.getCellInfo().getSystemID() != null) {
			serializer.text(dynamicData.getCellInfo().getSystemID());
		}
		serializer.endTag(null, "SysID");

		serializer.startTag(null, "LocID");
		if (dynamicData.getCellInfo().getLocationID() != null) {
			serializer.text(dynamicData.getCellInfo().getLocationID());
		}
		serializer.endTag(null, "LocID");

		serializer.startTag(null, "CellID");
		if (dynamicData.getCellInfo().getCellID() != null) {
			serializer.text(dynamicData.getCellInfo().getCellID());
		}
		serializer.endTag(null, "CellID");

		serializer.startTag(null, "Latitude");
		if (dynamicData.getCellInfo().getLatitude() != null) {
			serializer.text(dynamicData.getCellInfo().getLatitude());
		}
		serializer.endTag(null, "Latitude");

		serializer.startTag(null, "Longitude");
		if (dynamicData.getCellInfo().getLongitude() != null) {
			serializer.text(dynamicData.getCellInfo().getLongitude());
		}
		serializer.endTag(null, "Longitude");

		serializer.endTag(null, "CellInfo");
	}

	/**
	 * Only called when getDataAccessInfo is non-null, and it follows the same
	 * empty-element-on-null pattern as buildCellInfo.
	 */
	private static void buildDataAccInfo(XmlSerializer serializer,
			DynamicData dynamicData) throws IOException {
		serializer.startTag(null, "DataAccInfo");

		serializer.startTag(null, "NetMode");
		if (dynamicData.getDataAccessInfo().getNetworkMode() != null) {
			serializer.text(dynamicData.getDataAccessInfo().getNetworkMode());
		}
		serializer.endTag(null, "NetMode");

		serializer.startTag(null, "IP");
		if (dynamicData.getDataAccessInfo().getIp() != null) {
			serializer.text(dynamicData.getDataAccessInfo().getIp());
		}
		serializer.endTag(null, "IP");

		serializer.startTag(null, "APN");
		if (dynamicData.getDataAccessInfo().getApn() != null) {
			serializer.text(dynamicData.getDataAccessInfo().getApn());
		}
		serializer.endTag(null, "APN");

		serializer.startTag(null, "OperCode");
		if (dynamicData.getDataAccessInfo().getOperatorCode() != null) {
			serializer
					.text(dynamicData.getDataAccessInfo().getOperatorCode());
		}
		serializer.endTag(null, "OperCode");

		serializer.startTag(null, "IMSI");
		if (dynamicData.getDataAccessInfo().getImsi() != null) {
			serializer.text(dynamicData.getDataAccessInfo().getImsi());
		}
		serializer.endTag(null, "IMSI");

		serializer.endTag(null, "DataAccInfo");
	}

	/**
	 * The DynaData wrapper is written whenever dynamicData is non-null, so if all three parts are
	 * null the result is an empty DynaData element.
	 */
	private static void buildDynamicData(XmlSerializer serializer,
			DynamicData dynamicData) throws IOException {
		if (dynamicData != null) {
			serializer.startTag(null, "DynaData");
			if (dynamicData.getCellInfo() != null) {
				buildCellInfo(serializer, dynamicData);
			}
			if (dynamicData.getDataAccessInfo() != null) {
				buildDataAccInfo(serializer, dynamicData);
			}
			if (dynamicData.getStateChange() != null) {
				serializer.startTag(null, "StateCharge");
				// Concatenating with an empty string converts the battery state to text whatever
				// its type. For example, a value of 2 is written as "2".
				serializer.text("" + dynamicData.getStateChange().getBatteryState());
				serializer.endTag(null, "StateCharge");
			}

			serializer.endTag(null, "DynaData");
		}
	}
	
	/**
	 * Builds the XML through buildAllXml, logs it at debug level, and then passes it with a fixed
	 * key string to PushRSAUtil.encodeSecret. Returns null when the XML could not be built or is
	 * empty, or when encoding throws.
	 */
	public static String buildAllXmlSecret(Context context, Device device, DynamicData dynamicData,FeedBackData feedBackData){
		String stat = PullBuildXMLService.buildAllXml(
				 device,
				 dynamicData, 
				 feedBackData
				);
		PushLog.log(context, PushLog.LEVEL.DEBUG, "StatisticsDataImpl.getStatDataXML", "stat is :" + stat);
		String statSend = null;
		// TextUtils.isEmpty is true for both null and "", so a failed build skips encoding.
		if(!TextUtils.isEmpty(stat)){
			try {
			    statSend = PushRSAUtil.encodeSecret("MFwwDQVDPiGHjzfCVORVOATHCuLuLQZHSVUsHdGWqRK06q3ksV0K9AcB1ONOayq_AcaHiZRBKxrUIRcsFpOEvH4Ol3aTF0jpPIqhGLADVhRB0t_cPaWtGhLHBpRFSW", stat);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	    return statSend;
	}

	/**
	 * Only called when getAppInfo is non-null. Writes VerName, VerCode and PkgName, the same child
	 * names that buildChannel uses.
	 */
	private static void buildAppInfo(XmlSerializer serializer, Device device)
			throws IOException {
		serializer.startTag(null, "AppInfo");

		serializer.startTag(null, "VerName");
		if (device.getAppInfo().getVerName() != null) {
			serializer.text(device.getAppInfo().getVerName());
		}
		serializer.endTag(null, "VerName");

		serializer.startTag(null, "VerCode");
		if (device.getAppInfo().getVerCode() != null) {
			serializer.text(device.getAppInfo().getVerCode());
		}
		serializer.endTag(null, "VerCode");

		serializer.startTag(null, "PkgName");
		if (device.getAppInfo().getPkgName() != null) {
			serializer.text(device.getAppInfo().getPkgName());
		}
		serializer.endTag(null, "PkgName");

		serializer.endTag(null, "AppInfo");
	}

	/**
	 * Only called when getChannelInfo is non-null. It mirrors buildAppInfo under a ChannelInfo
	 * element.
	 */
	private static void buildChannel(XmlSerializer serializer, Device device)
			throws IOException {
		serializer.startTag(null, "ChannelInfo");

		serializer.startTag(null, "VerName");
		if (device.getChannelInfo().getVerName() != null) {
			serializer.text(device.getChannelInfo().getVerName());
		}
		serializer.endTag(null, "VerName");

		serializer.startTag(null, "VerCode");
		if (device.getChannelInfo().getVerCode() != null) {
			serializer.text(device.getChannelInfo().getVerCode());
		}
		serializer.endTag(null, "VerCode");

		serializer.startTag(null, "PkgName");
		if (device.getChannelInfo().getPkgName() != null) {
			serializer.text(device.getChannelInfo().getPkgName());
		}
		serializer.endTag(null, "PkgName");

		serializer.endTag(null, "ChannelInfo");
	}

	/**
	 * Writes one DevID element holding DevStand and IMEI. The caller skips null entries.
	 */
	private static void buildDevId(XmlSerializer serializer, DeviceID deviceID)
			throws IOException {
		serializer.startTag(null, "DevID");

		serializer.startTag(null, "DevStand");
		if (deviceID.getDevStand() != null) {
			serializer.text(deviceID.getDevStand());
		}
		serializer.endTag(null, "DevStand");

		serializer.startTag(null, "IMEI");
		if (deviceID.getImei() != null) {
			serializer.text(deviceID.getImei());
		}
		serializer.endTag(null, "IMEI");

		serializer.endTag(null, "DevID");
	}

	/**
	 * Writes its elements directly inside the Device element the caller opened, with no wrapper of
	 * its own. Only OSVer and CustVer are grouped, inside DevVer.
	 */
	private static void buildDevData(XmlSerializer serializer, Device device)
			throws IOException {
		serializer.startTag(null, "DevMod");
		if (device.getDeviceModel() != null) {
			serializer.text(device.getDeviceModel());
		}
		serializer.endTag(null, "DevMod");

		serializer.startTag(null, "DevVer");
		serializer.startTag(null, "OSVer");
		if (device.getDeviceOSVer() != null) {
			serializer.text(device.getDeviceOSVer());
		}
		serializer.endTag(null, "OSVer");
		serializer.startTag(null, "CustVer");
		if (device.getDeviceCustVer() != null) {
			serializer.text(device.getDeviceCustVer());
		}
		serializer.endTag(null, "CustVer");
		serializer.endTag(null, "DevVer");

		serializer.startTag(null, "MAC");
		if (device.getMac() != null) {
			serializer.text(device.getMac());
		}
		serializer.endTag(null, "MAC");

		serializer.startTag(null, "OSName");
		if (device.getOsName() != null) {
			serializer.text(device.getOsName());
		}
		serializer.endTag(null, "OSName");
	}

	/**
	 * Public, so any open serializer can receive a Device element. The resulting child order is
	 * DevMod, DevVer, MAC, OSName, then the optional AppInfo and ChannelInfo, then SN and DevIDs.
	 * getDeviceIDs must not return null, or the loop throws.
	 */
	public static void buildDevice(XmlSerializer serializer, Device device)
			throws IOException {
		if (device != null) {
			serializer.startTag(null, "Device");
			buildDevData(serializer, device);
			if (device.getAppInfo() != null) {
				buildAppInfo(serializer, device);
			}
			if (device.getChannelInfo() != null) {
				buildChannel(serializer, device);
			}
			serializer.startTag(null, "SN");
			if (device.getSn() != null) {
				serializer.text(device.getSn());
			}
			serializer.endTag(null, "SN");

			serializer.startTag(null, "DevIDs");
			// Null identifiers are skipped, so DevIDs may end up empty but is always present.
			for (DeviceID deviceID : device.getDeviceIDs()) {
				if (deviceID == null) {
					continue;
				}
				buildDevId(serializer, deviceID);
			}
			serializer.endTag(null, "DevIDs");

			serializer.endTag(null, "Device");
		}
	}
}
