/*
 * Holds an organization's account, name, address, DOT number, unit system and default timezone,
 * and converts them to and from a one-row cursor. buildFrom is the strict reader: it throws
 * InvalidCursorException on a null, empty or malformed cursor. from fills an existing instance
 * leniently and skips defaultTimezone. toCursor writes six columns under the same names that
 * buildFrom reads. The unit helpers all depend on whether unitsOfMeasure equals "metric".
 */
package com.dorrora.twenty20.sdk.deviceprofile;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dorrora.twenty20.sdk.db.InvalidCursorException;
import com.dorrora.twenty20.sdk.vehicledevice.DistanceUnits;

public class OrganizationProfile {

    private static final String TAG = "OrgProfile";

    private String accountCode;
    private String customerName;
    /**
     * getFormattedCustomerAddress expects this to be underscore-separated parts, with the street
     * first and the zip last.
     */
    @Nullable
    private String customerAddress;
    /**
     * Null unless set. getDotNumber reports null as 0, while buildFrom and from always store a
     * boxed int.
     */
    @Nullable
    private Integer dotNumber;
    private String unitsOfMeasure;
    private String defaultTimezone;

    public OrganizationProfile() {}

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    @Nullable
    public String getCustomerAddress() {
        return customerAddress;
    }

    /**
     * Reformats the customer address property to separate entire address to individual components such as address, city, state, and zip
     *
     * @return reformatted customer address
     */
    @NonNull
    public String getFormattedCustomerAddress() {
        // A null or all-whitespace address returns an empty string, never null. Example: "12 Main
        // St_Springfield_IL_62701" splits into four parts and becomes "12 Main
        // St\nSpringfield_IL\n62701". Each middle part keeps an underscore after it, and only the
        // second-to-last part is followed by a newline.
        if (isNotBlank(getCustomerAddress())) {
            try {
                StringBuilder formattedAddress = new StringBuilder();
                String[] addressComponents = customerAddress.split("_");//street_city_state_zip
                // split drops trailing empty strings, so a non-blank address made only of
                // underscores gives an empty array, and the method returns an empty string.
                if(addressComponents.length > 0) {
                    formattedAddress.append(addressComponents[0]);//street
                    if(addressComponents.length > 1) formattedAddress.append("\n");
                    // With four or more parts, the loop appends every part between the first part
                    // and the last two. With three parts, "a_b_c" becomes "a\nb\nc", and with two,
                    // "a_b" becomes "a\nb".
                    if(addressComponents.length > 3) {//middle components are only added when there are at least 4 components
                        for (int itr = 1; itr < addressComponents.length-2; itr++) {

                            formattedAddress.append(addressComponents[itr]);//city
                            formattedAddress.append("_");
                        }
                    }
                    if(addressComponents.length > 2) {
                        formattedAddress.append(addressComponents[addressComponents.length-2]);//state
                        formattedAddress.append("\n");
                    }
                    if(addressComponents.length > 1) formattedAddress.append(addressComponents[addressComponents.length-1]);//zip

                }

                return formattedAddress.toString();
            } catch (Exception e) {
                Log.d(TAG, "unable to reformat address, defaulting to address in manifest",e);
                return customerAddress;
            }
        }
        return "";
    }

