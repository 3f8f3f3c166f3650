package com.lenovo.lsf.common;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

/**
 * Per-slot telephony queries. When MultiSIMUtils is obtained by reflection, slots 0 and 1 go
 * through it. Otherwise only slot 0 is served, by TelephonyManager, and any other slot yields null
 * or the default constant.
 */
public class MultiSIMDeviceInfo {
	private static final int SIM_NONE = -1;
	private static final int SIM_1 = 0;
	private static final int SIM_2 = 1;
	private static final String TAG = "MultiSIMDeviceInfo";

	private Context appContext = null;
	private static MultiSIMDeviceInfo instance = null;
	private TelephonyManager tm = null;
	private static final String SIM_CLASS = "android.provider.MultiSIMUtils";
	private Object mUtils;
	private boolean mDoubleSim = false;

	private MultiSIMDeviceInfo(Context context) {
		// The singleton keeps only the application context, so no caller's Activity is retained.
		this.appContext = context.getApplicationContext();
		this.tm = ((TelephonyManager) this.appContext.getSystemService(Context.TELEPHONY_SERVICE));
		
		// A null result means the class or method is unavailable, and the device is treated as
		// single-SIM.
		mUtils = ReflectUtils.invokeClass(SIM_CLASS, "getDefault", new Class[]{Context.class}, context);
		checkDoubleSim();              
	}

	/**
	 * MultiSIMDeviceInfo instance.
	 * 
	 * @param context the Context
	 * @return The instance of MultiSIMDeviceInfo
	 */
	public synchronized static MultiSIMDeviceInfo getInstance(Context context) {
		// Only the first caller's context is used; later contexts are ignored.
		if (instance == null) {
			instance = new MultiSIMDeviceInfo(context);
		}
		return instance;
	}

	private boolean isDouble(int simId) {
		// In dual mode slot 0 also goes through the reflective utils, never through
		// TelephonyManager.
		return mDoubleSim && (simId == SIM_1 || simId == SIM_2);
	}
	
	private boolean isSingle(int simId) {
		return (simId == SIM_1) && !mDoubleSim;
	}
	
	/**
	 * Get Local Cell Location. <br>
	 * <b>Note:</b> Requires Manifest.permission.ACCESS_COARSE_LOCATION or Manifest.permission.ACCESS_FINE_LOCATION permission.
	 * 
	 * @param simId the SIM Id.
	 * @return Current CellLocation or null if not available.
	 */
	public CellLocation getCellLocation(int simId) {
		CellLocation cl = null;

		if (isSingle(simId)) {
			try{
			    // Runtime failures, such as a missing location permission, leave the result null.
			    cl = this.tm.getCellLocation();
			}catch(RuntimeException e){}
			Log.d(TAG, "tm.getCellLocation=" + cl);
		} else if (isDouble(simId)) {		
			cl = (CellLocation) invokeMethod("getCellLocation", simId);			
			Log.d(TAG, "simId=" + simId + ", getCellLocation=" + cl);
		}

		return cl;
	}

    /**
	 * Get subscriber id (IMSI)
	 * 
	 * @param simId the SIM Id.
	 * @return subscriber id.
	 */
    public String getSubscriberId(int simId) {
    	String subscriberId = null;
    	
        if(isSingle(simId)){
        	try{
        	    subscriberId = this.tm.getSubscriberId(); 
        	}catch(RuntimeException e){}    	   
            Log.d(TAG, "tm.getSubscriberId=" + subscriberId);
        }else if(isDouble(simId)){ 	
        	subscriberId = (String) invokeMethod("getSubscriberId", simId);
    		Log.d(TAG, "simId=" + simId + ", getSubscriberId=" + subscriberId);
        }

        return subscriberId;
    }
    
