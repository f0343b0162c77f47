/*
 * Holds a country's name, an image string and a numeric id, each read back through its own getter.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models;

/**
 * Immutable country entry. All three fields are set once, in the constructor.
 */
public class CountryTennisPlayers {

    final private String country;
    final private String countryImage;
    final private int countryId;

    public String getCountry() {
        return country;
    }

    public String getCountryImage() {
        return countryImage;
    }

    public int getCountryId() {
        return countryId;
    }

    /**
     * Stores the arguments as given without checks, so null strings and any int id, including zero
     * or negative values, come back unchanged from the getters.
     */
    public CountryTennisPlayers(String country, String countryImage, int countryId) {
        this.country = country;
        this.countryImage = countryImage;
        this.countryId = countryId;
    }
}
