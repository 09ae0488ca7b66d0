/*
 * Checks that HardwareUtils.isDocked reads the connection state from the newest sticky broadcast
 * of the TCU connection action, and that it gives false when none was sent or the context is null.
 */
package com.dorrora.twenty20.sdk.utils;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HardwareUtilsTest {

    private static final String ACTION = "com.dorrora.twenty20.vehicle.intent.action.TCU_CONNECTION_EVENT";
    private static final String EXTRA = "com.dorrora.twenty20.vehicle.intent.extra.TCU_CONNECTION_STATE";

    @Test
    public void isDockedFollowsTheShellsStickyBroadcast() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(HardwareUtils.isDocked(context));
        assertFalse(HardwareUtils.isDocked(null));
        // A sticky broadcast replaces the previous one with the same action, so the later false is
        // what gets read back.
        context.sendStickyBroadcast(new Intent(ACTION).putExtra(EXTRA, true));
        assertTrue(HardwareUtils.isDocked(context));
        context.sendStickyBroadcast(new Intent(ACTION).putExtra(EXTRA, false));
        assertFalse(HardwareUtils.isDocked(context));
    }
}
