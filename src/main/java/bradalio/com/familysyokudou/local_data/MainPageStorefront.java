/*
 * Keeps the main page's chosen storefront (id, coordinates, distance and name) both in its public
 * fields and in a private SharedPreferences file named after the class's simple name. saveToSp
 * updates both, and getFromSp fills the fields from the file and returns this. @Keep stops code
 * shrinking from removing or renaming the class.
 */
package bradalio.com.familysyokudou.local_data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

@Keep
public class MainPageStorefront {
    public int id;
    public String lon;
    public String lat;
    public String distance;
    public String name;

    public void saveToSp(Context context, int id, String lon, String lat, String distance, String name) {
        final SharedPreferences.Editor editor
                = context.getSharedPreferences(MainPageStorefront.class.getSimpleName(), Context.MODE_PRIVATE).edit();
        this.id = id;
        this.lon = lon;
        this.lat = lat;
        this.distance = distance;
        this.name = name;
        editor.putInt("id", id);
        editor.putString("lon", lon);
        editor.putString("lat", lat);
        editor.putString("distance", distance);
        editor.putString("name", name);
        // commit writes to disk on the calling thread before it returns.
        editor.commit();
    }

    public MainPageStorefront getFromSp(Context context) {
        final SharedPreferences sharedPreferences
                = context.getSharedPreferences(MainPageStorefront.class.getSimpleName(), Context.MODE_PRIVATE);
        // Missing keys give id 0, "0.0" for the coordinates and distance, and an empty name.
        id = sharedPreferences.getInt("id", 0);
        lon = sharedPreferences.getString("lon", "0.0");
        lat = sharedPreferences.getString("lat", "0.0");
        distance = sharedPreferences.getString("distance", "0.0");
        name = sharedPreferences.getString("name", "");
        return this;
    }
}
