// Stand-in for AMap's location SDK (com.amap.api.location; it needs AMap's servers): locates with
// Android's LocationManager (the last known fix of an enabled provider, else the first update) and
// names the place with Android's Geocoder; no permission, no provider on or no fix within 5 s
// gives an AMapLocation with an error code instead.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final LocationListener updates = this::deliver;
    private final Runnable timeout = () -> report(new AMapLocation(14));

    public AMapLocationClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    /**
     * Reports one result and then stops, whatever the option says. AMap keeps reporting at the
     * interval unless told to locate once.
     */
    public void startLocation() {
        try {
            List<String> providers = manager.getProviders(true);
            if (providers.isEmpty()) {
                report(new AMapLocation(13));
                return;
            }
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    deliver(last);
                    return;
                }
            }
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, option.getInterval(), 0f, updates, Looper.getMainLooper());
            }
            handler.postDelayed(timeout, 5000);
        } catch (SecurityException e) {
            report(new AMapLocation(12));
        }
    }

    private void deliver(Location fix) {
        Address place = null;
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty()) place = found.get(0);
        } catch (Exception ignore) {
            // no place name: the fix goes on without it
        }
        report(new AMapLocation(fix, place));
    }

    private void report(AMapLocation location) {
        stopLocation();
        if (listener != null) listener.onLocationChanged(location);
    }

    public void stopLocation() {
        handler.removeCallbacks(timeout);
        manager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
