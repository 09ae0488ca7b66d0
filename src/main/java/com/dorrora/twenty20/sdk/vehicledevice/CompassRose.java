package com.dorrora.twenty20.sdk.vehicledevice;

import android.support.annotation.Nullable;

public class CompassRose {

    /**
     * Each array starts at North and steps clockwise at equal spacing. getBearing relies on index
     * i sitting at i * (360 / length) degrees.
     */
    private static final Bearing four_point_compass[] = {
            Bearing.North, Bearing.East, Bearing.South, Bearing.West,
    };

    private static final Bearing eight_point_compass[] = {
            Bearing.North, Bearing.NorthEast, Bearing.East, Bearing.SouthEast,
            Bearing.South, Bearing.SouthWest, Bearing.West, Bearing.NorthWest
    };

    private static final Bearing sixteen_point_compass[] = {
            Bearing.North, Bearing.NorthNorthEast, Bearing.NorthEast, Bearing.EastNorthEast,
            Bearing.East, Bearing.EastSouthEast, Bearing.SouthEast, Bearing.SouthSouthEast,
            Bearing.South, Bearing.SouthSouthWest, Bearing.SouthWest, Bearing.WestSouthWest,
            Bearing.West, Bearing.WestNorthWest, Bearing.NorthWest, Bearing.NorthNorthWest
    };

    /***
     * This is the default compass. Its default to 8 point compass.
     * Change if needed
     */
    public static final CompassType DEFAULT_COMPASS_TYPE = CompassType.EIGHT_POINT;


    /***
     * Which compass type is to be used.
     */
    public enum CompassType {
        FOUR_POINT,
        EIGHT_POINT,
        SIXTEEN_POINT
    }

    /***
     * Gets the bearings for the compass type passed.
     *
     * @param compassType
     * @return
     */
    @Nullable
    private static Bearing[] getBearingsForCompassType(@Nullable CompassType compassType) {
        // Check if default compass type is used
        compassType = (compassType == null) ? DEFAULT_COMPASS_TYPE : compassType;

        // Every CompassType needs a case. One without a case reaches the null below, and
        // getBearing reads compassRose.length on that result.
        switch (compassType) {
            case FOUR_POINT:
                return four_point_compass;
            case EIGHT_POINT:
                return eight_point_compass;
            case SIXTEEN_POINT:
                return sixteen_point_compass;
        }
        return null;
    }

    /***
     *
     * Returns the default compass for a bearing
     *
     * This leverages CompassRose.DEFAULT_COMPASS_TYPE
     *
     * @param angleInDegrees
     * @return
     */
    @Nullable
    public static Bearing getBearingForDefaultCompass(double angleInDegrees) {
        return getBearing(angleInDegrees, DEFAULT_COMPASS_TYPE);
    }

    /***
     * Get cardinal directions from number of degrees.
     * Notice the cardinal directions shown through the class and subsequent Bearing class.
     * @param angleInDegrees
     * @return
     */
    @Nullable
    public static Bearing getBearing(double angleInDegrees,
                                     CompassType compassType) {
        // Pick the bearings for the compass type
        Bearing[] compassRose = getBearingsForCompassType(compassType);

        // Fix negative values
        while (angleInDegrees < 0) {
            angleInDegrees += 360;
        }
        // Fix overflow
        while (angleInDegrees >= 360) {
            angleInDegrees -= 360;
        }

        double cardinalAngle = 360.0 / compassRose.length;
        double halfAngle = cardinalAngle / 2;

        // Adding half a sector centres each sector on its bearing. With eight points (45 degree
        // sectors), 30 gives 52.5 / 45 = 1, which is NorthEast. 350 gives 372.5 / 45 = 8, and 8 %
        // 8 = 0 wraps back to North.
        int cardinalIndex = ((int) ((angleInDegrees + halfAngle) / cardinalAngle)) % compassRose.length;

        return compassRose[cardinalIndex];
    }

}
