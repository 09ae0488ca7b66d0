/*
 * Holds one driver's record as it is stored in a content provider row: identity, credentials,
 * carrier, license, login status and a home terminal. from(Cursor, Context) fills the object from
 * one row, builds the home terminal from the same row, and falls back to the device's organization
 * profile when the row has no carrier name. getContentValues() goes the other way and produces a
 * row for writing. The license number is returned as its last four characters through a lazily
 * filled cache that setLicenseInfo resets. equals and hashCode cover the stored identity fields
 * but ignore login status, authentication, scan date and last login.
 */
package com.dorrora.twenty20.sdk.driver;

import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dorrora.twenty20.sdk.deviceprofile.DeviceProfileManager;
import com.dorrora.twenty20.sdk.deviceprofile.OrganizationProfile;

import org.apache.commons.lang3.StringUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * The Driver Profile Object class.
 */

public class DriverProfile implements Serializable {
    private static final String TAG = "DriverProfile";
    private static final long serialVersionUID = 8191273940423152345L;

    private int id;
    /**
     * No default value, so this stays null until setPin or from sets it; credentialsMatch compares
     * it null-safely.
     */
    private String pin;
    private String firstName = "";
    private String lastName = "";
    private String carrierName = "";
    private String carrierId = "";
    private String ruleset = "";
    private String homeTimeZone = "";
    /**
     * Full license number. It is returned whole only by getFullLicenseInfo, and getContentValues
     * writes it whole, while getLicenseInfo exposes only its last four characters.
     */
    private String licenseInfo = "";
    /**
     * This is a cache filled on the first call to getLastFourOfLicense. setLicenseInfo clears it.
     */
    @NonNull
    private String lastFour = "";
    private String licenseJurisdiction = "";
    private int tagId;
    /**
     * Held only in memory: from and getContentValues neither read nor write it, and equals ignores
     * it.
     */
    private long scannedDate;
    private String shiftStartTime = "";
    /**
     * Zero means unset; getContentValues then writes the current time instead.
     */
    private long lastLogin;
    private HomeTerminal homeTerminal;
    private String externalId;
    private String emailId;

    /**
     * Each constant carries the integer code stored in the login_status column, which from(int)
     * decodes and getValue encodes.
     */
    public enum LoginStatus {
        NOT_LOGGED_IN(0),
        AS_DRIVER(1),
        AS_CO_DRIVER(2);

        LoginStatus(int value) {
            this.value = value;
        }

        /**
         * Only 1 and 2 map to a logged-in state; 0 and every other code, such as 5 or -1, decode
         * to NOT_LOGGED_IN, so an unexpected column value reads as logged out rather than
         * throwing.
         */
        @NonNull
        public static LoginStatus from(int value) {
            LoginStatus loginStatus;
            switch (value) {
                case 1:
                    loginStatus = AS_DRIVER;
                    break;
                case 2:
                    loginStatus =  AS_CO_DRIVER;
                    break;
                default:
                    loginStatus = NOT_LOGGED_IN;
                    break;
            }
            return loginStatus;
        }

        public int getValue() {
            return value;
        }

        public String getValueAsString() {
            return String.valueOf(value);
        }

        /**
         * True only for AS_DRIVER; a co-driver returns false.
         */
        public boolean isDriver() {
            return this == AS_DRIVER;
        }

        private final int value;
    }
    protected LoginStatus loginStatus = LoginStatus.NOT_LOGGED_IN;

    public LoginStatus getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(LoginStatus loginStatus) {
        this.loginStatus = loginStatus;
    }

    /**
     * Used by from(Cursor) to decode the stored login_status integer through LoginStatus.from.
     */
    private void setLoggedIn(int loggedIn) {
        loginStatus = LoginStatus.from(loggedIn);
    }

    public boolean isLoggedInAsDriver() {
        return getLoginStatus() == LoginStatus.AS_DRIVER;
    }

    /**
     * Stored as 1 or 0 in the is_authenticated column; any nonzero value reads back as true.
     */
    private boolean isAuthenticated;

    /**
     * The tag id must match exactly, while the pin comparison ignores case and is null-safe:
     * "ab12" matches "AB12", two null pins match, and a null pin never matches a non-null one.
     */
    public boolean credentialsMatch(int tagId, String pin) {
        return this.getTagId() == tagId && StringUtils.equalsIgnoreCase(this.getPin(), pin);
    }

