package com.dorrora.twenty20.sdk.vehicledevice;

import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Main data class used to get/set information about the vehicle and its device.
 * This data model represents the data that ZUPT collects via CAN modules & the
 * GPS location. All units are metric.
 */
public class VehicleDeviceInfo implements Serializable, VehicleInfoInterface {

    /**
     * E7 values are degrees times 10^7, so 47.6062 is stored as 476062000. Float division keeps
     * only about seven significant digits, so getLatitude and getLongitude are coarser than the
     * ints.
     */
    public static final float LATLONG_SCALE_FACTOR = 10000000f;
    public static final int MOTION_STOP_START_MASK = 1024; // 0400H, Bit 10
    /**
     * POWER_ON_MASK is bit 13 (0x2000). SPEED_ODOMETER_SOURCE_MASK is bit 15 (0x8000).
     */
    public static final int POWER_ON_MASK = 8192;
    public static final int SPEED_ODOMETER_SOURCE_MASK = 32768;
    /**
     * 1 mm/s is 0.001 m/s * 3600 / 1609.344, which is about 0.0022369 mph.
     */
    public static final double MMPSEC_TO_MPH_CONVERSION_FACTOR = 0.00223693629;
    /**
     * 1341 mm/s * 0.00223693629 is 2.9997, about 3 mph, which matches
     * DEFAULT_IN_MOTION_SPEED_THRESHOLD_MPH.
     */
    static final int DEFAULT_IN_MOTION_SPEED_THRESHOLD = 1341;
    public static final int DEFAULT_IN_MOTION_SPEED_THRESHOLD_MPH = 3;
    /**
     * 2240 mm/s is about 5.01 mph.
     */
    private static final int MAX_IN_MOTION_SPEED_THRESHOLD = 2240;

    private long deviceId;
    private int latitudeE7;
    private int longitudeE7;
    private long utcTimestamp;
    private long speed;
    private int heading;
    private long odometerMeters;
    private int positionBitmask;
    private int inMotionSpeedThreshold = DEFAULT_IN_MOTION_SPEED_THRESHOLD;
    private boolean isConnected;
    private boolean gpsLinkStatus;
    private long gpsLastUpdatedTimestamp;

    private boolean gsmLinkStatus;
    private long gsmLastUpdatedTimestamp;

    private long deviceIdLastUpdatedTimestamp;
    @Nullable
    private Long lastVehicleMovingChangeTimestamp;

    public VehicleDeviceInfo() {
        // keep blank
    }

    @NonNull
    public String getUniqueVehicleId() {
        // The device id as decimal text. It is "0" until setDeviceId runs.
        return Long.toString(deviceId);
    }

    public long getDeviceId() {
        return deviceId;
    }

    /***
     * Unix time stamp in seconds
     *
     * @return
     */
    @Override
    public long getUTCTimestamp() {
        return utcTimestamp;
    }

    @Override
    public int getLatitudeE7() {
        return latitudeE7;
    }

    @Override
    public float getLatitude() {
        return latitudeE7 / LATLONG_SCALE_FACTOR;
    }

    @Override
    public int getLongitudeE7() {
        return longitudeE7;
    }

    @Override
    public float getLongitude() {
        return longitudeE7 / LATLONG_SCALE_FACTOR;
    }

    /***
     * Sets the device id
     *
     * @param deviceId
     */
    public synchronized void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    /***
     * Sets the UTC timestamp
     *
     * @param utcTimestamp Unix time stamp in seconds
     */
    @Override
    public synchronized void setUTCTimestamp(long utcTimestamp) {
        this.utcTimestamp = utcTimestamp;
    }

    @Override
    public synchronized void setLatitudeE7(int latitudeE7) {
        this.latitudeE7 = latitudeE7;
    }

    @Override
    public synchronized void setLongitudeE7(int longitudeE7) {
        this.longitudeE7 = longitudeE7;
    }

    /**
     * Odometer in miles.
     */
    public long getOdometerMiles() {
        // Rounds half up: 2414 m is 1.4999 miles and gives 1, while 2415 m is 1.5006 and gives 2.
        return Math.round(getOdometerMeters() / DistanceUnits.METERS_PER_MILE);
    }

    public double getOdometerMilesTenths() {
        // Rounds to one decimal: 2414 m gives 14.9999 tenths, which rounds to 15 and returns 1.5.
        return Math.round(getOdometerMeters() / DistanceUnits.METERS_PER_MILE * 10) / 10.0;
    }

