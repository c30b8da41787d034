/*
 * Holds a latitude and longitude pair that has no setters after construction; the no-argument
 * constructor passes float zeros, which widen to the double values 0.0, 0.0.
 */
package app.geo.model2;

import java.io.Serializable;

public class GeoCoordinates implements Serializable {

    private double latitude;
    private double longitude;

    public GeoCoordinates() {
        this(0f, 0f);
    }

    public GeoCoordinates(double dLat, double dLng) {
        this.latitude = dLat;
        this.longitude = dLng;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return GeoCoordinates.class.getName() + "[dLat=" + latitude + ",dLng=" + longitude + "]";
    }
}