    /**
	 * Get SMS Service Center Address.
	 * 
	 * @param simId the SIM Id.
	 * @return SMS Service Center Address.
	 */
	public String getSmsCenter(int simId) {
		String smsc = null;

		if (isSingle(simId)) {
			smsc = (String) ReflectUtils.invoke(SmsManager.getDefault(), "getSmscOnIcc", null);
			Log.d(TAG, "getSmscOnIcc=" + smsc);
		}

		// On single-SIM devices mUtils is null, so this fallback yields null. On dual devices
		// getScAddress is the only source.
		if (TextUtils.isEmpty(smsc)) {
			smsc = (String) invokeMethod("getScAddress", simId);
			Log.d(TAG, "simId=" + simId + ", getScAddress=" + smsc);
		}

		return smsc;
	}
    /**
	 * Returns the numeric name (MCC+MNC) of current registered operator.
	 * 
	 * @param simId the SIM Id.
	 * @return the numeric name of current operator, null if not available.
	 */
    public String getNetworkOperator(int simId) {
    	String networkOperator = null;
    	
        if(isSingle(simId)){
        	networkOperator = tm.getNetworkOperator();
        	Log.d(TAG, "tm.getNetworkOperator=" + networkOperator);
        }else if(isDouble(simId)){
        	networkOperator = (String) invokeMethod("getNetworkOperator", simId);       	
        	Log.d(TAG, "simId=" + simId + ", getNetworkOperator=" + networkOperator);
        }

        return networkOperator;
    } 
    
    /**
	 * Returns the MCC+MNC of the SIM provider.
	 * 
	 * @param simId the SIM Id.
     * @return the MCC+MNC of the SIM provider, null if not available.
     */
    public String getSimOperator(int simId) {
    	String simOperator = null;
    	
        if(isSingle(simId)){
        	simOperator = tm.getSimOperator();
        	Log.d(TAG, "tm.getSimOperator=" + simOperator);
        }else if(isDouble(simId)){
        	simOperator = (String) invokeMethod("getSimOperator", simId);            
            Log.d(TAG, "simId=" + simId + ", getSimOperator=" + simOperator);
        }

        return simOperator;
    }
    
    /**
	 * Returns the serial number of SIM, if applicable.
	 * 
	 * @param simId the SIM Id.
     * @return the serial number of SIM, if applicable, null if not available.
     */
     public String getSimSerialNumber(int simId) {
    	String SimSerialNumber = null;
    	
        if(isSingle(simId)){
        	try{
        	    SimSerialNumber = tm.getSimSerialNumber();
        	}catch(RuntimeException e){}
        	Log.d(TAG, "tm.getSimSerialNumber=" + SimSerialNumber);
        }else if(isDouble(simId)){
        	SimSerialNumber = (String) invokeMethod("getSimSerialNumber", simId);          
        	Log.d(TAG, "simId=" + simId + ", getSimSerialNumber=" + SimSerialNumber);
        }

        return SimSerialNumber;
    }
     
     /**
	 * Returns a constant indicating the device phone type. This indicates the
	 * type of radio used to transmit voice calls.
	 * 
	 * @param simId the SIM Id.
	 * @return one of {@link TelephonyManager#PHONE_TYPE_NONE}, {@link TelephonyManager#PHONE_TYPE_GSM},
	 *         {@link TelephonyManager#PHONE_TYPE_CDMA} or {@link TelephonyManager#PHONE_TYPE_SIP}
	 */
	 public int getPhoneType(int simId) {
		Integer phoneType = null;

		if (isSingle(simId)) {
			phoneType = tm.getPhoneType();
			Log.d(TAG, "tm.getPhoneType=" + phoneType);
		} else if (isDouble(simId)) {
			phoneType = (Integer) invokeMethod("getPhoneType", simId);
			Log.d(TAG, "simId=" + simId + ", getPhoneType=" + phoneType);
		}
		
		// A missing or non-Integer-free null reflective result becomes PHONE_TYPE_NONE, so the
		// unboxing below never sees null.
		if(phoneType == null){
			phoneType = TelephonyManager.PHONE_TYPE_NONE;
		}

		return phoneType.intValue();
	}

