package com.dorrora.twenty20.sdk.driver;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.dorrora.twenty20.sdk.db.CursorVisitorContentResolver;

public class DriverProfileManager {

    @NonNull
    private final static Uri DRIVER_PROFILE_URI = Uri.parse("content://com.dorrora.twenty20.drivers");

    /**
     * Only the application context is kept, so this manager never holds on to an Activity.
     */
    public DriverProfileManager(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Gets a pair of driver profiles containing the Driver and Co-Driver
     *
     * @return pair containing first is the Driver, second is the co-driver. Either can be null
     */
    @NonNull
    public Drivers getLoggedInDrivers() {
        final DriverProfile[] drivers = new DriverProfile[] { null, null };
        // index 0 is driver, index 1 is co-driver
        new CursorVisitorContentResolver() {
            @Override
            protected void visit(@NonNull Cursor cursor) {
                final DriverProfile profile = new DriverProfile();
                profile.from(cursor, context);
                drivers[profile.isLoggedInAsDriver() ? 0 : 1] = profile;
            }
        }.execute(context, getDriversUri(), null, null, null, null);
        // Either entry is null when no row filled that slot.
        return new Drivers(drivers[0], drivers[1]);
    }

    @NonNull
    public static Uri getDriversUri() {
        return DRIVER_PROFILE_URI;
    }

    @NonNull
    private final Context context;
}
