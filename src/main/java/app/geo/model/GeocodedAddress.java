/*
 * Pairs an Android Address with an int index; only the address has a getter.
 */
package app.geo.model;

import android.location.Address;

public class GeocodedAddress {
    private Address address;
    private int index;

    public GeocodedAddress(Address address, int index) {
        this.address = address;
        this.index = index;
    }

    public Address getAddress() {
        return address;
    }
}