    /***
     * Get Odometer in miles. Return 0 if odometer source is not JBus.
     *
     * @return
     */
    public long getOdometerMilesFromEngine() {
        // A result of 0 means either a zero odometer or a source bit that is clear.
        return isSpeedAndOdometerFromEngine() ? getOdometerMiles() : 0;
    }

    /**
     * Speed in millimeters per second.
     */
    public long getSpeed() {
        return speed;
    }

    /**
     * Speed in miles per hour.
     */
    public long getSpeedInMph() {
        // 26822 mm/s gives 59.9991, which rounds to 60 mph.
        return Math.round(speed * MMPSEC_TO_MPH_CONVERSION_FACTOR);
    }

    public int getHeading() {
        return heading;
    }

    /**
     * Heading in decimal degrees
     */
    public float getHeadingInDecimalDegrees() {
        // Heading is stored in hundredths of a degree, so 9000 is 90.0 degrees.
        return heading / 100.0f;
    }

    /*
     * Odometer in Meters.
     */
    @Override
    public long getOdometerMeters() {
        return odometerMeters;
    }

    /**
     * Position Bitmask
     */
    public int getPositionBitmask() {
        return positionBitmask;
    }

    /**
     * Speed in millimeters per second.
     */
    public synchronized void setSpeed(long speed) {
        this.speed = speed;
    }

    public synchronized void setSpeedInMph(float speedInMph) {
        // The cast truncates: 60 mph gives 26822.4, stored as 26822 mm/s.
        this.speed = (long) (speedInMph / MMPSEC_TO_MPH_CONVERSION_FACTOR);
    }

    public void setSpeedInKMph(float speedInKMPH) {
        // millimeters per kilometer divided by seconds per hour
        this.speed = (long) (1000000f / TimeUnit.HOURS.toSeconds(1) * speedInKMPH);
    }

    public synchronized void setHeading(int heading) {
        this.heading = heading;
    }

    @Nullable
    public Bearing getBearing() {
        // CompassRose wraps the angle, so a heading of 36000 (360.00 degrees) gives North.
        return CompassRose.getBearingForDefaultCompass(getHeadingInDecimalDegrees());
    }



    /**
     * Odometer.
     */
    @Override
    public synchronized void setOdometerMeters(long odometerMeters) {
        this.odometerMeters = odometerMeters;
    }

    /**
     * Position Bitmask
     */
    public synchronized void setPositionBitmask(int positionBitmask) {
        this.positionBitmask = positionBitmask;
    }

    /**
     * Limitation: This method is rough, and uses a speed threshold value that is hardcoded
     * in the app.
     *
     * @return True if the vehicle appears to be moving, based on the engine state and speed
     * reading.
     */
    public boolean isVehicleMoving() {
        // Both values are in mm/s. The engine bit must be set even when speed is above the
        // threshold.
        return isEnginePowerOn()
                && speed >= getInMotionSpeedThresholdMillimetersPerSecond();
    }

    /***
     * Checks if the power from the engine is turned on
     *
     * @return
     */
    public boolean isEnginePowerOn() {
        return (positionBitmask & POWER_ON_MASK) != 0;
    }

    /**
     * Returns true if the speed and distance measurements are from the engine
     * (set on JBUS/RP1210). If your customer is interested in using the speed and odometer
     * from ZUPT, you can ignore this return value.
     */
    @Override
    public boolean isSpeedAndOdometerFromEngine() {
        return (positionBitmask & SPEED_ODOMETER_SOURCE_MASK) != 0;
    }

    @Override
    public boolean isLocationValid() {
        // A 0/0 position counts as no fix even while the GPS link is up.
        return getGPSLinkStatus() && (getLatitudeE7() != 0 || getLongitudeE7() != 0);
    }

    /**
     * Whether the device is reported as connected.
     */
    @SuppressWarnings("WeakerAccess")
    public boolean isConnected() {
        return isConnected;
    }

    /***
     * How long is it since we have updated our device id from waiting for connection
     *
     * @return
     */
    public long getTimeSinceDeviceIdLastUpdated() {
        // abs keeps the age positive if the stored time is ahead of the clock. If the stamp was
        // never set (0), this returns the whole epoch in millis.
        return Math.abs(System.currentTimeMillis() - deviceIdLastUpdatedTimestamp);
    }

    /***
     * Sets the timestamp for device id update
     *
     * @param deviceIdLastUpdatedTimestamp
     */
    public synchronized void setDeviceIdLastUpdatedTimestamp(long deviceIdLastUpdatedTimestamp) {
        this.deviceIdLastUpdatedTimestamp = deviceIdLastUpdatedTimestamp;
    }

