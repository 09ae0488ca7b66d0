/*
 * Packs an AppRegistrationInfo into a broadcast Intent aimed at one named receiver in the
 * com.dorrora.twenty20 package, with one extra per field, and sends it through the caller's
 * Context. The extra keys are inline string literals with no shared constants, so a receiver must
 * use exactly these spellings to read them.
 */
package com.dorrora.twenty20.sdk.shell;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

/**
 * AppToShellUtils a collection of helper methods for interfacing with the shell via
 * broadcasts.
 */

@SuppressWarnings("unused")
public class AppToShellUtils {

    private static final String TAG = "AppToShellUtils";

    /**
     * Sends a registration message to the Shell with the app's details.
     */
    public static void registerAppWithShell(@NonNull Context context, @NonNull AppRegistrationInfo appRegistrationInfo) {
        final Intent i = new Intent();
        i.setAction("com.dorrora.twenty20.intent.action.REGISTER_APP");
        // Setting the component makes this an explicit broadcast that is delivered only to that
        // receiver class; the action string is still set alongside it.
        i.setComponent(new ComponentName("com.dorrora.twenty20",
                "com.dorrora.twenty20.receivers.AppToShellRegistrationReceiver"));
        i.putExtra("com.dorrora.twenty20.intent.extra.PACKAGE_NAME", appRegistrationInfo.getPackageName());
        i.putExtra("com.dorrora.twenty20.intent.extra.LABEL", appRegistrationInfo.getLabelName());
        i.putExtra("com.dorrora.twenty20.intent.extra.ZONAR_APP_ID", appRegistrationInfo.getZonarAppId());
        // These carry the builder defaults, -1 for order and 0 for device app id, whenever null
        // was passed or the setter was never called.
        i.putExtra("com.dorrora.twenty20.intent.extra.ORDER", appRegistrationInfo.getHomeScreenOrder());
        i.putExtra("com.dorrora.twenty20.intent.extra.DEVICE_APP_ID", appRegistrationInfo.getDeviceAppId());
        i.putExtra("com.dorrora.twenty20.intent.extra.INCLUDE_ON_HOMESCREEN",
                appRegistrationInfo.isIncludeOnHomeScreen());
        Log.d(TAG, "registerAppWithShell: Send register-with-shell broadcast");
        context.sendBroadcast(i);
    }
}
