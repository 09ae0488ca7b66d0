/*
 * Stand-in for the shell app's registration receiver (com.dorrora.twenty20/.receivers.
 * AppToShellRegistrationReceiver), which can't be had here. It prints what the shell received.
 * It is not the shell's code.
 */
package com.dorrora.twenty20.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class AppToShellRegistrationReceiver extends BroadcastReceiver {

    private static final String EXTRA = "com.dorrora.twenty20.intent.extra.";

    /** Registers the receiver as the installed shell would have it. */
    public static void install(Context context) {
        context.registerReceiver(new AppToShellRegistrationReceiver(),
                new IntentFilter("com.dorrora.twenty20.intent.action.REGISTER_APP"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("Shell registered " + intent.getStringExtra(EXTRA + "PACKAGE_NAME")
                + " \"" + intent.getStringExtra(EXTRA + "LABEL") + "\""
                + ", app id " + intent.getIntExtra(EXTRA + "ZONAR_APP_ID", 0)
                + ", order " + intent.getIntExtra(EXTRA + "ORDER", -1)
                + ", device app id " + intent.getIntExtra(EXTRA + "DEVICE_APP_ID", 0)
                + ", on home screen: " + intent.getBooleanExtra(EXTRA + "INCLUDE_ON_HOMESCREEN", true));
    }
}