    public long getDeviceIdLastUpdatedTimestamp() {
        return deviceIdLastUpdatedTimestamp;
    }

    private synchronized void setIsConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public synchronized void updateConnectedStatus(boolean isConnected) {
        // Stamps wall-clock millis, unlike utcTimestamp, which is in seconds.
        setDeviceIdLastUpdatedTimestamp(System.currentTimeMillis());
        setIsConnected(isConnected);
    }

    public long getGPSLastUpdatedTimestamp() {
        return gpsLastUpdatedTimestamp;
    }

    public synchronized void setGPSLastUpdatedTimestamp(long gpsLastUpdatedTimestamp) {
        this.gpsLastUpdatedTimestamp = gpsLastUpdatedTimestamp;
    }

    public long getTimeSinceGPSLastUpdated() {
        return Math.abs(System.currentTimeMillis() - gpsLastUpdatedTimestamp);
    }

    public synchronized void setGPSLinkStatus(boolean gpsLinkStatus) {
        this.gpsLinkStatus = gpsLinkStatus;
    }

    @Override
    public boolean getGPSLinkStatus() {
        return gpsLinkStatus;
    }

    public synchronized void updateGPSLinkStatus(boolean gpsLinkStatus) {
        setGPSLastUpdatedTimestamp(System.currentTimeMillis());
        setGPSLinkStatus(gpsLinkStatus);
    }

    public long getGSMLastUpdatedTimestamp() {
        return gsmLastUpdatedTimestamp;
    }

    public synchronized void setGSMLastUpdatedTimestamp(long gsmLastUpdatedTimestamp) {
        this.gsmLastUpdatedTimestamp = gsmLastUpdatedTimestamp;
    }

    public long getTimeSinceGSMLastUpdated() {
        return Math.abs(System.currentTimeMillis() - gsmLastUpdatedTimestamp);
    }

    public synchronized void setGSMLinkStatus(boolean gsmLinkStatus) {
        this.gsmLinkStatus = gsmLinkStatus;
    }

    public boolean getGSMLinkStatus() {
        return gsmLinkStatus;
    }

    public synchronized void updateGSMLinkStatus(boolean gsmLinkStatus) {
        setGSMLastUpdatedTimestamp(System.currentTimeMillis());
        setGSMLinkStatus(gsmLinkStatus);
    }

    /**
     * This is the point at which the device thinks the vehicle has started moving.
     */
    public int getInMotionSpeedThresholdMillimetersPerSecond() {
        return inMotionSpeedThreshold;
    }

    public synchronized void setInMotionSpeedThresholdMillimetersPerSecond(int inMotionSpeedThreshold) {
        // Zero, negative or above-maximum values are ignored and the previous threshold stays in
        // place.
        if (inMotionSpeedThreshold > 0 && inMotionSpeedThreshold <= MAX_IN_MOTION_SPEED_THRESHOLD) { // max = 5 mph
            this.inMotionSpeedThreshold = inMotionSpeedThreshold;
        }
    }

    @NonNull
    public static VehicleDeviceInfo fromCursor(@NonNull Cursor cursor) {
        VehicleDeviceInfo vehicleDeviceInfo = new VehicleDeviceInfo();
        // Column names must match exactly. lastVehicleMovingChangeTimestamp is not read here and
        // stays null.
        vehicleDeviceInfo.setDeviceId(cursor
                .getLong(cursor.getColumnIndex("deviceId")));
        vehicleDeviceInfo.setLatitudeE7(cursor.getInt(cursor
                .getColumnIndex("latitudeE7")));
        vehicleDeviceInfo.setLongitudeE7(cursor.getInt(cursor
                .getColumnIndex("longitudeE7")));
        vehicleDeviceInfo.setUTCTimestamp(cursor
                .getLong(cursor.getColumnIndex("utcTimestamp")));
        vehicleDeviceInfo.setSpeed(cursor.getLong(cursor
                .getColumnIndex("speed")));
        vehicleDeviceInfo.setHeading(cursor.getInt(cursor
                .getColumnIndex("heading")));
        vehicleDeviceInfo.setOdometerMeters(cursor
                .getLong(cursor.getColumnIndex("odometerMeters")));
        vehicleDeviceInfo.setPositionBitmask(cursor
                .getInt(cursor.getColumnIndex("positionBitmask")));
        vehicleDeviceInfo.setGPSLastUpdatedTimestamp(cursor.getLong(
                cursor.getColumnIndex("gpsLastUpdatedTimestamp")));
        // Only the value 1 reads as true; 2 reads as false.
        vehicleDeviceInfo.setGPSLinkStatus(
                cursor.getInt(cursor
                        .getColumnIndex("gpsLinkStatus")) == 1);
        vehicleDeviceInfo.setGSMLastUpdatedTimestamp(cursor.getLong(
                cursor.getColumnIndex("gsmLastUpdatedTimestamp")));
        vehicleDeviceInfo.setGSMLinkStatus(
                cursor.getInt(cursor
                        .getColumnIndex("gsmLinkStatus")) == 1);
        vehicleDeviceInfo.setDeviceIdLastUpdatedTimestamp(cursor.getLong(cursor
                .getColumnIndex("deviceIdLastUpdatedTimestamp")));
        // The private setter keeps the stored deviceIdLastUpdatedTimestamp from the line above.
        // updateConnectedStatus would overwrite it with the current time.
        vehicleDeviceInfo.setIsConnected(
                cursor.getInt(cursor.getColumnIndex("isConnected")) == 1);
        // A stored 0 or out-of-range value fails the range check, so the default of 1341 stays.
        vehicleDeviceInfo.setInMotionSpeedThresholdMillimetersPerSecond(cursor.getInt(cursor.getColumnIndex(
                "inMotionSpeedThreshold")));

        return vehicleDeviceInfo;
    }

