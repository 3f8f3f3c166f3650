package com.lenovo.lsf.push.stat;

import android.content.Context;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.lenovo.lsf.push.stat.vo.DynamicData;

/**
 * Implementations supply network and cell details for reports. Cell and operator queries also take
 * the SIM slot.
 */
public interface IDynamicData {

    public GsmCellLocation getGsmCellLocation(Context context,int simId);

    public CdmaCellLocation getCdmaCellLocation(Context context,int simId);

    public String getSSID(Context context);

    public String getOperatorCode(Context context,int simId);

    public String getIP(Context context);

    public String getAPN(Context context);

    public String getNetworkMode(Context context);

    public DynamicData.DataAccessInfo getDataAccessInfo(Context context);

    public DynamicData.CellInfo getCellInfo(Context context);

}
