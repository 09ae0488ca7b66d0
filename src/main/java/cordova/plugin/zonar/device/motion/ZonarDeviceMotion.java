/*
 * Cordova plugin that reports vehicle motion to JavaScript. execute registers a receiver for the
 * vehicle-motion broadcast, which calls success on the stored callback whenever the broadcast says
 * the vehicle is moving, and onDestroy unregisters it.
 */
package cordova.plugin.zonar.device.motion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.LOG;
import org.json.JSONArray;

public class ZonarDeviceMotion extends CordovaPlugin {
    private static final String LOG_TAG = "ZonarMotion";

    private CallbackContext motionCallbackContext;

    // receiver for vehicle motion broadcasts
    private BroadcastReceiver receiver;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {

        // Each call, whatever its action or args, replaces the stored callback, so later
        // broadcasts answer only the most recent caller.
        this.motionCallbackContext = callbackContext;

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorrora.twenty20.vehicle.intent.action.VEHICLE_MOTION");

        // The receiver is created and registered once; later calls reuse it and only swap the
        // callback.
        if(this.receiver == null) {
            this.receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    boolean isVehicleMoving = intent.getBooleanExtra("com.dorrora.twenty20.vehicle.intent.extra.IS_VEHICLE_MOVING", false);
                    // A missing extra reads as false, so such broadcasts trigger no callback.
                    if (isVehicleMoving) {
                        ZonarDeviceMotion.this.motionCallbackContext.success();
                    }
                }
            };

            webView.getContext().registerReceiver(this.receiver, filter);
        }

        return true;
    }

    @Override
    public void onDestroy() {
        if (this.receiver != null) {
            try {
                webView.getContext().unregisterReceiver(this.receiver);
            } catch (Exception e) {
                LOG.e(LOG_TAG, "Error unregistering zonar motion receiver: " + e.getMessage(), e);
            } finally {
                // Cleared even if unregistering throws, so a later execute registers a fresh
                // receiver.
                this.receiver = null;
            }
        }
    }
}