    /**
     * @return RFID TagId
     */
    public int getTagId() {
        return tagId;
    }

    /**
     * @param rfidTagId the RFID TagId
     */
    public void setTagId(int rfidTagId) {
        tagId = rfidTagId;
    }

    /**
     * Requires a non-empty first name, because substring(0, 1) throws on an empty string. First
     * name "Abc" and last name "Def" give "A. Def".
     */
    @NonNull
    public String getFirstInitialLastName() {
        return getFirstName().substring(0, 1) + ". " + getLastName();
    }

    /**
     * Requires a non-empty last name for the same reason; "Abc" and "Def" give "Abc D.".
     */
    @NonNull
    public String getFirstNameLastInitial() {
        return getFirstName() + " " + getLastName().substring(0, 1) + ".";
    }

    /**
     * Driver Shift start Time
     *
     * @param shiftStartTime Driver shift start time
     */
    public void setShiftStartTime(String shiftStartTime) {
        this.shiftStartTime = shiftStartTime;
    }

    /**
     * Driver HomeTerminal
     *
     * @param homeTerminal driver home terminal
     */
    public void setHomeTerminal(HomeTerminal homeTerminal) {
        this.homeTerminal = homeTerminal;
    }

    public String getShiftStartTime() {
        return shiftStartTime;
    }

    public HomeTerminal getHomeTerminal() {
        return homeTerminal;
    }