    /**
     * True only when the string is non-null and has at least one character that
     * Character.isWhitespace rejects.
     */
    private static boolean isNotBlank(String rawString) {
        if (rawString != null) {
            final int strLen = rawString.length();
            if (strLen != 0) {
                for (int i = 0; i < strLen; i++) {
                    if (!Character.isWhitespace(rawString.charAt(i))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public int getDotNumber() {
        return dotNumber == null ? 0 : dotNumber;
    }

    public void setDotNumber(@Nullable Integer dotNumber) {
        this.dotNumber = dotNumber;
    }

    public String getUnitsOfMeasure() {
        return unitsOfMeasure;
    }

    public void setUnitsOfMeasure(String unitsOfMeasure) {
        this.unitsOfMeasure = unitsOfMeasure;
    }

    /**
     * Any value other than exactly "metric", including null or a different letter case, counts as
     * standard.
     */
    public boolean isStandard() {
        return ! isMetric();
    }
    
    public boolean isMetric() {
        return "metric".equals(unitsOfMeasure);
    }

    @NonNull
    public DistanceUnits getDistanceUnits() {
        // Non-metric profiles, including those with no unit set, report miles.
        return isMetric() ? DistanceUnits.Kilometers : DistanceUnits.Miles;
    }

    public boolean isKilometers() {
        return isMetric();
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    /**
     * Returns {@link Cursor} object containing all {@link OrganizationProfile} properties
     * @return {@link Cursor} object 
     */
    @NonNull
    public Cursor toCursor() {
        Log.v(TAG, "toCursor()");
        // Column names and row values are matched by position, so the two arrays must stay in the
        // same order. buildFrom reads these same names.
        String[] colNames = {"accountCode", "customerName", "customerAddress", "dotNumber", "unitsOfMeasure", "defaultTimezone"};
        MatrixCursor cursor = new MatrixCursor(colNames, 1);
        cursor.addRow(new Object[]{accountCode, customerName, customerAddress, dotNumber, unitsOfMeasure, defaultTimezone});
        return cursor;
    }

    /**
     * Method to build an {@link OrganizationProfile} from a {@link Cursor}
     * @param cursor containing {@link OrganizationProfile} information
     * @return a {@link OrganizationProfile} parsed from the provided cursor
     * @throws InvalidCursorException if the cursor provided does not contain valid data
     */
    @NonNull
    public static OrganizationProfile buildFrom(Cursor cursor) throws InvalidCursorException {
        Log.v(TAG, "buildFrom()");
        if (cursor == null) {
            throw new InvalidCursorException("Cannot build an OrganizationProfile object with a null cursor");
        }
        // moveToFirst rejects a cursor with no rows and positions on the first row, which is the
        // only row read.
        if (!cursor.moveToFirst()) {
            throw new InvalidCursorException("Cannot build an OrganizationProfile object with an empty cursor");
        }
        try {
            OrganizationProfile organizationProfile = new OrganizationProfile();
            // getColumnIndexOrThrow raises IllegalArgumentException for a missing column. The
            // catch below turns that and any other failure into InvalidCursorException, so callers
            // see one exception type.
            organizationProfile.accountCode = cursor.getString(cursor.getColumnIndexOrThrow("accountCode"));
            organizationProfile.customerName = cursor.getString(cursor.getColumnIndexOrThrow("customerName"));
            organizationProfile.customerAddress = cursor.getString(cursor.getColumnIndexOrThrow("customerAddress"));
            organizationProfile.dotNumber = cursor.getInt(cursor.getColumnIndexOrThrow("dotNumber"));
            organizationProfile.unitsOfMeasure = cursor.getString(cursor.getColumnIndexOrThrow("unitsOfMeasure"));
            organizationProfile.defaultTimezone = cursor.getString(cursor.getColumnIndexOrThrow("defaultTimezone"));

            return organizationProfile;
        } catch (Exception ex) {
            Log.e(TAG, "Exception in buildFrom()", ex);
            throw new InvalidCursorException("Cursor is invalid", ex);
        }
    }

    public void from(@Nullable Cursor cursor) {
        // Lenient counterpart of buildFrom: a null or empty cursor is ignored without error,
        // defaultTimezone is not read, and getColumnIndex is used instead of the throwing lookup.
        if (cursor != null && cursor.moveToFirst()) {
            accountCode = cursor.getString(cursor.getColumnIndex("accountCode"));
            customerAddress = cursor.getString(cursor.getColumnIndex("customerAddress"));
            customerName = cursor.getString(cursor.getColumnIndex("customerName"));
            unitsOfMeasure = cursor.getString(cursor.getColumnIndex("unitsOfMeasure"));
            dotNumber = cursor.getInt(cursor.getColumnIndex("dotNumber"));
        }
    }
    
    public String getDefaultTimezone() {
        return defaultTimezone;
    }
    
    public void setDefaultTimezone(String defaultTimezone) {
        this.defaultTimezone = defaultTimezone;
    }


}
