/**
 * Stand-in for the Baidu location SDK (LocationClientOption), which no registry here serves: the
 * only option kept is whether the report carries the address (province, city).
 */
package com.baidu.location;

public class LocationClientOption {

    private boolean isNeedAddress;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    boolean isNeedAddress() {
        return isNeedAddress;
    }
}
