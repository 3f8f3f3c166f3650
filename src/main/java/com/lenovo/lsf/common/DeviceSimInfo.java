package com.lenovo.lsf.common;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

/**
 * Collects cell identifiers for one SIM slot. The fields stay null until
 * setCellIDLocationIDSystemID finds a valid location.
 */
public class DeviceSimInfo {
	
	private final String TAG = "DeviceSimInfo"; 	
	private Context mContext = null;
	/** No sim card */
	public static final String NETWORK_MODE_NONE = "-1";
	/** Cdma mode */
	public static final String NETWORK_MODE_CDMA = "0";
	/** 2G or 3G mode */
	public static final String NETWORK_MODE_OTHER = "1";
	
	private String locationID;
	private String systemID;
	private String cellID;
	private String longitude;
	private String latitude;
	
	public DeviceSimInfo(Context context){
		mContext = context;
	}
	
	public String getNetworkModel(Context ct, int simId) {
		int phoneType = MultiSIMDeviceInfo.getInstance(ct).getPhoneType(simId);
		String model;

		if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
			model = NETWORK_MODE_CDMA;
		} else {
			model = NETWORK_MODE_OTHER;
		}
		return model;
	}

	public  CdmaCellLocation getCdmaCellLocation(Context ct, int simId) {
		CdmaCellLocation lc = null;
		// At most two tries: the first runs at once, the second after a 1 s sleep (i*1000 ms). A
		// negative simId skips the loop and returns null.
		for (int i=0;i<2 && simId>=0;i++) {
			
			try {
				Thread.sleep(i*1000);
			} catch (InterruptedException e) {
			}
			
			lc = (CdmaCellLocation) MultiSIMDeviceInfo.getInstance(ct).getCellLocation(simId);
			Log.i(TAG, "getCdmaCellLocation: i=" + i + ", location=" + lc);
			if (lc != null) {
				// Negative IDs mean the cell is not yet known, so they count as a miss and trigger
				// the retry.
				if (lc.getSystemId() >=0 && lc.getBaseStationId() >=0 && lc.getNetworkId()>=0) {
					return lc;
				} else {
					Log.i(TAG, "Invalid CdmaCell : SystemId=" + lc.getSystemId() + ", BaseStationId=" + lc.getBaseStationId() + ", NetworkId=" + lc.getNetworkId());
				}
			}
		}
		return null;
	}

	public GsmCellLocation getGsmCellLocation(Context ct, int simId) {
		GsmCellLocation lc = null;

		for(int i=0;i<2 && simId>=0;i++) {
			
			try {
				Thread.sleep(i*1000);
			} catch (InterruptedException e) {
			}
			
			lc = (GsmCellLocation) MultiSIMDeviceInfo.getInstance(ct).getCellLocation(simId);
			Log.i(TAG, "getGsmCellLocation: i=" + i + ", location=" + lc);
			if (lc != null) {
				// Cid or Lac below zero counts as unknown, the same way as the CDMA check.
				if (lc.getCid()>=0 && lc.getLac() >=0) {
					return lc;
				} else {
					Log.i(TAG, "Invalid GsmCell : Cid=" + lc.getCid() + ", Lac=" + lc.getLac());
				}
			}
		}

		return null;
	}
 
	public void setCellIDLocationIDSystemID(int simId)
	{	
		try{
			MultiSIMDeviceInfo ms = MultiSIMDeviceInfo.getInstance(mContext);
			String networkMode = getNetworkModel(mContext, simId);
			String simoper = null;
			String simNum = null;
			String netoper = ms.getNetworkOperator(simId);
			simoper  = ms.getSimOperator(simId);
			simNum = ms.getSimSerialNumber(simId);
			Log.d(TAG, "simOper=" + simoper + ", simNumber=" + simNum);
			
			// For CDMA, systemID is the cell's system ID. Otherwise it is the registered network's
			// MCC+MNC.
			if(NETWORK_MODE_CDMA.equals(networkMode))
			{
				CdmaCellLocation location = getCdmaCellLocation(mContext, simId);
				if (null != location) {
					cellID = "" + location.getBaseStationId();
					locationID = "" + location.getNetworkId();
					systemID = "" + location.getSystemId();
					latitude = "" + location.getBaseStationLatitude();
					longitude = "" + location.getBaseStationLongitude();
				}
			}
			else
			{
				// Set before the cell lookup, so it is kept even when no valid GSM cell is found.
				systemID = netoper;
				GsmCellLocation location = getGsmCellLocation(mContext, simId);
				if (null != location) {
					cellID = "" + location.getCid();
					locationID = "" + location.getLac();
				}
			}
		}catch(RuntimeException ex){
			// Fields set before the failure keep their values.
			Log.e(TAG, "setCellIDLocationIDSystemID:CellLocation error : " + ex);
		}
	}
	
	public String getSystemID()
	{	
		return systemID;
	}
	
	public String getLocationID()
	{	
		return locationID;
	}
 
	public String getCellID()
	{	
		return cellID;
	}
	
	public String getLatitude()
	{	
		return latitude;
	}
	
	public String getLongitude()
	{	
		return longitude;
	}
	
	public CdmaCellLocation getCdmaCellLocation()
	{
		CdmaCellLocation location = null;
		// With no ready SIM the slot is -1, the phone type is NONE, and null is returned.
		int simId = MultiSIMDeviceInfo.getInstance(mContext).getReadySim();
		String networkMode = getNetworkModel(mContext, simId);	 

		if(NETWORK_MODE_CDMA.equals(networkMode)){
			location = getCdmaCellLocation(mContext, simId);
		}
		return location;
	}

}
