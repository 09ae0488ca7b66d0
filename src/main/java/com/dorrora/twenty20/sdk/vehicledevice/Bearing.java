/*
 * Names the sixteen compass points, each with a short abbreviation and a spaced full name.
 * fromString maps a full name back to its constant, and toString returns that same full name.
 */
package com.dorrora.twenty20.sdk.vehicledevice;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Constants run clockwise from North. The compass arrays in CompassRose list them in this order.
 */
public enum Bearing {
    North("N", "North"),
    NorthNorthEast("NNE", "North North East"),
    NorthEast("NE", "North East"),
    EastNorthEast("ENE", "East North East"),
    East("E", "East"),
    EastSouthEast("ESE", "East South East"),
    SouthEast("SE", "South East"),
    SouthSouthEast("SSE", "South South East"),
    South("S", "South"),
    SouthSouthWest("SSW", "South South West"),
    SouthWest("SW", "South West"),
    WestSouthWest("WSW", "West South West"),
    West("W", "West"),
    WestNorthWest("WNW", "West North West"),
    NorthWest("NW", "North West"),
    NorthNorthWest("NNW", "North North West");

    public static final String TAG = "VehicleDeviceInfo";

    @NonNull
    private final String abbreviation;
    @NonNull
    private final String fullName;

    Bearing(@NonNull String abbreviation, @NonNull String fullName) {
        this.abbreviation = abbreviation;
        this.fullName = fullName;
    }

    // return enum from string; null if string not valid
    @SuppressWarnings("WeakerAccess")
    public static Bearing fromString(@Nullable String string) {
        // Only fullName is compared, so "NNE" finds nothing. equalsIgnoreCase is false for null,
        // so a null input also ends with null. For example, "north east" returns NorthEast.
        for (Bearing m : Bearing.values()) {
            if (m.fullName.equalsIgnoreCase(string)) {
                return m;
            }
        }
        return null;
    }

    @NonNull
    public String getAbbreviation() {
        return abbreviation;
    }

    @NonNull
    public String getFullName() {
        return fullName;
    }

    @Override
    @NonNull
    public String toString() {
        // Returning fullName lets fromString(b.toString()) give back b.
        return fullName;
    }

}
