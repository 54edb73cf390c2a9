// Stand-in for AMap's location SDK (com.amap.api.location; it needs AMap's servers): a fix from
// Android's LocationManager with the place Android's Geocoder finds for it, or an error code
// (its city code stays empty: Android has none). Error codes: 12 no location permission,
// 13 no location provider on, 14 no fix in time.
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String address, city, province, cityCode, adCode;

    public AMapLocation(int errorCode) {
        super("");
        this.errorCode = errorCode;
    }

    public AMapLocation(Location fix, Address place) {
        super(fix);
        if (place != null) {
            address = place.getAddressLine(0);
            city = place.getLocality();
            province = place.getAdminArea();
            // adCode here is the postal code; AMap's is the district's area code.
            adCode = place.getPostalCode();
        }
    }

    public int getErrorCode() { return errorCode; }

    public String getAddress() { return address; }

    public String getCity() { return city; }

    public String getProvince() { return province; }

    public String getCityCode() { return cityCode; }

    public String getAdCode() { return adCode; }
}
