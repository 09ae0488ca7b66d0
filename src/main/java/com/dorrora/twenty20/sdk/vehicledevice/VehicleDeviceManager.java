/*
 * Reads one vehicle-status row from a content provider and turns it into a VehicleDeviceInfo.
 * getVehicleDeviceInfoOrThrow queries the mock provider first when the package manager can resolve
 * its authority, and keeps that result only if its isMockOn column is 1; otherwise it queries the
 * real provider. A private cursor visitor records either the parsed row or the query's exception,
 * and getOutput turns either failure into VehicleDeviceInfoUnavailableException.
 * getVehicleDeviceInfo and getOdometerMiles catch that exception and return fallback values.
 */
package com.dorrora.twenty20.sdk.vehicledevice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dorrora.twenty20.sdk.db.CursorVisitorContentResolver;

public class VehicleDeviceManager {
  public static final String TAG = "VehicleDeviceManager";

  /**
   * A provider at this authority overrides URI only while its row reports mock mode on.
   */
  public static final Uri URI_MOCK = Uri.parse("content://com.dorrora.twenty20.vehicle.mock/deviceInfo");
  public static final Uri URI = Uri.parse("content://com.dorrora.twenty20.vehicle/deviceInfo");

  public interface Columns {
    String
        COL_DEVICE_ID = "deviceId",
        COL_LATITUDE_E7 = "latitudeE7",
        COL_LONGITUDE_E7 = "longitudeE7",
        COL_UTC_TIMESTAMP = "utcTimestamp",
        COL_SPEED = "speed",
        COL_HEADING = "heading",
        COL_ODOMETER_METERS = "odometerMeters",
        COL_POSITION_BITMASK = "positionBitmask",
        COL_GPS_LAST_UPDATED_TIMESTAMP = "gpsLastUpdatedTimestamp",
        COL_GPS_LINK_STATUS = "gpsLinkStatus",
        COL_GSM_LAST_UPDATED_TIMESTAMP = "gsmLastUpdatedTimestamp",
        COL_GSM_LINK_STATUS = "gsmLinkStatus",
        COL_DEVICE_ID_LAST_UPDATED_TIMESTAMP = "deviceIdLastUpdatedTimestamp",
        COL_IS_CONNECTED = "isConnected",
        COL_IN_MOTION_SPEED_THRESHOLD = "inMotionSpeedThreshold",
        COL_IS_MOCK_ON = "isMockOn";

    /**
     * Holds the same sixteen names in declaration order, so a new column must be added both above
     * and here.
     */
    String[] ALL = {
        COL_DEVICE_ID,
        COL_LATITUDE_E7,
        COL_LONGITUDE_E7,
        COL_UTC_TIMESTAMP,
        COL_SPEED,
        COL_HEADING,
        COL_ODOMETER_METERS,
        COL_POSITION_BITMASK,
        COL_GPS_LAST_UPDATED_TIMESTAMP,
        COL_GPS_LINK_STATUS,
        COL_GSM_LAST_UPDATED_TIMESTAMP,
        COL_GSM_LINK_STATUS,
        COL_DEVICE_ID_LAST_UPDATED_TIMESTAMP,
        COL_IS_CONNECTED,
        COL_IN_MOTION_SPEED_THRESHOLD,
        COL_IS_MOCK_ON,
    };
  }

  @NonNull private final Context context;
  @NonNull public Context getContext() { return context; }

  @NonNull private final PackageManager packageManager;

  public VehicleDeviceManager(@NonNull Context context
  ) {
    // Keeps the application context, so the manager does not hold on to a shorter-lived caller
    // context such as an Activity.
    this.context = context.getApplicationContext();
    this.packageManager = this.context.getPackageManager();
  }

  /**
   * @return a non-null object that may or may not have valid contents.
   */
  @NonNull
  public VehicleDeviceInfo getVehicleDeviceInfo() {
    VehicleDeviceInfo vdi;
    try {
      vdi = getVehicleDeviceInfoOrThrow();
    } catch (VehicleDeviceInfoUnavailableException e) {
      Log.w(TAG, "Returning dummy object due to exception.", e);
      // The fallback is built with the no-argument constructor and did not come from a provider,
      // so callers must check its contents.
      vdi = new VehicleDeviceInfo();
    }
    return vdi;
  }

  @NonNull
  public synchronized VehicleDeviceInfo getVehicleDeviceInfoOrThrow()
      throws VehicleDeviceInfoUnavailableException {
    VehicleInfoCursorVisitor visitor = null;

    if (packageManager.resolveContentProvider(URI_MOCK.getAuthority(), 0) != null) {
      visitor = new VehicleInfoCursorVisitor();
      visitor.execute(context, URI_MOCK);
    }

    // Falls back to the real provider when no mock provider resolved, when visit never ran on the
    // mock query so mockIsOn stayed false, or when the mock row's isMockOn is not 1.
    if (visitor == null || !visitor.mockIsOn) {
      visitor = new VehicleInfoCursorVisitor();
      visitor.execute(context, URI);
    }

    // Only the last visitor's result is returned, so a failed real query throws even after a
    // successful mock query.
    return visitor.getOutput();
  }

  private static class VehicleInfoCursorVisitor extends CursorVisitorContentResolver {
    boolean mockIsOn = false;

    @Nullable private VehicleDeviceInfo info = null;
    @Nullable private Exception exception = null;

    @Override
    protected void visit(@NonNull Cursor rows) {
      info = VehicleDeviceInfo.fromCursor(rows);
      // Only an exact 1 counts as on; for example, 0 or 2 leave mockIsOn false.
      mockIsOn = rows.getInt(rows.getColumnIndex(Columns.COL_IS_MOCK_ON)) == 1;
    }

    @Override
    protected void onException(Exception e) {
      exception = e;
    }

    @NonNull
    public VehicleDeviceInfo getOutput()
        throws VehicleDeviceInfoUnavailableException {
      // A recorded exception takes precedence over a missing row and is wrapped as the cause.
      if (exception != null) {
        throw new VehicleDeviceInfoUnavailableException(exception);
      } else if (info == null) {
        throw new VehicleDeviceInfoUnavailableException("Output was null");
      }
      return info;
    }
  }

  /**
   * Does not throw, returns 0 if can't figure out
   */
  public long getOdometerMiles() {
    VehicleDeviceInfo info = getVehicleDeviceInfo();
    // Returns 0 unless the info reports engine-sourced speed and odometer.
    return info.isSpeedAndOdometerFromEngine() ? info.getOdometerMiles() : 0L;
  }

  // Types

  /**
   * Thrown by {@link #getVehicleDeviceInfoOrThrow()} when no provider is found or if
   * an unknown error happens.
   */
  public static class VehicleDeviceInfoUnavailableException extends Exception {
    public VehicleDeviceInfoUnavailableException(String detailMessage) {
      super(detailMessage);
    }

    public VehicleDeviceInfoUnavailableException(Throwable throwable) {
      super(throwable);
    }
  }

}
