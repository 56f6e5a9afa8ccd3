// Stand-in for the Baidu location SDK's options: only the address request changes what the
// stand-in client does; one fix is delivered per start whatever the other settings say.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    boolean needAddress;

    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    public void setLocationMode(LocationMode mode) {}
    public void setCoorType(String coorType) {}
    public void setScanSpan(int scanSpan) {}
    public void setOpenGps(boolean openGps) {}
    public void setIgnoreKillProcess(boolean ignore) {}
    public void SetIgnoreCacheException(boolean ignore) {}
    public void setWifiCacheTimeOut(int timeOut) {}
    public void setEnableSimulateGps(boolean enable) {}
}
