package com.valdelix.baselibrary.model;

/**
 * A country, as ReverseGeocodingUtils finds it.
 */
public class Country {
    private final String id;

    public Country(String id) {
        this.id = id;
    }

    /** The ISO 3166 alpha-2 code, e.g. "US". */
    public String getId() {
        return id;
    }
}
