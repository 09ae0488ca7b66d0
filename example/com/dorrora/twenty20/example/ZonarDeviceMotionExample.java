package com.dorrora.twenty20.example;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cordova.plugin.zonar.device.motion.ZonarDeviceMotion;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does Cordova's part for the ZonarDeviceMotion plugin, under Robolectric:
 * {@code mvn test -Dtest=ZonarDeviceMotionExample}. It is what a web app's
 * {@code cordova.exec(success, error, "ZonarDeviceMotion", "watch", [])} sets off; the shell's
 * VEHICLE_MOTION broadcasts are sent by the example itself.
 */
@RunWith(RobolectricTestRunner.class)
public class ZonarDeviceMotionExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CordovaPreferences preferences = new CordovaPreferences();
        // The bridge to JavaScript needs a loaded page, so the results that would cross it are printed.
        CordovaWebViewImpl webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(context, preferences)) {
            @Override
            public void sendPluginResult(PluginResult result, String callbackId) {
                boolean success = result.getStatus() == PluginResult.Status.OK.ordinal();
                System.out.println("JavaScript " + (success ? "success" : "error") + " callback of "
                        + callbackId + " called with " + result.getMessage());
            }
        };
        ZonarDeviceMotion plugin = new ZonarDeviceMotion();
        plugin.privateInitialize("ZonarDeviceMotion", null, webView, preferences);

        System.out.println("cordova.exec(success, error, 'ZonarDeviceMotion', 'watch', [])");
        plugin.execute("watch", new JSONArray(), new CallbackContext("ZonarDeviceMotion1", webView));
        for (boolean moving : new boolean[]{false, true}) {
            System.out.println("Shell broadcasts VEHICLE_MOTION, IS_VEHICLE_MOVING=" + moving);
            context.sendBroadcast(new Intent("com.dorrora.twenty20.vehicle.intent.action.VEHICLE_MOTION")
                    .putExtra("com.dorrora.twenty20.vehicle.intent.extra.IS_VEHICLE_MOVING", moving));
            shadowOf(Looper.getMainLooper()).idle();
        }
        plugin.onDestroy();
        System.out.println("onDestroy: receiver unregistered");
    }
}
