/*
 * Tests DeviceProfileManager and the profile builders against a provider installed in each test.
 * Organization and asset rows are inserted and read back, including the empty-provider results.
 * buildFrom must reject null, empty, incomplete or non-numeric cursors, and toCursor followed by
 * buildFrom must keep the values.
 */
package com.dorrora.twenty20.sdk.deviceprofile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.dorrora.twenty20.providers.ShellContentProvider;
import com.dorrora.twenty20.sdk.db.InvalidCursorException;
import com.dorrora.twenty20.sdk.vehicledevice.DistanceUnits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class DeviceProfileManagerTest {

    /**
     * The column order that assetCursor's values follow position by position.
     */
    private static final String[] ASSET_COLUMNS = {"assetNumber", "type", "manufacturer", "tagNumber", "vin",
            "ecuVin", "licensePlateNum", "jurisdiction", "height", "weight", "weightPerAxle", "width", "length",
            "carryingDangerousCargo", "assetId", "mobileDeviceTypeId", "exsid", "powerUnitNumber"};

    private final Context context = RuntimeEnvironment.getApplication();
    private final DeviceProfileManager manager = new DeviceProfileManager(context);

    /**
     * A cursor holding exactly one row of asset values.
     */
    private static MatrixCursor assetCursor(String... values) {
        MatrixCursor cursor = new MatrixCursor(ASSET_COLUMNS);
        cursor.addRow(values);
        return cursor;
    }

    private void insert(String path, ContentValues row) {
        context.getContentResolver().insert(Uri.parse(DeviceProfileManager.URI_DEVICE_PROFILE + path), row);
    }

    @Test
    public void organizationProfileFromTheShell() {
        ShellContentProvider.install("com.dorrora.twenty20.deviceprofile");
        // With nothing inserted, the organization and safe asset readers give null, while
        // getAssetInfo gives an object whose assetNumber is "".
        assertNull(manager.getOrganizationProfile());
        assertEquals("", manager.getAssetInfo().assetNumber);
        assertNull(manager.getSafeAssetInfo());
        ContentValues row = new ContentValues();
        row.put("accountCode", "acm1000");
        row.put("customerName", "Acme");
        row.put("customerAddress", "1 A St_Town_WA_98101");
        row.put("dotNumber", 99);
        row.put("unitsOfMeasure", "metric");
        row.put("defaultTimezone", "UTC");
        insert("/organization_profile", row);

        OrganizationProfile profile = manager.getOrganizationProfile();
        assertEquals("Acme", profile.getCustomerName());
        // "1 A St_Town_WA_98101" comes back with its first and last underscores turned into line
        // breaks, while the middle one stays.
        assertEquals("1 A St\nTown_WA\n98101", profile.getFormattedCustomerAddress());
        assertEquals(99, profile.getDotNumber());
        // "metric" maps to Kilometers; the round-trip test shows "standard" mapping to Miles.
        assertEquals(DistanceUnits.Kilometers, profile.getDistanceUnits());
    }

    @Test
    public void assetInfoFromTheShell() {
        ShellContentProvider.install("com.dorrora.twenty20.deviceprofile");
        ContentValues row = new ContentValues();
        // The null entries check that absent optional columns do not stop the row from being read.
        String[] values = {"TRK-42", "Truck", null, "4711", "VIN42", null, null, "IL", null, "15000.5", null,
                null, null, "N", "42", "3", "X42", "PU-42"};
        for (int i = 0; i < ASSET_COLUMNS.length; i++) {
            row.put(ASSET_COLUMNS[i], values[i]);
        }
        insert("/safe_asset_info", row);
        insert("/asset_info", row);

        SafeAssetInfo safe = manager.getSafeAssetInfo();
        assertEquals("TRK-42", safe.getAssetNumber());
        assertEquals("VIN42", safe.getVin());
        assertEquals("4711", safe.getTagNumber());
        assertEquals(15000.5f, safe.getWeight(), 0f);
        AssetInfo asset = manager.getAssetInfo();
        assertEquals("TRK-42", asset.assetNumber);
        assertEquals(15000.5f, asset.weight, 0f);
        // The string "3" is read as the int 3.
        assertEquals(3, asset.mobileDeviceTypeId);
    }

    @Test
    public void buildFromRejectsNullEmptyOrMalformedCursors() {
        assertThrows(InvalidCursorException.class, () -> OrganizationProfile.buildFrom(null));
        assertThrows(InvalidCursorException.class, () -> SafeAssetInfo.buildFrom(null));
        // A cursor with columns but no rows is rejected.
        assertThrows(InvalidCursorException.class, () -> OrganizationProfile.buildFrom(new MatrixCursor(new String[]{"customerName"})));
        assertThrows(InvalidCursorException.class, () -> SafeAssetInfo.buildFrom(new MatrixCursor(ASSET_COLUMNS)));

        MatrixCursor missingColumns = new MatrixCursor(new String[]{"customerName"});
        missingColumns.addRow(new Object[]{"Acme"});
        // An incomplete column set is rejected with the underlying failure attached as the cause.
        assertNotNull(assertThrows(InvalidCursorException.class, () -> OrganizationProfile.buildFrom(missingColumns)).getCause());
        // "heavy" sits in the weight column and cannot be read as a number, so the builder throws
        // with a cause.
        Cursor notANumber = assetCursor("TRK-42", null, null, null, null, null, null, null, null, "heavy", null,
                null, null, null, null, null, null, null);
        assertNotNull(assertThrows(InvalidCursorException.class, () -> SafeAssetInfo.buildFrom(notANumber)).getCause());
    }

    @Test
    public void toCursorThenBuildFromGivesTheSameValues() throws InvalidCursorException {
        OrganizationProfile organization = new OrganizationProfile();
        organization.setAccountCode("acm1000");
        organization.setCustomerName("Acme");
        organization.setCustomerAddress("1 A St_Town_WA_98101");
        organization.setDotNumber(99);
        organization.setUnitsOfMeasure("standard");
        organization.setDefaultTimezone("UTC");
        OrganizationProfile read = OrganizationProfile.buildFrom(organization.toCursor());
        assertEquals("acm1000", read.getAccountCode());
        assertEquals("Acme", read.getCustomerName());
        assertEquals("1 A St_Town_WA_98101", read.getCustomerAddress());
        assertEquals(99, read.getDotNumber());
        assertEquals(DistanceUnits.Miles, read.getDistanceUnits());
        assertEquals("UTC", read.getDefaultTimezone());

        SafeAssetInfo asset = SafeAssetInfo.buildFrom(assetCursor("TRK-42", "Truck", "Volvo", null, "VIN42", "ECU42",
                "ABC123", "IL", "4.1", "15000.5", "5000", "2.6", "21.3", "N", "42", null, "X42", "PU-42"));
        SafeAssetInfo again = SafeAssetInfo.buildFrom(asset.toCursor());
        // A null tag number stays null through the round trip, while the null mobileDeviceTypeId
        // comes back as 0.
        assertNull(again.getTagNumber());
        assertEquals(Integer.valueOf(0), again.getMobileDeviceTypeId());
        assertEquals("42", again.getAssetId());
        assertEquals(4.1f, again.getHeight(), 0f);
        assertEquals(21.3f, again.getLength(), 0f);
        assertEquals("VIN42", again.getVin());
        assertEquals("ECU42", again.getEcuVin());
        assertEquals("PU-42", again.getPowerUnitNumber());
    }
}
