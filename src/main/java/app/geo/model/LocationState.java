/*
 * Records which location providers are on, the name of a chosen best provider and the last known
 * Location. The provider flags start false and are only ever read by toString. Both enable setters
 * return this, so calls can be chained.
 */
package app.geo.model;

import android.location.Location;

public class LocationState {

    private boolean gpsEnabled = false, networkEnabled = false,
        passiveProvider = false, locationEnabled = false;
    private String bestProvider = null;
    private Location location = null;

    public LocationState() { }

    public String getBestProvider() { return bestProvider; }

    public Location getLocation() { return location; }

    /**
     * A blank or whitespace-only name counts as having no best provider.
     */
    public boolean hasBestProvider() {
        return null != bestProvider && !"".equals(bestProvider.trim());
    }

    // 1 = GPS, 2 = network, 3 = passive provider, anything else = location setting
    public LocationState setProviderEnabled(int type, boolean isEnabled) {
        switch (type) {
            case 1:
                gpsEnabled = isEnabled;
                break;
            case 2:
                networkEnabled = isEnabled;
                break;
            case 3:
                passiveProvider = isEnabled;
                break;
            default:
                locationEnabled = isEnabled;
                break;
        }
        return this;
    }

    public void setBestProvider(String bestProvider) { this.bestProvider = bestProvider; }

    public void setLocation(Location location) { this.location = location; }

    /**
     * Same effect as setProviderEnabled with any type other than 1, 2 or 3.
     */
    public LocationState setLocationEnabled(boolean isEnabled) {
        this.locationEnabled = isEnabled;
        return this;
    }

    @Override
    public String toString() {
        return LocationState.class.getName()
                + "[bPassiveProvider=" + passiveProvider
                + ",bGpsEnabled=" + gpsEnabled
                + ",bNetworkEnabled=" + networkEnabled
                + ",bLocationEnabled=" + locationEnabled
                + ",bestProvider=" + bestProvider
                + ",location=" + location
                + "]";
    }
}
