package com.lenovo.lsf.push.stat.vo;

/**
 * The facts about the device that change between reports: cell, data access, charging.
 */
public class DynamicData {
    private CellInfo cellInfo;
    private DataAccessInfo dataAccessInfo;
    private StateChange stateChange;

    public DynamicData(CellInfo cellInfo, DataAccessInfo dataAccessInfo, StateChange stateChange) {
        this.cellInfo = cellInfo;
        this.dataAccessInfo = dataAccessInfo;
        this.stateChange = stateChange;
    }

    public CellInfo getCellInfo() {
        return cellInfo;
    }

    public DataAccessInfo getDataAccessInfo() {
        return dataAccessInfo;
    }

    public StateChange getStateChange() {
        return stateChange;
    }

    public static class CellInfo {
        private String systemID;
        private String locationID;
        private String cellID;
        private String latitude;
        private String longitude;

        public String getSystemID() {
            return systemID;
        }

        public void setSystemID(String systemID) {
            this.systemID = systemID;
        }

        public String getLocationID() {
            return locationID;
        }

        public void setLocationID(String locationID) {
            this.locationID = locationID;
        }

        public String getCellID() {
            return cellID;
        }

        public void setCellID(String cellID) {
            this.cellID = cellID;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }

    public static class DataAccessInfo {
        private String networkMode;
        private String ip;
        private String apn;
        private String operatorCode;
        private String imsi;

        public String getNetworkMode() {
            return networkMode;
        }

        public void setNetworkMode(String networkMode) {
            this.networkMode = networkMode;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getApn() {
            return apn;
        }

        public void setApn(String apn) {
            this.apn = apn;
        }

        public String getOperatorCode() {
            return operatorCode;
        }

        public void setOperatorCode(String operatorCode) {
            this.operatorCode = operatorCode;
        }

        public String getImsi() {
            return imsi;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }
    }

    /**
     * The charger state: BatteryManager's EXTRA_PLUGGED value, 0 on battery.
     */
    public static class StateChange {
        private int batteryState;

        public StateChange(int batteryState) {
            this.batteryState = batteryState;
        }

        public int getBatteryState() {
            return batteryState;
        }
    }
}
