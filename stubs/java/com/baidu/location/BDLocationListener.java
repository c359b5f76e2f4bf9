/**
 * Stand-in for the Baidu location SDK (BDLocationListener), which no registry here serves.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
