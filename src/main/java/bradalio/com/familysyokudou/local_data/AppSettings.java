/*
 * Single process-wide holder, created lazily through the nested Holder class, for the chosen
 * platform and canteen, the location coordinates, the access key and the login state. save writes
 * every field to a private SharedPreferences file named after the class, and load reads them all
 * back into the same instance and returns it. Callers set fields and then call save to persist
 * them; load must run before the getters reflect stored values.
 */
package bradalio.com.familysyokudou.local_data;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
    private String platformName = "";
    private String canteenName = "";
    private double longitude = 0.0;
    private double latitude = 0.0;
    private String canteenNo = "";
    private String platformNo = "";
    private String accessKey = "";
    private int loginState = 0;


    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return Holder.INSTANCE;
    }

    public void save(Context context) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(AppSettings.class.getName(), Context.MODE_PRIVATE)
                .edit();
        editor.putString("PN", platformName);
        editor.putString("CN", canteenName);
        // Coordinates are stored as strings and parsed back with Double.parseDouble in load, which
        // restores the exact double value.
        editor.putString("lon", String.valueOf(longitude));
        editor.putString("lat", String.valueOf(latitude));
        editor.putString("CNO", canteenNo);
        editor.putString("PNO", platformNo);
        editor.putString("a", accessKey);
        editor.putInt("ls", loginState);
        // apply queues the disk write in the background and reports no failure, but a load in the
        // same process sees the new values at once.
        editor.apply();
    }

    public AppSettings load(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(AppSettings.class.getName(), Context.MODE_PRIVATE);
        accessKey = sp.getString("a", "");
        platformNo = sp.getString("PNO", "");
        canteenNo = sp.getString("CNO", "");
        latitude = Double.parseDouble(sp.getString("lat", "0.0"));
        longitude = Double.parseDouble(sp.getString("lon", "0.0"));
        canteenName = sp.getString("CN", "");
        platformName = sp.getString("PN", "");
        // A missing login state loads as 2, while a fresh instance starts at 0.
        loginState = sp.getInt("ls", 2);
        return this;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getCanteenName() {
        // A setter call with null can leave canteenName null, so the getter maps that to an empty
        // string.
        if (canteenName == null) {
            return "";
        }
        return canteenName;
    }

    public void setCanteenName(String canteenName) {
        this.canteenName = canteenName;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setCanteenNo(String canteenNo) {
        this.canteenNo = canteenNo;
    }

    public void setPlatformNo(String platformNo) {
        // Keeps the first four characters and appends "00", so "123456" becomes "123400"; input
        // shorter than four characters throws StringIndexOutOfBoundsException and null throws
        // NullPointerException.
        this.platformNo = platformNo.substring(0,4) + "00";
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public static class Holder {
        static final AppSettings INSTANCE = new AppSettings();
    }

}
