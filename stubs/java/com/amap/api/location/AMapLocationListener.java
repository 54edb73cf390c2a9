// Stand-in for AMap's location SDK (com.amap.api.location; it needs AMap's servers): the listener
// a location fix is handed to.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