    /**
     * For null or a non-DriverProfile, this falls back to Object identity, so the result is false.
     * Strings are compared null-safely, but null and "" count as different. Login status,
     * authentication, scannedDate and lastLogin are not compared, so two profiles that differ only
     * in login state are equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null || !(obj instanceof DriverProfile)) return super.equals(obj);
        DriverProfile other = (DriverProfile) obj;
        return (
                StringUtils.equals(other.carrierId, carrierId) &&
                        StringUtils.equals(other.carrierName, carrierName) &&
                        StringUtils.equals(other.firstName, firstName) &&
                        StringUtils.equals(other.lastName, lastName) &&
                        StringUtils.equals(other.homeTimeZone, homeTimeZone) &&
                        StringUtils.equals(other.licenseInfo, licenseInfo) &&
                        StringUtils.equals(other.ruleset, ruleset) &&
                        other.getTagId() == tagId &&
                        other.id == id &&
                        StringUtils.equals(other.pin, pin) &&
                        StringUtils.equals(other.shiftStartTime, shiftStartTime) &&
                        isHomeTerminalSame(other) &&
                        StringUtils.equals(other.licenseJurisdiction, licenseJurisdiction) &&
                        StringUtils.equals(other.externalId, externalId) &&
                        StringUtils.equals(other.emailId, emailId)
        );
    }
    /**
     * Mixes the same fields that equals compares, with null hashed as 0, so profiles that are
     * equal also get equal hash codes.
     */
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + tagId;
        result = 31 * result + (pin != null ? pin.hashCode() : 0);
        result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (carrierName != null ? carrierName.hashCode() : 0);
        result = 31 * result + (carrierId != null ? carrierId.hashCode() : 0);
        result = 31 * result + (ruleset != null ? ruleset.hashCode() : 0);
        result = 31 * result + (homeTimeZone != null ? homeTimeZone.hashCode() : 0);
        result = 31 * result + (licenseInfo != null ? licenseInfo.hashCode() : 0);
        result = 31 * result + (licenseJurisdiction != null ? licenseJurisdiction.hashCode() : 0);
        result = 31 * result + (shiftStartTime != null ? shiftStartTime.hashCode() : 0);
        result = 31 * result + (homeTerminal != null ? homeTerminal.hashCode() : 0);
        result = 31 * result + (externalId != null ? externalId.hashCode() : 0);
        result = 31 * result + (emailId != null ? emailId.hashCode() : 0);
        return result;
    }
    /**
     * Two null terminals count as the same and exactly one null counts as different; otherwise
     * HomeTerminal.equals decides.
     */
    private boolean isHomeTerminalSame(@Nullable DriverProfile other) {
        boolean isSame;
        if (other == null) {
            isSame = false;
        } else if ((other.homeTerminal == null) && (homeTerminal == null)) {
            isSame = true;
        } else if ((homeTerminal != null) && (other.homeTerminal != null) && homeTerminal.equals(other.homeTerminal)) {
            isSame = true;
        } else {
            isSame = false;
        }
        return isSame;
    }

    /**
     * Matches the switch, login and logout actions only; ACTION_DRIVER_PROFILE_DATA_CHANGED is not
     * included.
     */
    @NonNull
    public static IntentFilter createDriverLoginRelatedIntentFilter() {
        IntentFilter driverChangedFilter = new IntentFilter();
        driverChangedFilter.addAction(ACTION_SWITCH_ACTIVE_DRIVER);
        driverChangedFilter.addAction(ACTION_DRIVER_LOGIN);
        driverChangedFilter.addAction(ACTION_DRIVER_LOGOUT);
        return driverChangedFilter;
    }

    /**
     * Column names shared by from and getContentValues. The HomeTerminal.Columns entries, prefixed
     * ht_, are read from and written to the same row.
     */
    public interface Columns {
        String COL_DRIVER_ID = "driver_id";
        String COL_PIN = "pin";
        String COL_FIRST_NAME = "first_name";
        String COL_LAST_NAME = "last_name";
        String COL_CARRIER_NAME = "carrier_name";
        String COL_CARRIER_ID = "carrier_id";
        String COL_RULESET = "ruleset";
        String COL_HOME_TIME_ZONE = "home_time_zone";
        String COL_LICENSE_INFO = "license_info";
        String COL_LOGIN_STATUS = "login_status";
        String COL_TAG_ID = "tag_id";
        String COL_IS_AUTHENTICATED = "is_authenticated";
        String COL_LAST_LOGIN = "last_login";
        String COL_SHIFT_START_TIME = "shift_start_time";
        String COL_LICENSE_JURD = "license_jurd";
        String COL_EXTERNAL_ID = "external_id";
        String COL_EMAIL_ID = "driver_email";
    }

    public int getId() {
        return id;
    }

    public void setId(int driverId) {
        id = driverId;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(String carrierId) {
        this.carrierId = carrierId;
    }

    @Deprecated
    public String getRuleset() {
        return ruleset;
    }

    public void setRuleset(String ruleset) {
        this.ruleset = ruleset;
    }

    public String getHomeTimeZone() {
        return homeTimeZone;
    }

    public void setHomeTimeZone(String homeTimeZone) {
        this.homeTimeZone = homeTimeZone;
    }

    /**
     * Despite the name, this returns only the last four characters, or "" when there are fewer
     * than four. Use getFullLicenseInfo for the whole number.
     */
    @NonNull
    public String getLicenseInfo() {
        return getLastFourOfLicense();
    }

    /**
     * Computes the value only while the cache is blank. For example, "D1234567" caches and returns
     * "4567"; null, blank or three-character input gives "", and because "" counts as blank, it is
     * recomputed on every call.
     */
    @NonNull
    private String getLastFourOfLicense() {
        if (StringUtils.isBlank(lastFour)) {
            if (!StringUtils.isBlank(licenseInfo) && licenseInfo.length() >= 4) {
                lastFour = licenseInfo.substring(licenseInfo.length() - 4);
            } else {
                lastFour = "";
            }
        }
        return lastFour;
    }

    public String getFullLicenseInfo() {
        return licenseInfo;
    }

    /**
     * Clearing the cache here is what makes the next getLicenseInfo call reflect the new number;
     * without it, the previous license's last four would be returned.
     */
    public void setLicenseInfo(String licenseInfo) {
        this.licenseInfo = licenseInfo;
        this.lastFour = "";
    }

    /**
     * Sets the driver license jurisdiction
     *
     * @param licenseJurisdiction the driver license jurisdiction
     */
    public void setLicenseJurisdiction(String licenseJurisdiction) {
        this.licenseJurisdiction = licenseJurisdiction;
    }

    /**
     * Gets the driver license jurisdiction
     *
     * @return driver license jurisdiction or empty
     */
    public String getLicenseJurisdiction() {
        return licenseJurisdiction;
    }

    public boolean isAuthenticated() {
        return isAuthenticated;
    }

    public void setAuthenticated(boolean isAuthenticated) {
        this.isAuthenticated = isAuthenticated;
    }

    @NonNull
    public String getIdAsString() {
        return Integer.toString(getId());
    }

    @NonNull
    public String getTagIdAsString() {
        return Integer.toString(getTagId());
    }

    /**
     * @return epoch time when this driver was scanned
     */
    public long getScannedDate() {
        return scannedDate;
    }

    public void setScannedDate(long scannedDate) {
        this.scannedDate = scannedDate;
    }

    public void setLastLogin(long lastLogin) {
        this.lastLogin = lastLogin;
    }

    public long getLastLogin() {
        return lastLogin;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    @Nullable
    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(@Nullable String emailId) {
        this.emailId = emailId;
    }

    /**
     * String.format turns a null name into the text "null", so a null last name gives "Abc null".
     */
    public String getFullName() {
        return String.format("%s %s", firstName, lastName);
    }

    /**
     * The cursor must already be positioned on a row. Most columns are read unconditionally.
     * license_jurd and driver_email are read only when present, and external_id throws when
     * missing. The carrier columns are read before the fallback, so the fallback sees the row's
     * own values.
     */
    public void from(@NonNull final Cursor cursor, @NonNull final Context context) {
        setId(cursor.getInt(cursor.getColumnIndex(Columns.COL_DRIVER_ID)));
        setPin(cursor.getString(cursor.getColumnIndex(Columns.COL_PIN)));
        setFirstName(cursor.getString(cursor.getColumnIndex(Columns.COL_FIRST_NAME)));
        setLastName(cursor.getString(cursor.getColumnIndex(Columns.COL_LAST_NAME)));
        setRuleset(cursor.getString(cursor.getColumnIndex(Columns.COL_RULESET)));
        setHomeTimeZone(cursor.getString(cursor.getColumnIndex(Columns.COL_HOME_TIME_ZONE)));
        setLicenseInfo(cursor.getString(cursor.getColumnIndex(Columns.COL_LICENSE_INFO)));
        // Decodes the stored integer, so unknown codes become NOT_LOGGED_IN.
        setLoggedIn(cursor.getInt(cursor.getColumnIndex(Columns.COL_LOGIN_STATUS)));
        setAuthenticated(cursor.getInt(cursor.getColumnIndex(Columns.COL_IS_AUTHENTICATED)) != 0);
        setTagId(cursor.getInt(cursor.getColumnIndex(Columns.COL_TAG_ID)));
        setShiftStartTime(cursor.getString(cursor.getColumnIndex(Columns.COL_SHIFT_START_TIME)));
        // HomeTerminal.fromCursor always returns an object, so a profile loaded here never has a
        // null homeTerminal.
        setHomeTerminal(HomeTerminal.fromCursor(cursor));
        setLastLogin(cursor.getLong(cursor.getColumnIndex(Columns.COL_LAST_LOGIN)));
        // When the column is absent, the field keeps its previous value, which is "" on a new
        // profile.
        final int licenseJurisdictionCol = cursor.getColumnIndex(Columns.COL_LICENSE_JURD);
        if (licenseJurisdictionCol != -1) {
            setLicenseJurisdiction(cursor.getString(licenseJurisdictionCol));
        }
        setCarrierName(cursor.getString(cursor.getColumnIndex(Columns.COL_CARRIER_NAME)));
        setCarrierId(cursor.getString(cursor.getColumnIndex(Columns.COL_CARRIER_ID)));
        // fall back to the organization's carrier when the profile has none
        if(carrierName == null || carrierName.isEmpty()) {
            // Both carrier fields are replaced, even if the row had its own carrier id. When there
            // is no organization profile, they keep what was read, which may be null. These
            // assignments bypass the setters.
            DeviceProfileManager deviceProfileManager = new DeviceProfileManager(context);
            OrganizationProfile organizationProfile = deviceProfileManager.getOrganizationProfile();
            if(organizationProfile != null) {
                carrierName = organizationProfile.getCustomerName();
                // The integer DOT number is stored as its decimal string.
                carrierId = Integer.toString(organizationProfile.getDotNumber());
            }
        }
        // Unlike the other reads, getColumnIndexOrThrow throws IllegalArgumentException when the
        // column does not exist.
        setExternalId(cursor.getString(cursor.getColumnIndexOrThrow(Columns.COL_EXTERNAL_ID)));
        // A missing email column only logs a warning, and emailId keeps its previous value.
        final int driverEmailColumnIndex = cursor.getColumnIndex(Columns.COL_EMAIL_ID);
        if (driverEmailColumnIndex != -1) {
            setEmailId(cursor.getString(driverEmailColumnIndex));
        } else {
            Log.w(TAG, "emailId Column Index is -1..Wrong shell version is installed");
        }
    }

    /**
     * Writes the full license rather than its last four characters, the login status as its
     * integer code and authentication as 1 or 0. scannedDate is not written. The ht_ columns are
     * added only when a home terminal is set.
     */
    @NonNull
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(Columns.COL_DRIVER_ID, this.getId());
        cv.put(Columns.COL_PIN, this.getPin());
        cv.put(Columns.COL_FIRST_NAME, this.getFirstName());
        cv.put(Columns.COL_LAST_NAME, this.getLastName());
        cv.put(Columns.COL_CARRIER_NAME, this.getCarrierName());
        cv.put(Columns.COL_CARRIER_ID, this.getCarrierId());
        cv.put(Columns.COL_RULESET, this.getRuleset());
        cv.put(Columns.COL_HOME_TIME_ZONE, this.getHomeTimeZone());
        cv.put(Columns.COL_LICENSE_INFO, this.getFullLicenseInfo());
        cv.put(Columns.COL_LOGIN_STATUS, this.getLoginStatus().getValue());
        cv.put(Columns.COL_IS_AUTHENTICATED, isAuthenticated ? 1 : 0);
        cv.put(Columns.COL_TAG_ID, this.getTagId());
        cv.put(Columns.COL_EXTERNAL_ID, this.getExternalId());
        cv.put(Columns.COL_EMAIL_ID, this.getEmailId());
        // A lastLogin of 0 means it was never set, so the current wall-clock time in milliseconds
        // is written instead and the row always gets a login stamp.
        long timeMs = new Date().getTime();
        if (this.getLastLogin() != 0) {
            timeMs = this.getLastLogin();
        }
        cv.put(Columns.COL_LAST_LOGIN, timeMs);
        cv.put(Columns.COL_SHIFT_START_TIME, this.getShiftStartTime());
        // With no home terminal, no ht_ keys are put at all, rather than null values.
        if (homeTerminal != null) {
            cv.putAll(homeTerminal.getContentValues());
        }
        // Written unconditionally, while from reads it back only when the column exists.
        cv.put(Columns.COL_LICENSE_JURD, licenseJurisdiction);
        return cv;
    }

    @Override
    @NonNull
    public String toString() {
        final StringBuilder sb = new StringBuilder();

        sb.append(firstName)
                .append(" ")
                .append(lastName);

        // Gives the same text as getFullName, including "null" for a null name, because
        // StringBuilder appends null as "null".
        return sb.toString();
    }

    /**
     * Broadcast action when driver profile is changed
     */

    public static final String ACTION_DRIVER_PROFILE_DATA_CHANGED = "com.dorrora.twenty20.driver.intent.action.DRIVER_PROFILE_DATA_CHANGED";

    /**
     * Broadcast action for switching the active driver
     */
    public static final String ACTION_SWITCH_ACTIVE_DRIVER = "com.dorrora.twenty20.driver.intent.action.SWITCH_ACTIVE_DRIVER";

    /**
     * Broadcast action for driver login
     */
    public static final String ACTION_DRIVER_LOGIN = "com.dorrora.twenty20.driver.intent.action.DRIVER_LOGIN";

    /**
     * Broadcast action for driver logout
     */
    public static final String ACTION_DRIVER_LOGOUT = "com.dorrora.twenty20.driver.intent.action.DRIVER_LOGOUT";

    /**
     * Extra containing a driver profile
     */
    public static final String EXTRA_DRIVER_PROFILE = "com.dorrora.twenty20.driver.intent.extra.DRIVER_PROFILE";

    /**
     * Extra containing the previous driver profile
     */
    public static final String EXTRA_DRIVER_PROFILE_OLD = "com.dorrora.twenty20.driver.intent.extra.DRIVER_PROFILE_OLD";

    /**
     * Extra indicating whether or not this profile was marked as a driver
     */
    public static final String EXTRA_WAS_DRIVER = "com.dorrora.twenty20.driver.intent.extra.WAS_DRIVER";
}
