/*
 * Base map marker with a description, an int type, a Google Maps LatLng position and a key. The
 * constructor leaves key and location null.
 */
package app.geo.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class MapPin implements Serializable {
    protected String key, siteDescription;
    protected int type;
    protected LatLng location;

    public MapPin(String siteText, int siteType) {
        siteDescription = siteText;
        type = siteType;
        key = null;
        location = null;
    }

    public String getKey() { return key; }

    public void setKey(String keyCode) { key = keyCode; }
}
