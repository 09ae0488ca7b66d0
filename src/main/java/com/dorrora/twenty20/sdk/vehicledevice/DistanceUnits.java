package com.dorrora.twenty20.sdk.vehicledevice;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * Helper enum to display different distance units.
 * You should use this class anywhere that you display distances to the user.
 */
public enum DistanceUnits implements Serializable {

    /**
     * fromString reads these abbreviations back, so changing "mi" or "km" changes what parses.
     */
    Miles("mi"), Kilometers("km");

    public static final double METERS_PER_MILE = 1609.344;
    public static final double KILOMETERS_PER_MILE = 1.609344;
    public static final double MILE_PER_KILOMETERS = 0.621371;
    public static final double METERS_PER_KILOMETERS = 1000.0;

    @NonNull
    public final String abbrev;

    DistanceUnits(@NonNull String abbreviation) {
        this.abbrev = abbreviation;
    }

    public long fromMiles(long miles) {
        if (this == Miles) {
            return miles;
        } else {
            // The cast truncates toward zero: 1000 miles is 1609.344 km, which becomes 1609.
            return (long) (miles * KILOMETERS_PER_MILE);
        }
    }

    /**
     * Converts miles to your unit of choice.
     * Example:
     * <p/>
     * DistanceUnits.Miles.fromMilesAsString(1000); // "1000"
     * DistanceUnits.Kilometers.fromMilesAsString(1000); // "1609"
     *
     * @param miles
     *         units expressed as Miles
     * @return the number of miles represented as a string
     */
    @NonNull
    public String fromMilesAsString(long miles) {
        return Long.toString(fromMiles(miles));
    }

    /**
     * Converts miles to your unit of choice and then attaches the
     * units to the end of the result. Similar to {@link #fromMilesAsString(long)}.
     * <p/>
     * Example:
     * <p/>
     * DistanceUnits.Miles.fromMilesWithUnits(1000); // "1000 mi"
     * DistanceUnits.Kilometers.fromMilesWithUnits(1000); // "1609 km"
     *
     * @param miles
     *         units expressed as Miles
     * @return the number of miles represented as a string with the units appended
     */
    @NonNull
    public String fromMilesWithUnits(long miles) {
        return fromMilesAsString(miles) + " " + abbrev;
    }

    /**
     * Converts meters to your unit of choice.
     * Example:
     * <p/>
     * DistanceUnits.Miles.fromMeters(1000); // 0
     * DistanceUnits.Miles.fromMeters(1610); // 1
     * DistanceUnits.Kilometers.fromMeters(1000); // 1
     * DistanceUnits.Kilometers.fromMeters(1609); // 1
     *
     * @param meters
     *         units expressed as meters
     * @return meters converted to preferred unit type
     */
    public long fromMeters(long meters) {
        if (this == Miles) {
            // This truncates, while VehicleDeviceInfo.getOdometerMiles rounds. 1609 m gives 0
            // miles here but 1 mile there.
            return (long) (meters / METERS_PER_MILE);
        } else {
            return (long) (meters / METERS_PER_KILOMETERS);
        }
    }

    /**
     * Converts meters to your unit of choice.
     * Example:
     * <p/>
     * DistanceUnits.Miles.fromMetersAsString(1000); // "0"
     * DistanceUnits.Miles.fromMetersAsString(1610); // "1"
     * DistanceUnits.Kilometers.fromMetersAsString(1000); // "1"
     * DistanceUnits.Kilometers.fromMetersAsString(1609); // "1"
     *
     * @param meters
     *         units expressed as meters
     * @return meters converted to preferred unit type
     */
    @NonNull
    public String fromMetersAsString(long meters) {
        return Long.toString(fromMeters(meters));
    }

    /**
     * Converts meters to your unit of choice and then attaches the
     * units to the end of the result. Similar to {@link #fromMetersAsString(long)}.
     * <p/>
     * Example:
     * <p/>
     * DistanceUnits.Miles.fromMetersWithUnits(1000); // "0 mi"
     * DistanceUnits.Miles.fromMetersWithUnits(1610); // "1 mi"
     * DistanceUnits.Kilometers.fromMetersWithUnits(1000); // "1 km"
     * DistanceUnits.Kilometers.fromMetersWithUnits(1609); // "1 km"
     *
     * @param meters
     *         units expressed as meters
     * @return the converted distance represented as a string with the units appended
     */
    @NonNull
    public String fromMetersWithUnits(long meters) {
        return fromMetersAsString(meters) + " " + abbrev;
    }


    @NonNull
    public static DistanceUnits fromString(String from) {
        // The match is exact and case-sensitive. Null, "MI", "miles" or any unknown text falls
        // back to Miles, so this never returns null.
        for (DistanceUnits distanceUnits: DistanceUnits.values()) {
            if (distanceUnits.abbrev.equals(from)) {
                return distanceUnits;
            }
        }
        return DistanceUnits.Miles;
    }


}
