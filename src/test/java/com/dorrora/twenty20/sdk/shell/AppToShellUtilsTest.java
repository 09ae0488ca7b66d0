/*
 * Tests the registration broadcast that AppToShellUtils sends to the shell. Each test reads the
 * latest broadcast Robolectric recorded and checks its action, its explicit target receiver and
 * each extra, including the defaults sent when order or device app id are unset or null.
 */
package com.dorrora.twenty20.sdk.shell;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppToShellUtilsTest {

    /**
     * Shared prefix of every registration extra key.
     */
    private static final String EXTRA = "com.dorrora.twenty20.intent.extra.";
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Returns the last broadcast sent, which is the one this call just made.
     */
    private Intent register(AppRegistrationInfo info) {
        AppToShellUtils.registerAppWithShell(context, info);
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void registrationCarriesEveryExtraToTheShellsReceiver() {
        Intent intent = register(new AppRegistrationInfo.Builder("com.example.app", "Example", 17)
                .setHomeScreenOrder(2)
                .setDeviceAppId(4242)
                .setIncludeOnHomeScreen(false)
                .build());
        assertEquals("com.dorrora.twenty20.intent.action.REGISTER_APP", intent.getAction());
        // The intent names the shell's receiver explicitly through its component.
        assertEquals("com.dorrora.twenty20", intent.getComponent().getPackageName());
        assertEquals("com.dorrora.twenty20.receivers.AppToShellRegistrationReceiver", intent.getComponent().getClassName());
        assertEquals("com.example.app", intent.getStringExtra(EXTRA + "PACKAGE_NAME"));
        assertEquals("Example", intent.getStringExtra(EXTRA + "LABEL"));
        assertEquals(17, intent.getIntExtra(EXTRA + "ZONAR_APP_ID", 0));
        assertEquals(2, intent.getIntExtra(EXTRA + "ORDER", 0));
        assertEquals(4242, intent.getIntExtra(EXTRA + "DEVICE_APP_ID", 0));
        assertFalse(intent.getBooleanExtra(EXTRA + "INCLUDE_ON_HOMESCREEN", true));
    }

    @Test
    public void unsetOrNullOrderAndDeviceAppIdGoOutAsTheirDefaults() {
        for (AppRegistrationInfo info : new AppRegistrationInfo[]{
                new AppRegistrationInfo.Builder("com.example.app", "Example", 17).build(),
                new AppRegistrationInfo.Builder("com.example.app", "Example", 17)
                        .setHomeScreenOrder(null).setDeviceAppId(null).build()}) {
            Intent intent = register(info);
            // The fallbacks passed to getIntExtra and getBooleanExtra differ from the expected
            // values, so each check passes only if the extra was actually sent. The order goes out
            // as -1, the device app id as 0, and the home-screen flag as true.
            assertEquals(-1, intent.getIntExtra(EXTRA + "ORDER", 0));
            assertEquals(0, intent.getIntExtra(EXTRA + "DEVICE_APP_ID", 1));
            assertTrue(intent.getBooleanExtra(EXTRA + "INCLUDE_ON_HOMESCREEN", false));
        }
    }
}