	/**
	 * Returns a constant indicating the state of the device SIM card in a slot.
	 * 
	 * @param simId the SIM Id.
	 * @return one of the TelephonyManager SIM_STATE_* constants,
	 *         {@link TelephonyManager#SIM_STATE_ABSENT} if not available
	 */
	public int getSimState(int simId) {
		Integer state = null;

		if (isSingle(simId)) {
			state = tm.getSimState();
		} else if (isDouble(simId)) {
			state = (Integer) invokeMethod("getSimState", simId);
		}

		// A null result becomes SIM_STATE_ABSENT, so slots that can't be queried never count as
		// ready.
		if (state == null) {
			state = TelephonyManager.SIM_STATE_ABSENT;
		}

		return state.intValue();
	}

	/**
	 * Get ready SIM card.
	 * 
	 * @return SIM card that state is ready.
	 */
	public int getReadySim() {
		int simId = SIM_NONE;
		// Slot 0 wins when both slots are ready; -1 means neither is.
		if (getSimState(SIM_1) == TelephonyManager.SIM_STATE_READY) { 
		    simId = SIM_1;
		} else if (getSimState(SIM_2) == TelephonyManager.SIM_STATE_READY) {
		    simId = SIM_2;
		}    
		return simId;
	}
	
     /**
      * Calls the named method with the slot as its single int argument; returns null when mUtils
      * is absent.
      */
     private Object invokeMethod(String method, int simId) {
        Object obj = null;
        if (mUtils != null) {
        	obj = ReflectUtils.invoke(mUtils, method, new Class[]{int.class}, simId);
        }
        
        return obj;
    }
    
    private void checkDoubleSim() {
    	// mDoubleSim only moves from false to true. Since mUtils is set only in the constructor,
    	// repeated calls change nothing.
    	if(!mDoubleSim && mUtils != null){
    		mDoubleSim = true;
    	}
    	
    	Log.d(TAG, "mDoubleSim=" + mDoubleSim);
    }
    /**
	 * Get primary IMEI.
	 * 
	 * @param simId the SIM Id.
	 * @return Primary IMEI or null if IMEI unavailable.
	 */
    public String getIMEI(int simId) {
    	String IMEI = null;
    	
        checkDoubleSim();
        if (isSingle(simId)) {
        	try{
                IMEI = tm.getDeviceId(); 
        	}catch(RuntimeException e){}
        	
        	Log.d(TAG, "tm.getDeviceId=" + IMEI);
    	} else if (isDouble(simId)) {
    		IMEI = (String) invokeMethod("getDeviceId", simId);
    		Log.d(TAG, "slot=" + simId + ", getDeviceId=" + IMEI);
    	}

        return IMEI;
    }
    
    /**
	 * Get device IMEI.
	 * 
	 * @param simId SIM id.
	 * @return Primary IMEI or null if IMEI unavailable.
	 */
    public String getDeviceImei(int simId) {
    	String IMEI = null;
    	
        if(mUtils != null) {	
        	IMEI = (String) invokeMethod("getIMEI", simId);
        }
        Log.d(TAG, "slot=" + simId + ", getIMEI=" + IMEI);
        
        return IMEI;
    }
    
    /**
	 * Get device MEID.
	 * 
	 * @return MEID or null for GSM.
	 */
    public String getDeviceMeid() {
    	String MEID = null;
    	
        if(mUtils != null) {
        	// getMEID, getDeviceSn and getDevicePn take no slot argument.
        	MEID = (String) ReflectUtils.invoke(mUtils, "getMEID", null); 	
        }
        Log.d(TAG, "getMEID=" + MEID);
        
        return MEID;
    }

    /**
	 * Get device S/N.
	 * 
	 * @return Device S/N or null.
	 */
    public String getDeviceSn() {
    	String SN = null;
    	
        if(mUtils != null) {	
        	SN = (String) ReflectUtils.invoke(mUtils, "getDeviceSn", null);
        }
        Log.d(TAG, "getDeviceSn=" + SN);
        
        return SN;
    }
    
    /**
	 * Get device P/N.
	 * 
	 * @return Device P/N or null.
	 */
    public String getDevicePn() {
    	String PN = null;
    	
        if(mUtils != null) {	
        	PN = (String) ReflectUtils.invoke(mUtils, "getDevicePn", null);
        }
        Log.d(TAG, "getDevicePn=" + PN);
        
        return PN;
    }
}
