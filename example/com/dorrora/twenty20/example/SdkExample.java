/*
 * Runs as one Robolectric test that first writes an organization profile, asset rows, two drivers
 * and a vehicle-device row into the shell's content providers. It then reads them back through the
 * SDK managers and prints them, and finally registers the app and sends five tiles of four kinds.
 * The three steps share only the application context, and their order matters: the managers read
 * what fillTheShell inserted, and the tile receivers are installed before anything is sent. Output
 * goes to standard out, and nothing is asserted.
 */
package com.dorrora.twenty20.example;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.widget.RemoteViews;

import com.dorrora.twenty20.providers.ShellContentProvider;
import com.dorrora.twenty20.receivers.AppToShellRegistrationReceiver;
import com.dorrora.twenty20.receivers.TileUpdateReceiver;
import com.dorrora.twenty20.sdk.deviceprofile.AssetInfo;
import com.dorrora.twenty20.sdk.deviceprofile.DeviceProfileManager;
import com.dorrora.twenty20.sdk.deviceprofile.OrganizationProfile;
import com.dorrora.twenty20.sdk.deviceprofile.SafeAssetInfo;
import com.dorrora.twenty20.sdk.driver.DriverProfile;
import com.dorrora.twenty20.sdk.driver.DriverProfileManager;
import com.dorrora.twenty20.sdk.driver.Drivers;
import com.dorrora.twenty20.sdk.driver.HomeTerminal;
import com.dorrora.twenty20.sdk.shell.AppRegistrationInfo;
import com.dorrora.twenty20.sdk.shell.AppToShellUtils;
import com.dorrora.twenty20.sdk.tiles.NavTile;
import com.dorrora.twenty20.sdk.tiles.ShellTile;
import com.dorrora.twenty20.sdk.tiles.ShellTilePlusSecondary;
import com.dorrora.twenty20.sdk.tiles.ShellTileSecondary;
import com.dorrora.twenty20.sdk.utils.HardwareUtils;
import com.dorrora.twenty20.sdk.vehicledevice.VehicleDeviceInfo;
import com.dorrora.twenty20.sdk.vehicledevice.VehicleDeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK used as an app on the tablet uses it, under Robolectric:
 * {@code mvn test -Dtest=SdkExample}. It reads what the shell holds, then registers the app and
 * sends its tiles and nav widget. The shell's part is played by the stand-ins in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    /**
     * The Robolectric application, used for every content resolver query, insert and broadcast in
     * this class.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void run() {
        // Must run first: with an empty provider getOrganizationProfile returns null, so
        // readFromTheShell would throw on its first print.
        fillTheShell();
        readFromTheShell();
        sendToTheShell();
    }

    private void readFromTheShell() {
        DeviceProfileManager deviceProfileManager = new DeviceProfileManager(context);
        // The row was stored with units "metric", so getDistanceUnits gives Kilometers here. The
        // stored address "12 Main St_Springfield_IL_62701" comes out formatted as three lines: "12
        // Main St", "Springfield_IL" and "62701".
        OrganizationProfile organization = deviceProfileManager.getOrganizationProfile();
        System.out.println("Customer: " + organization.getCustomerName());
        System.out.println("Address:\n" + organization.getFormattedCustomerAddress());
        System.out.println("Distance units: " + organization.getDistanceUnits());

        // Both asset readers are served from one row, which fillTheShell inserts under both paths.
        // The safe reader exposes getters and the other public fields, and in both the weight
        // string "15000.5" arrives as the float 15000.5.
        SafeAssetInfo safeAsset = deviceProfileManager.getSafeAssetInfo();
        System.out.println("Asset " + safeAsset.getAssetNumber() + ", VIN " + safeAsset.getVin()
                + ", weight " + safeAsset.getWeight());
        AssetInfo asset = deviceProfileManager.getAssetInfo();
        System.out.println("Asset (deprecated call) " + asset.assetNumber + ", VIN " + asset.vin
                + ", weight " + asset.weight);

        // getDriver gives the profile stored with id 7 as AS_DRIVER, and getCoDriver gives the one
        // stored with id 8 as AS_CO_DRIVER.
        Drivers drivers = new DriverProfileManager(context).getLoggedInDrivers();
        DriverProfile driver = drivers.getDriver();
        DriverProfile coDriver = drivers.getCoDriver();
        // The licence was stored as "D1234567" and comes back as only its last four characters,
        // "4567", hence the "..." printed before it.
        System.out.println("Driver: " + driver.getFullName() + ", licence ..." + driver.getLicenseInfo()
                + ", home terminal " + driver.getHomeTerminal().getName());
        // No carrier name or id was set on driver 8 in fillTheShell.
        System.out.println("Co-driver: " + coDriver.getFirstInitialLastName() + ", carrier "
                + coDriver.getCarrierName() + " (DOT " + coDriver.getCarrierId() + ")");
        // Only ids 7 and 8 were inserted, so this prints true for 7 and false for 9.
        System.out.println("Driver 7 logged in: " + drivers.isLoggedIn(7)
                + ", driver 9 logged in: " + drivers.isLoggedIn(9));

        VehicleDeviceManager vehicleDeviceManager = new VehicleDeviceManager(context);
        VehicleDeviceInfo vehicle = vehicleDeviceManager.getVehicleDeviceInfo();
        // The device row holds speed 26822 mm/s, which is about 60 mph, and heading 9000
        // hundredths of a degree, which is 90 degrees.
        System.out.println("Speed: " + vehicle.getSpeedInMph() + " mph, moving: " + vehicle.isVehicleMoving()
                + ", bearing: " + vehicle.getBearing() + " (" + vehicle.getBearing().getAbbreviation() + ")");
        // The stored 160934400 m is exactly 100000 miles, and the organization's metric units
        // convert those miles for display with their unit label.
        System.out.println("Odometer: " + organization.getDistanceUnits()
                .fromMilesWithUnits(vehicleDeviceManager.getOdometerMiles()));
        // Built from latitudeE7 476062000 and longitudeE7 -1223321000, that is 47.6062 and
        // -122.3321 degrees.
        System.out.println("Coordinates: " + vehicle.getCoord() + ", valid: " + vehicle.isLocationValid());

        System.out.println("Docked: " + HardwareUtils.isDocked(context));
    }

    /** The app's tiles: its own layout (here a framework one) and, for the secondary, its click. */
    private static class InboxTile extends ShellTile {
        /**
         * remoteViews is inherited and already usable once super returns. In simple_list_item_1
         * the only view is a TextView with id text1.
         */
        InboxTile(Context context) {
            super(context, android.R.layout.simple_list_item_1);
            remoteViews.setTextViewText(android.R.id.text1, "Inbox");
        }

        /**
         * Null gives this tile no secondary view.
         */
        @Override
        protected RemoteViews getRemoteViewsSecondary() {
            return null;
        }
    }

    /**
     * A secondary tile supplies, besides its layout, the intent fired on a click and the id of the
     * view that takes the click.
     */
    private static class ComposeTile extends ShellTileSecondary {
        ComposeTile(Context context) {
            super(context, android.R.layout.simple_list_item_1);
            remoteViews.setTextViewText(android.R.id.text1, "Compose");
        }

        @Override
        protected PendingIntent createPendingIntent() {
            // setPackage keeps the broadcast inside this app, and recent Android versions require
            // FLAG_IMMUTABLE or FLAG_MUTABLE on a PendingIntent. With request code 0 and an equal
            // intent, every ComposeTile gets the same PendingIntent.
            return PendingIntent.getBroadcast(context, 0,
                    new Intent("com.dorrora.twenty20.example.COMPOSE").setPackage(context.getPackageName()),
                    PendingIntent.FLAG_IMMUTABLE);
        }

        @Override
        protected Integer getClickViewId() {
            return android.R.id.text1;
        }
    }

    /**
     * Passes a ComposeTile to super as its secondary, while its own layout shows "Inbox".
     */
    private static class InboxPlusComposeTile extends ShellTilePlusSecondary {
        InboxPlusComposeTile(Context context) {
            super(context, android.R.layout.simple_list_item_1, new ComposeTile(context));
            remoteViews.setTextViewText(android.R.id.text1, "Inbox");
        }
    }

    private static class RouteWidget extends NavTile {
        RouteWidget(Context context) {
            super(context, android.R.layout.simple_list_item_1);
            remoteViews.setTextViewText(android.R.id.text1, "Next stop: Springfield Yard");
        }
    }

    /**
     * The receivers are installed before registering or sending, so each broadcast below has a
     * receiver to reach.
     */
    private void sendToTheShell() {
        AppToShellRegistrationReceiver.install(context);
        TileUpdateReceiver.install(context);

        // Registers package, label "Example" and app id 17, with home-screen order 2 and device
        // app id 4242. These travel as extras of an intent to the shell's registration receiver.
        AppToShellUtils.registerAppWithShell(context,
                new AppRegistrationInfo.Builder(context.getPackageName(), "Example", 17)
                        .setHomeScreenOrder(2)
                        .setDeviceAppId(4242)
                        .build());
        new InboxTile(context).send(3, false);
        new InboxTile(context).send(true);
        new ComposeTile(context).send(false);
        new InboxPlusComposeTile(context).send(1, false);
        new RouteWidget(context).send(false);
        // Broadcasts reach their receivers through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the shell app holds and broadcasts on a tablet. */
    private void fillTheShell() {
        // Installs the provider under the authorities the SDK managers query, so the inserts below
        // and the reads that follow have a provider to reach.
        ShellContentProvider.install(ShellContentProvider.AUTHORITIES);
        ContentResolver resolver = context.getContentResolver();

        OrganizationProfile organization = new OrganizationProfile();
        organization.setAccountCode("acm1000");
        organization.setCustomerName("Acme Freight");
        organization.setCustomerAddress("12 Main St_Springfield_IL_62701");
        organization.setDotNumber(1234567);
        organization.setUnitsOfMeasure("metric");
        organization.setDefaultTimezone("America/Chicago");
        // The row is built by turning the profile into a one-row cursor and copying that row into
        // ContentValues. moveToFirst is needed because a new cursor sits before its first row, and
        // the cursor is closed once copied.
        Cursor cursor = organization.toCursor();
        cursor.moveToFirst();
        ContentValues row = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, row);
        cursor.close();
        resolver.insert(Uri.parse(DeviceProfileManager.URI_DEVICE_PROFILE + "/organization_profile"), row);

        // The two arrays are paired by index, so they must keep the same length and order. Every
        // value is put as a string, numbers and the "N" flag included.
        String[] assetColumns = {"assetNumber", "type", "manufacturer", "tagNumber", "vin", "ecuVin",
                "licensePlateNum", "jurisdiction", "height", "weight", "weightPerAxle", "width", "length",
                "carryingDangerousCargo", "assetId", "mobileDeviceTypeId", "exsid", "powerUnitNumber"};
        String[] assetValues = {"TRK-42", "Truck", "Freightliner", "4711", "1FUJGLDR5CLBP8834", "1FUJGLDR5CLBP8834",
                "ABC123", "IL", "4.1", "15000.5", "5000", "2.6", "21.3", "N", "42", "3", "X42", "PU-42"};
        row = new ContentValues();
        for (int i = 0; i < assetColumns.length; i++) {
            row.put(assetColumns[i], assetValues[i]);
        }
        resolver.insert(Uri.parse(DeviceProfileManager.URI_DEVICE_PROFILE + "/safe_asset_info"), row);
        // The same row goes to both paths, one for each asset reader.
        resolver.insert(Uri.parse(DeviceProfileManager.URI_DEVICE_PROFILE + "/asset_info"), row);

        DriverProfile driver = new DriverProfile();
        driver.setId(7);
        driver.setFirstName("Jane");
        driver.setLastName("Doe");
        driver.setCarrierName("Doe Hauling");
        driver.setCarrierId("7654321");
        driver.setLicenseInfo("D1234567");
        driver.setExternalId("ext-7");
        driver.setLoginStatus(DriverProfile.LoginStatus.AS_DRIVER);
        driver.setHomeTerminal(new HomeTerminal("Springfield Yard", "1 Yard Rd", "Springfield", "IL",
                "62702", "US", "Sangamon", 39.78f, -89.65f));
        // getContentValues flattens the profile, its home terminal included, into one row of the
        // drivers provider.
        resolver.insert(DriverProfileManager.getDriversUri(), driver.getContentValues());
        DriverProfile coDriver = new DriverProfile();
        coDriver.setId(8);
        coDriver.setFirstName("John");
        coDriver.setLastName("Roe");
        coDriver.setExternalId("ext-8");
        coDriver.setLoginStatus(DriverProfile.LoginStatus.AS_CO_DRIVER);
        resolver.insert(DriverProfileManager.getDriversUri(), coDriver.getContentValues());

        row = new ContentValues();
        // Each value must sit at the position of its column in VehicleDeviceManager.Columns.ALL,
        // because the loop below pairs them by index. utcTimestamp is in seconds while the three
        // update times are in milliseconds, and the flags value ORs two masks into one long.
        long[] values = {
                987654L,                       // deviceId
                476062000L,                    // latitudeE7
                -1223321000L,                  // longitudeE7
                System.currentTimeMillis() / 1000,  // utcTimestamp
                26822L,                        // speed, mm/s
                9000L,                         // heading, hundredths of a degree
                160934400L,                    // odometerMeters
                VehicleDeviceInfo.POWER_ON_MASK | VehicleDeviceInfo.SPEED_ODOMETER_SOURCE_MASK,
                System.currentTimeMillis(), 1, // GPS updated, link up
                System.currentTimeMillis(), 1, // GSM updated, link up
                System.currentTimeMillis(), 1, // device id updated, connected
                1341L,                         // inMotionSpeedThreshold, mm/s
                0L,                            // isMockOn
        };
        // An array longer than Columns.ALL would throw here, and a shorter one leaves the
        // remaining columns out of the row.
        for (int i = 0; i < values.length; i++) {
            row.put(VehicleDeviceManager.Columns.ALL[i], values[i]);
        }
        resolver.insert(VehicleDeviceManager.URI, row);

        // Sent sticky, so the connection state stays available to receivers registered after this
        // call.
        context.sendStickyBroadcast(new Intent("com.dorrora.twenty20.vehicle.intent.action.TCU_CONNECTION_EVENT")
                .putExtra("com.dorrora.twenty20.vehicle.intent.extra.TCU_CONNECTION_STATE", true));
    }
}
