// Stand-in for AMap's search SDK (com.amap.api.services; it needs AMap's servers): names a point
// with Android's Geocoder (blocking, as AMap's getFromLocation is); no address found gives null.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private final Geocoder geocoder;

    public GeocodeSearch(Context context) {
        geocoder = new Geocoder(context);
    }

    /**
     * Throws Geocoder's IOException, where AMap throws AMapException.
     */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws IOException {
        List<Address> found = geocoder.getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1);
        return new RegeocodeAddress(found == null || found.isEmpty() ? null : found.get(0).getAddressLine(0));
    }
}
