package com.dranetro.common.core.location.models;

import java.io.Serializable;

/**
 * A place the client configuration names for the start-up search: the identifier (a state) and,
 * by type, a county (2), a metro area (3) or a zip (4); any other type is the state alone.
 */
public class ClientLocation implements Serializable {

    private int type;
    private String identifier;
    private String county;
    private String metro;
    private String zip;

    public ClientLocation(int type, String identifier, String county, String metro, String zip) {
        this.type = type;
        this.identifier = identifier;
        this.county = county;
        this.metro = metro;
        this.zip = zip;
    }

    /**
     * Valid with a non-blank identifier.
     */
    public boolean isValid() {
        return identifier != null && !"".equals(identifier.trim());
    }

    public int getType() {
        return type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getCounty() {
        return county;
    }

    public String getMetro() {
        return metro;
    }

    public String getZip() {
        return zip;
    }

    @Override
    public String toString() {
        return ClientLocation.class.getName() + "[type=" + type + ", identifier=" + identifier + ", county=" + county
                + ", metro=" + metro + ", zip=" + zip + "]";
    }
}
