/*
 * Pairs the logged-in driver (first) with the co-driver (second); either slot may be null, and the
 * helpers answer presence and id lookups over the two slots.
 */
package com.dorrora.twenty20.sdk.driver;

import android.support.annotation.Nullable;
import android.util.Pair;

public class Drivers extends Pair<DriverProfile, DriverProfile> {

    public Drivers() {
        super(null, null);
    }

    public Drivers(DriverProfile driver, DriverProfile coDriver) {
        super(driver, coDriver);
    }

    /**
     * Checks only the driver slot, so a co-driver without a driver gives false.
     */
    public boolean anyLoggedIn() {
        return first != null;
    }

    public boolean coDriverLoggedIn() {
        return second != null;
    }

    public boolean bothLoggedIn() {
        return anyLoggedIn() && coDriverLoggedIn();
    }

    /**
     * Checks the driver slot first, then the co-driver slot, so a co-driver alone can still match.
     */
    public boolean isLoggedIn(int driverId) {
        boolean rc = false;
        if (anyLoggedIn() && first.getId() == driverId) {
            rc = true;
        } else if (coDriverLoggedIn() && second.getId() == driverId) {
            rc = true;
        }
        return rc;
    }

    @Nullable
    public DriverProfile getDriver() {
        return first;
    }

    @Nullable
    public DriverProfile getCoDriver() {
        return second;
    }

    /**
     * Searches only when the driver slot is filled, so a co-driver without a driver returns null
     * here even though isLoggedIn would be true.
     */
    @Nullable
    public DriverProfile getByDriverId(int driverId) {
        DriverProfile driverProfile = null;
        if (anyLoggedIn()) {
            if (first.getId() == driverId) {
                driverProfile = first;
            } else if ((second != null) && (second.getId() == driverId)) {
                driverProfile = second;
            }
        }
        return driverProfile;
    }
}
