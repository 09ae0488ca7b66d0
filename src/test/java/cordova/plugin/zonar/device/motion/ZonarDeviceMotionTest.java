/*
 * Tests the motion plugin the way Cordova drives it: it is initialized with a web view whose
 * result sink records callback ids, then given "watch" calls and motion broadcasts. The tests
 * check that only a moving broadcast answers, that a later watch takes over the single receiver,
 * and that onDestroy unregisters it.
 */
package cordova.plugin.zonar.device.motion;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZonarDeviceMotionTest {

    private static final String ACTION = "com.dorrora.twenty20.vehicle.intent.action.VEHICLE_MOTION";
    private static final String EXTRA = "com.dorrora.twenty20.vehicle.intent.extra.IS_VEHICLE_MOVING";

    private final Application context = RuntimeEnvironment.getApplication();
    /** Ids of the callbacks whose success reached the JavaScript side. */
    private final List<String> successes = new ArrayList<>();
    /**
     * Assigned in the setup method because the anonymous subclass needs an engine built from the
     * application.
     */
    private CordovaWebViewImpl webView;
    private final ZonarDeviceMotion plugin = new ZonarDeviceMotion();

    @Before
    public void initializeAsCordovaDoes() {
        CordovaPreferences preferences = new CordovaPreferences();
        webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(context, preferences)) {
            @Override
            public void sendPluginResult(PluginResult result, String callbackId) {
                // Any result other than OK fails the test from inside the web view.
                assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
                successes.add(callbackId);
            }
        };
        // Runs the same setup Cordova runs before the first execute.
        plugin.privateInitialize("ZonarDeviceMotion", null, webView, preferences);
    }

    private void execute(String callbackId) {
        plugin.execute("watch", new JSONArray(), new CallbackContext(callbackId, webView));
    }

    private void broadcast(Intent intent) {
        context.sendBroadcast(intent);
        // Robolectric queues delivery to receivers on the main looper, so idling runs onReceive
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlyAMovingBroadcastCallsSuccess() {
        execute("cb1");
        broadcast(new Intent(ACTION).putExtra(EXTRA, false));
        // A broadcast with no extra at all is expected to count as not moving.
        broadcast(new Intent(ACTION));
        assertEquals(Collections.emptyList(), successes);
        broadcast(new Intent(ACTION).putExtra(EXTRA, true));
        assertEquals(Collections.singletonList("cb1"), successes);
    }

    @Test
    public void secondExecuteHandsTheNextResultToTheNewCallback() {
        execute("cb1");
        execute("cb2");
        // The second watch is expected to reuse one registered receiver rather than add another,
        // and only cb2 gets the next result.
        assertEquals(1, shadowOf(context).getRegisteredReceivers().size());
        broadcast(new Intent(ACTION).putExtra(EXTRA, true));
        assertEquals(Collections.singletonList("cb2"), successes);
        execute("cb3");
        broadcast(new Intent(ACTION).putExtra(EXTRA, true));
        // A further watch hands the following result to cb3.
        assertEquals(Arrays.asList("cb2", "cb3"), successes);
    }

    @Test
    public void afterOnDestroyABroadcastReachesNothing() {
        execute("cb1");
        plugin.onDestroy();
        // onDestroy is expected to unregister the receiver, so the later broadcast reaches no
        // callback.
        assertEquals(0, shadowOf(context).getRegisteredReceivers().size());
        broadcast(new Intent(ACTION).putExtra(EXTRA, true));
        assertEquals(Collections.emptyList(), successes);
    }
}
