/*
 * Robolectric tests that put rows into providers under the vehicle authorities and check what
 * VehicleDeviceManager reads back. They cover converted speed, position and odometer, the gating
 * bits, the choice between real and mock rows, and the unavailable case. The manager is created
 * before any test installs a provider, so every test relies on it finding providers when called.
 */
package com.dorrora.twenty20.sdk.vehicledevice;

import android.content.ContentValues;
import android.content.Context;

import com.dorrora.twenty20.providers.ShellContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VehicleDeviceManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final VehicleDeviceManager manager = new VehicleDeviceManager(context);

    /**
     * values must match Columns.ALL one-to-one and in order; indexes 0, 4, 7 and 15 take the
     * parameters and the rest are fixed.
     */
    private void insertRow(String authority, long deviceId, long speed, int positionBitmask, int isMockOn) {
        long[] values = {deviceId, 476062000L, -1223321000L, 1700000000L, speed, 9000L, 160934400L,
                positionBitmask, 0L, 1, 0L, 1, 0L, 1, 1341L, isMockOn};
        ContentValues row = new ContentValues();
        for (int i = 0; i < values.length; i++) {
            row.put(VehicleDeviceManager.Columns.ALL[i], values[i]);
        }
        // Rewriting the authority routes the row to the provider installed under that name.
        context.getContentResolver().insert(VehicleDeviceManager.URI.buildUpon().authority(authority).build(), row);
    }

    @Test
    public void vehicleDeviceInfoFromTheShell() throws Exception {
        ShellContentProvider.install("com.dorrora.twenty20.vehicle");
        insertRow("com.dorrora.twenty20.vehicle", 1, 26822,
                VehicleDeviceInfo.POWER_ON_MASK | VehicleDeviceInfo.SPEED_ODOMETER_SOURCE_MASK, 0);

        VehicleDeviceInfo info = manager.getVehicleDeviceInfoOrThrow();
        // The test expects a raw speed of 26822 to read as 26.822 m/s, which is about 60 mph.
        assertEquals(60, info.getSpeedInMph());
        assertEquals(26.822f, info.toLocation().getSpeed(), 1e-3f);
        assertTrue(info.isVehicleMoving());
        assertEquals(Bearing.East, info.getBearing());
        assertEquals(47.6062f, info.getLatitude(), 1e-4f);
        assertTrue(info.isLocationValid());
        // The raw odometer of 160934400 is expected to read as 100000 miles, and converting that
        // back gives "160934 km".
        assertEquals(100000, manager.getOdometerMiles());
        assertEquals("160934 km", DistanceUnits.Kilometers.fromMilesWithUnits(manager.getOdometerMiles()));
    }

    @Test
    public void odometerAndMotionNeedTheirBits() {
        ShellContentProvider.install("com.dorrora.twenty20.vehicle");
        insertRow("com.dorrora.twenty20.vehicle", 1, 26822, 0, 0);
        // With a zero bitmask, the same speed is expected to count as not moving and the odometer
        // as 0.
        assertFalse(manager.getVehicleDeviceInfo().isVehicleMoving());
        assertEquals(0, manager.getOdometerMiles());
    }

    @Test
    public void mockRowWinsOnlyWhenItsMockIsOn() {
        ShellContentProvider.install("com.dorrora.twenty20.vehicle", "com.dorrora.twenty20.vehicle.mock");
        insertRow("com.dorrora.twenty20.vehicle", 1, 0, 0, 0);
        insertRow("com.dorrora.twenty20.vehicle.mock", 2, 0, 0, 0);
        assertEquals(1, manager.getVehicleDeviceInfo().getDeviceId());
        // The mock authority now holds rows 2 and 3; the expected id is that of the row whose mock
        // flag is on.
        insertRow("com.dorrora.twenty20.vehicle.mock", 3, 0, 0, 1);
        assertEquals(3, manager.getVehicleDeviceInfo().getDeviceId());
    }

    @Test
    public void mockProviderUnknownToThePackageManagerIsNotAsked() {
        ShellContentProvider.install("com.dorrora.twenty20.vehicle");
        // Unlike install, this registers only with the content resolver, so the package manager
        // knows no mock provider and its mock-on row is expected to be ignored.
        Robolectric.setupContentProvider(ShellContentProvider.class, "com.dorrora.twenty20.vehicle.mock");
        insertRow("com.dorrora.twenty20.vehicle", 1, 0, 0, 0);
        insertRow("com.dorrora.twenty20.vehicle.mock", 2, 0, 0, 1);
        assertEquals(1, manager.getVehicleDeviceInfo().getDeviceId());
    }

    @Test
    public void unavailableVehicleInfo() {
        // No provider is installed yet, so the plain getter is expected to give device id 0 while
        // the throwing getter throws.
        assertEquals(0, manager.getVehicleDeviceInfo().getDeviceId());
        assertThrows(VehicleDeviceManager.VehicleDeviceInfoUnavailableException.class,
                manager::getVehicleDeviceInfoOrThrow);

        ShellContentProvider.install("com.dorrora.twenty20.vehicle");
        ContentValues brokenRow = new ContentValues();
        brokenRow.put(VehicleDeviceManager.Columns.COL_DEVICE_ID, 5);
        context.getContentResolver().insert(VehicleDeviceManager.URI, brokenRow);
        // A row holding only a device id is expected to fail reading, surfacing as this exception
        // with the underlying error as its cause.
        assertNotNull(assertThrows(VehicleDeviceManager.VehicleDeviceInfoUnavailableException.class,
                manager::getVehicleDeviceInfoOrThrow).getCause());
    }
}
