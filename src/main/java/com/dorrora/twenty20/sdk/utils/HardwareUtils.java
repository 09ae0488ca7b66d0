package com.dorrora.twenty20.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;

public class HardwareUtils {

    /***
     * Method to determine if the MT22 is currently docked to a Dock Node
     *
     * @param applicationContext
     * @return boolean indicating if mt22 unit is docked to a dock node
     */
    public static boolean isDocked(@Nullable Context applicationContext) {
        if (applicationContext != null) {
            // A null receiver registers nothing and only returns the last sticky broadcast for
            // this action, or null if none has been sent.
            Intent intent = applicationContext.registerReceiver(null, new IntentFilter("com.dorrora.twenty20.vehicle.intent.action.TCU_CONNECTION_EVENT"));
            if (intent != null) {
                // A missing state extra counts as not docked.
                return intent.getBooleanExtra("com.dorrora.twenty20.vehicle.intent.extra.TCU_CONNECTION_STATE", false);
            }
        }
        // A null context or no sticky broadcast also reads as not docked.
        return false;
    }

}
