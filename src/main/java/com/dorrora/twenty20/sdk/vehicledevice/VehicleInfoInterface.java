package com.dorrora.twenty20.sdk.vehicledevice;

import android.support.annotation.NonNull;

import java.util.Date;

/**
 * Common interface for vehicle location, time and odometer data.
 */
public interface VehicleInfoInterface {

  boolean isLocationValid();

  @NonNull
  Date getTimestamp();

  long getUTCTimestamp();

  void setUTCTimestamp(long utcTimestamp);

  int getLatitudeE7();

  void setLatitudeE7(int latE7);

  int getLongitudeE7();

  void setLongitudeE7(int lonE7);

  float getLatitude();

  float getLongitude();

  boolean getGPSLinkStatus();

  long getOdometerMeters();

  void setOdometerMeters(long odometerMeters);

  // Helpers

  /*
   * @return true if this vehicle report has speed and odometer values from the Engine ECU.
   */
  boolean isSpeedAndOdometerFromEngine();

  /**
   * Will always return 0 if {@link #isSpeedAndOdometerFromEngine()}
   * returns false.
   * @return odometer miles, or 0 if invalid
   */
  long getOdometerMilesConsiderIsSpeedAndOdometerFromEngine();

}