    @Override
    @NonNull
    public String toString() {
        return "Is Connected:" + isConnected() + ", DeviceId:" + deviceId
                + ", getGPSLinkStatus:" + getGPSLinkStatus() + ", isVehicleMoving:" + isVehicleMoving()
                + ", Coord:" + latitudeE7 + "/" + longitudeE7 + ", UTC Timestamp:" + utcTimestamp
                + ", Speed:" + speed + ", Odometer:" + odometerMeters + ", Heading:" + heading
                + ", Bitmask:" + positionBitmask
                + ", JBus Source:" + isSpeedAndOdometerFromEngine()
                + ", Engine On:" + isEnginePowerOn()
                + ", In Motion Threshold:" + inMotionSpeedThreshold;
    }

    @Nullable
    public Long getLastVehicleMovingChangeTimestamp() {
        return lastVehicleMovingChangeTimestamp;
    }

    public void setLastVehicleMovingChangeTimestamp(@Nullable Long lastVehicleMovingChangeTimestamp) {
        this.lastVehicleMovingChangeTimestamp = lastVehicleMovingChangeTimestamp;
    }

    /**
     * Converts a VehicleDeviceInfo to a Location object.
     */
    @NonNull
    public Location toLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // speed is in mm/s and Location speed is in m/s.
        location.setSpeed(speed / 1000f);
        location.setLatitude(getLatitude());
        location.setLongitude(getLongitude());
        // Location bearing is in degrees, so hundredths are converted first.
        location.setBearing(getHeadingInDecimalDegrees());
        location.setAccuracy(107); // A value appears to be required, so it is hardcoded.
        // utcTimestamp is in seconds and Location time is in millis.
        location.setTime(getUTCTimestamp() * 1000);
        return location;
    }

    /**
     * You're probably looking for an integer form of the latitude.  Use setLatitudeE7(int).
     * We may change the internal representation of this data.
     */
    public void setLatitude(float latitudeDegrees) {
        // The cast truncates toward zero, and float input keeps about seven significant digits.
        // The low E7 digits may therefore differ from the typed value.
        this.latitudeE7 = (int) (latitudeDegrees * LATLONG_SCALE_FACTOR);
    }

    /**
     * You're probably looking for an integer form of the longitude.  Use setLongitudeE7(int).
     * We may change the internal representation of this data.
     */
    public void setLongitude(float longitudeDegrees) {
        this.longitudeE7 = (int) (longitudeDegrees * LATLONG_SCALE_FACTOR);
    }

    @Override
    public long getOdometerMilesConsiderIsSpeedAndOdometerFromEngine() {
        return isSpeedAndOdometerFromEngine() ? getOdometerMiles() : 0;
    }

    /**
     * Gets latitude and longitude as a comma-separated string.
     *
     * @return
     */
    @NonNull
    public String getCoord() {
        return getLatitude() + "," + getLongitude();
    }

    @NonNull
    @Override
    public Date getTimestamp() {
        return new Date(utcTimestamp * 1000L);
    }

    /**
     * Sets the odometer
     *
     */
    public void setOdometerMiles(float odometerMiles) {
        // Rounds up to a whole metre: 1.0 mile is 1609.344 m and becomes 1610. getOdometerMiles
        // still returns 1.
        this.odometerMeters = (long) Math.ceil(odometerMiles * DistanceUnits.METERS_PER_MILE);
    }

}
