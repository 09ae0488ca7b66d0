/*
 * Holds an immutable address with coordinates for a driver's home terminal. The address is stored
 * beside the driver columns in the same row under ht_ column names. fromCursor builds one from a
 * positioned cursor, and getContentValues turns it back into column values that DriverProfile
 * merges into its own row. equals and hashCode compare by value, with float rules kept consistent
 * between them, and toString formats a three-line address.
 */
package com.dorrora.twenty20.sdk.driver;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import org.apache.commons.lang3.StringUtils;

import java.io.Serializable;

/**
 * Object representing the Driver Profile Home Terminal
 */

public class HomeTerminal implements Serializable {
    private static final long serialVersionUID = -8509997924181511004L;
    /**
     * Every field is final and set only by the constructor, so an instance never changes after it
     * is built.
     */
    private final String name;
    private final String street;
    private final String city;
    private final String state;
    private final String zip;
    private final String country;
    private final String county;
    private final float latitude;
    private final float longitude;

    public String getName() {
        return name;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getCounty() {
        return county;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public String getZip() {
        return zip;
    }

    /**
     * HomeTerminal constructor
     *
     * @param name          HomeTerminal name
     * @param street        HomeTerminal street
     * @param city          HomeTerminal city
     * @param state         HomeTerminal state
     * @param zip           HomeTerminal zip
     * @param country       HomeTerminal country
     * @param county        HomeTerminal county
     * @param latitude      HomeTerminal latitude
     * @param longitude     HomeTerminal longitude
     */

    public HomeTerminal(String name, String street, String city, String state,
                        String zip, String country, String county,
                        float latitude, float longitude) {
        this.name = name;
        this.street = street;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.country = country;
        this.county = county;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * The ht_ prefix keeps these names apart from DriverProfile.Columns, because both sets live in
     * one row.
     */
    public interface Columns {
        String COL_NAME = "ht_name";
        String COL_STREET = "ht_street";
        String COL_CITY = "ht_city";
        String COL_STATE = "ht_state";
        String COL_ZIP = "ht_zip";
        String COL_COUNTRY = "ht_country";
        String COL_COUNTY = "ht_county";
        String COL_LATITUDE = "ht_latitude";
        String COL_LONGITUDE = "ht_longitude";
    }

    @NonNull
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(Columns.COL_NAME, this.name);
        cv.put(Columns.COL_STREET, this.street);
        cv.put(Columns.COL_CITY, this.city);
        cv.put(Columns.COL_STATE, this.state);
        cv.put(Columns.COL_ZIP, this.zip);
        cv.put(Columns.COL_COUNTRY, this.country);
        cv.put(Columns.COL_COUNTY, this.county);
        cv.put(Columns.COL_LATITUDE, this.latitude);
        cv.put(Columns.COL_LONGITUDE, this.longitude);
        return cv;
    }

    /**
     * Always constructs a terminal, even when every ht_ column in the row is null, so callers get
     * an object whose fields may be null rather than a null terminal.
     */
    @NonNull
    public static HomeTerminal fromCursor(@NonNull Cursor cursor) {
        return new HomeTerminal(
                cursor.getString(cursor.getColumnIndex(Columns.COL_NAME)),
                cursor.getString(cursor.getColumnIndex(Columns.COL_STREET)),
                cursor.getString(cursor.getColumnIndex(Columns.COL_CITY)),
                cursor.getString(cursor.getColumnIndex(Columns.COL_STATE)),
                cursor.getString(cursor.getColumnIndex(Columns.COL_ZIP)),
                cursor.getString(cursor.getColumnIndex(Columns.COL_COUNTRY)),
                cursor.getString(cursor.getColumnIndex(Columns.COL_COUNTY)),
                cursor.getFloat(cursor.getColumnIndex(Columns.COL_LATITUDE)),
                cursor.getFloat(cursor.getColumnIndex(Columns.COL_LONGITUDE))
        );
    }

    /**
     * For null or a non-HomeTerminal, this falls back to Object identity and returns false.
     * Strings are compared null-safely, and the coordinates use float ==, so 0.0f equals -0.0f and
     * a NaN coordinate never equals itself.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null || !(obj instanceof HomeTerminal)) return super.equals(obj);
        final HomeTerminal other = (HomeTerminal) obj;
        return (
                StringUtils.equals(other.name, this.name) &&
                        StringUtils.equals(other.street, this.street) &&
                        StringUtils.equals(other.city, this.city) &&
                        StringUtils.equals(other.state, this.state) &&
                        StringUtils.equals(other.zip, this.zip) &&
                        StringUtils.equals(other.country, this.country) &&
                        StringUtils.equals(other.county, this.county) &&
                        other.latitude == this.latitude &&
                        other.longitude == this.longitude
        );
    }

    /**
     * Combines the same fields that equals compares, with 31 as the multiplier and null strings
     * hashed as 0.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (street != null ? street.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (zip != null ? zip.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (county != null ? county.hashCode() : 0);
        // -0.0f != +0.0f is false, so both zeros contribute 0 here. This matches equals, which
        // treats them as equal, although floatToIntBits gives them different bits.
        result = 31 * result + (latitude != +0.0f ? Float.floatToIntBits(latitude) : 0);
        result = 31 * result + (longitude != +0.0f ? Float.floatToIntBits(longitude) : 0);
        return result;
    }

    /**
     * @return A default string representation of the home terminal
     */
    @Override
    public String toString() {
        final String street = emptyIfNull(this.street);
        final String city = emptyIfNull(this.city);
        final String state = emptyIfNull(this.state);
        final String zip = emptyIfNull(this.zip);
        final String country = emptyIfNull(this.country);
        // With city "C", state "S" and zip "Z", the middle line is "C S, Z". With only a city it
        // is "C , Z", and when city and state are both empty after trimming it is just "Z".
        final String cityStateLine = city.length() + state.length() > 0 ? String.format("%s %s, %s", city, state, zip) : zip;
        return String.format("%s\n%s\n%s", street, cityStateLine, country);
    }

    /**
     * Despite the annotation, null is accepted, because TextUtils.isEmpty handles it; null or ""
     * gives "", and any other string is trimmed, so whitespace-only input also ends up as "".
     */
    @NonNull
    public String emptyIfNull(@NonNull final String s) {
        return !TextUtils.isEmpty(s) ? s.trim() : "";
    }
}
