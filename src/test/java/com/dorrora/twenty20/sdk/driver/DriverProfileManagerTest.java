/*
 * Tests DriverProfileManager and DriverProfile against a provider installed in each test.
 * Logged-in drivers are read with the organization filling in a co-driver's missing carrier. The
 * tests also cover a ContentValues round trip with equality, credential and name formatting, and
 * which actions the login intent filter holds.
 */
package com.dorrora.twenty20.sdk.driver;

import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import com.dorrora.twenty20.providers.ShellContentProvider;
import com.dorrora.twenty20.sdk.deviceprofile.DeviceProfileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DriverProfileManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a profile whose last name and licence carry the id: id 7 gives "Doe7" and "D1234567".
     */
    private static DriverProfile driver(int id, String carrierName, DriverProfile.LoginStatus status) {
        DriverProfile profile = new DriverProfile();
        profile.setId(id);
        profile.setFirstName("Jane");
        profile.setLastName("Doe" + id);
        profile.setCarrierName(carrierName);
        profile.setLicenseInfo("D123456" + id);
        profile.setExternalId("ext-" + id);
        profile.setLoginStatus(status);
        return profile;
    }

    @Test
    public void loggedInDriversFromTheShell() {
        ShellContentProvider.install("com.dorrora.twenty20.deviceprofile", "com.dorrora.twenty20.drivers");
        ContentValues organization = new ContentValues();
        organization.put("customerName", "Acme");
        organization.put("dotNumber", 99);
        // These columns are stored as null instead of being left out, since building an
        // organization profile from a row without them fails.
        for (String column : new String[]{"accountCode", "customerAddress", "unitsOfMeasure", "defaultTimezone"}) {
            organization.putNull(column);
        }
        context.getContentResolver().insert(
                Uri.parse(DeviceProfileManager.URI_DEVICE_PROFILE + "/organization_profile"), organization);
        DriverProfile driver = driver(7, "Doe Hauling", DriverProfile.LoginStatus.AS_DRIVER);
        driver.setHomeTerminal(new HomeTerminal("Yard", "1 Yard Rd", "Town", "WA", "98101", "US", "King", 47.6f, -122.3f));
        context.getContentResolver().insert(DriverProfileManager.getDriversUri(), driver.getContentValues());
        context.getContentResolver().insert(DriverProfileManager.getDriversUri(),
                driver(8, "", DriverProfile.LoginStatus.AS_CO_DRIVER).getContentValues());

        Drivers drivers = new DriverProfileManager(context).getLoggedInDrivers();
        assertEquals(7, drivers.getDriver().getId());
        assertEquals("Doe Hauling", drivers.getDriver().getCarrierName());
        assertEquals("Yard", drivers.getDriver().getHomeTerminal().getName());
        // The stored licence "D1234567" comes back as its last four characters.
        assertEquals("4567", drivers.getDriver().getLicenseInfo());
        // Driver 8 has an empty carrier name, so it takes the organization's name "Acme" and its
        // DOT number 99 as the string "99".
        assertEquals("Acme", drivers.getCoDriver().getCarrierName());
        assertEquals("99", drivers.getCoDriver().getCarrierId());
        assertTrue(drivers.bothLoggedIn());
        assertTrue(drivers.isLoggedIn(8));
        assertFalse(drivers.isLoggedIn(9));
        // getByDriverId returns the same instance as getCoDriver, not a copy.
        assertSame(drivers.getCoDriver(), drivers.getByDriverId(8));
    }

    @Test
    public void contentValuesThenFromGiveAnEqualProfile() {
        ShellContentProvider.install("com.dorrora.twenty20.drivers");
        DriverProfile profile = driver(7, "Doe Hauling", DriverProfile.LoginStatus.AS_DRIVER);
        profile.setPin("ab12");
        profile.setTagId(31);
        profile.setLicenseJurisdiction("WA");
        profile.setEmailId("jane@example.com");
        profile.setHomeTerminal(new HomeTerminal("Yard", "1 Yard Rd", "Town", "WA", "98101", "US", "King", 47.6f, -122.3f));
        context.getContentResolver().insert(DriverProfileManager.getDriversUri(), profile.getContentValues());

        DriverProfile read = new DriverProfile();
        try (Cursor cursor = context.getContentResolver().query(DriverProfileManager.getDriversUri(), null, null, null, null)) {
            cursor.moveToFirst();
            read.from(cursor, context);
        }
        assertEquals(profile, read);
        assertEquals(profile.hashCode(), read.hashCode());
        assertTrue(read.isLoggedInAsDriver());
        // Tag 31 with PIN "AB12" matches the stored "ab12", so the PIN comparison ignores case,
        // while a different tag fails even with the exact PIN.
        assertTrue(read.credentialsMatch(31, "AB12"));
        assertFalse(read.credentialsMatch(32, "ab12"));
        // Initial and last name give "J. Doe7", and first name with last initial gives "Jane D.".
        assertEquals("J. Doe7", read.getFirstInitialLastName());
        assertEquals("Jane D.", read.getFirstNameLastInitial());

        // Equality includes the home terminal: a different name, or none at all, makes the
        // profiles unequal.
        read.setHomeTerminal(new HomeTerminal("Other", "1 Yard Rd", "Town", "WA", "98101", "US", "King", 47.6f, -122.3f));
        assertNotEquals(profile, read);
        read.setHomeTerminal(null);
        assertNotEquals(profile, read);
    }

    @Test
    public void loginIntentFilterHoldsTheLoginActions() {
        IntentFilter filter = DriverProfile.createDriverLoginRelatedIntentFilter();
        assertTrue(filter.hasAction(DriverProfile.ACTION_DRIVER_LOGIN));
        assertTrue(filter.hasAction(DriverProfile.ACTION_DRIVER_LOGOUT));
        assertTrue(filter.hasAction(DriverProfile.ACTION_SWITCH_ACTIVE_DRIVER));
        // The data-changed action is not part of the login filter.
        assertFalse(filter.hasAction(DriverProfile.ACTION_DRIVER_PROFILE_DATA_CHANGED));
    }
}
