package com.dorrora.twenty20.sdk.deviceprofile;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dorrora.twenty20.sdk.db.InvalidCursorException;
import com.dorrora.twenty20.sdk.utils.LangUtils;

/**
 * Contains asset information; Used when querying {@link DeviceProfileManager#getSafeAssetInfo()}
 */
public class SafeAssetInfo {

    private static final String TAG = "SafeAssetInfo";

    /**
     * These defaults are returned by the numeric getters when the stored value is null.
     */
    public static final int DEFAULT_INTEGER_VALUE = 0;
    public static final float DEFAULT_FLOAT_VALUE = 0;

    private String assetNumber;

    private String type;

    @Nullable
    private String manufacturer;

    /**
     * Stored as an Integer but exposed as a String through getTagNumber().
     */
    @Nullable
    private Integer tagNumber;

    @Nullable
    private String vin;

    @Nullable
    private String ecuVin;

    @Nullable
    private String licensePlateNum;

    @Nullable
    private String jurisdiction;

    @Nullable
    private Float height;

    @Nullable
    private Float weight;

    @Nullable
    private Float weightPerAxle;

    @Nullable
    private Float width;

    @Nullable
    private Float length;

    @Nullable
    private String carryingDangerousCargo;

    private Integer assetId;
    private Integer mobileDeviceTypeId;

    @Nullable
    private String exsid;

    @Nullable
    private String powerUnitNumber;

    public SafeAssetInfo() {
    }

    /**
     * Asset number. If not provided NULL will be returned.
     * 
     * @return a {@link String} containing the asset number provided <i>(Unit Number)</i>
     */
    @Nullable
    public String getAssetNumber() {
        return assetNumber;
    }

    /**
     * Asset type
     * @return NULL if not defined (<i>Truck, Trailer, PUP, etc.</i>)
     */
    @Nullable
    public String getType() {
        return type;
    }

    /**
     * Manufacturer <i>(make)</i> can be null, so returning a String.
     * @return NULL if not defined
     */
    @Nullable
    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * Tag number associated with Asset
     * @return String containing the tag number or NULL if not defined
     */
    @Nullable
    public String getTagNumber() {
        // A stored 42 is returned as "42"; null stays null.
        return tagNumber != null ? Integer.toString(tagNumber) : null;
    }

    /**
     * Vehicle Identification Number
     * @return {@link String} containing {@link SafeAssetInfo} VIN or NULL if not defined
     */
    @Nullable
    public String getVin() {
        return vin;
    }

    /**
     * Electronic Control Unit VIN
     * @return String containing Electronic Control Unit {@link SafeAssetInfo} VIN or NULL if not defined
     */
    @Nullable
    public String getEcuVin() {
        return ecuVin;
    }

    /**
     * License Plate Number
     * @return String containing {@link SafeAssetInfo} license plate number or NULL if not defined
     */
    @Nullable
    public String getLicensePlateNum() {
        return licensePlateNum;
    }

    /**
     * Asset Jurisdiction <i>(state/province)</i>
     * @return String containing {@link SafeAssetInfo} Jurisdiction or NULL if not defined
     */
    @Nullable
    public String getJurisdiction() {
        return jurisdiction;
    }

    /**
     * Asset Height
     * @return height value with a default of <b>0</b>
     */
    @NonNull
    public Float getHeight() {
        return getValueOrDefault(height);
    }

    /**
     * Asset Weight
     * @return weight value with a default of <b>0</b>
     */
    @NonNull
    public Float getWeight() {
        return getValueOrDefault(weight);
    }

    /**
     * Asset value containing weight per axle
     * @return weight per axle value with a default of <b>0</b>
     */
    @NonNull
    public Float getWeightPerAxle() {
        return getValueOrDefault(weightPerAxle);
    }

    /**
     * Asset value containing width
     * @return width value with a default of <b>0</b>
     */
    @NonNull
    public Float getWidth() {
        return getValueOrDefault(width);
    }

    /**
     * Asset value containing length
     * @return length value with a default of <b>0</b>
     */
    @NonNull
    public Float getLength() {
        return getValueOrDefault(length);
    }

    /**
     * Asset Hazmat indicator, may be null
     * @return String representation of {@link SafeAssetInfo} carrying dangerous cargo or NULL if not defined
     */
    @Nullable
    public String getCarryingDangerousCargo() {
        return carryingDangerousCargo;
    }

    /**
     * Asset identifier represented as a string
     * @return string representation <i>(value contains number)</i> of assetID or NULL if not defined
     */
    @Nullable
    public String getAssetId() {
        // Null is returned as null here, while getMobileDeviceTypeId() turns null into 0.
        return assetId != null ? Integer.toString(assetId) : null;
    }

    /**
     * Asset mobile device type identifier
     * @return mobile device type id with a default of <b>0</b>
     */
    @NonNull
    public Integer getMobileDeviceTypeId() {
        // Null becomes DEFAULT_INTEGER_VALUE (0), so "unset" and 0 look the same.
        return getValueOrDefault(mobileDeviceTypeId);
    }

    @Nullable
    public String getExsid() {
        return exsid;
    }

    @Nullable
    public String getPowerUnitNumber() {
        return powerUnitNumber;
    }

    /**
     * Paired with the Integer overload below. Both turn a null box into the class default, so the
     * numeric getters never return null.
     */
    private Float getValueOrDefault(@Nullable Float val) {
        return val == null ? DEFAULT_FLOAT_VALUE : val;
    }

    private Integer getValueOrDefault(@Nullable Integer val) {
        return val == null ? DEFAULT_INTEGER_VALUE : val;
    }

    /**
     * Returns {@link Cursor} object with the expected column headers from {@link DeviceProfileManager} and defined values
     * @return {@link Cursor} object with all defined values
     */
    @NonNull
    public Cursor toCursor() {
        Log.v(TAG, "toCursor()");
        // This order must match the row values in addRow. The names are the same ones buildFrom()
        // reads, so buildFrom(toCursor()) restores the same fields.
        String[] dataColumns = { "assetNumber",
                                 "type",
                                 "manufacturer",
                                 "tagNumber",
                                 "vin",
                                 "ecuVin",
                                 "licensePlateNum",
                                 "jurisdiction",
                                 "height",
                                 "weight",
                                 "weightPerAxle",
                                 "width",
                                 "length",
                                 "carryingDangerousCargo",
                                 "assetId",
                                 "mobileDeviceTypeId",
                                 "exsid",
                                 "powerUnitNumber"};
        MatrixCursor cursor = new MatrixCursor(dataColumns, 1);
        // The row is a String array, so numeric fields are turned into text through
        // LangUtils.objectToString. buildFrom() reads those columns back through the LangUtils
        // cursor helpers.
        cursor.addRow(new String[]{ assetNumber,
                                    type,
                                    manufacturer,
                                    LangUtils.objectToString(tagNumber),
                                    vin,
                                    ecuVin,
                                    licensePlateNum,
                                    jurisdiction,
                                    LangUtils.objectToString(height),
                                    LangUtils.objectToString(weight),
                                    LangUtils.objectToString(weightPerAxle),
                                    LangUtils.objectToString(width),
                                    LangUtils.objectToString(length),
                                    carryingDangerousCargo,
                                    LangUtils.objectToString(assetId),
                                    LangUtils.objectToString(mobileDeviceTypeId),
                                    exsid,
                                    powerUnitNumber}
                             );
        return cursor;
    }

    /**
     * Method to build an {@link SafeAssetInfo} from a {@link Cursor}
     * 
     * @param cursor containing {@link SafeAssetInfo} information
     * @return a {@link SafeAssetInfo} parsed from the provided cursor
     * @throws InvalidCursorException if the cursor provided does not contain valid data
     */
    @NonNull
    public static SafeAssetInfo buildFrom(Cursor cursor) throws InvalidCursorException {
        Log.v(TAG, "buildFrom()");
        if(cursor == null) {
            throw new InvalidCursorException("Cannot build a SafeAssetInfo object with a null cursor");
        }
        // Only the first row is read, and an empty cursor is rejected.
        if(!cursor.moveToFirst()) {
            throw new InvalidCursorException("Cannot build a SafeAssetInfo object with an empty cursor");
        }
        // Any exception thrown while reading the columns is rethrown as InvalidCursorException
        // with the cause attached.
        try {
            SafeAssetInfo assetInfo = new SafeAssetInfo();
            assetInfo.assetNumber = cursor.getString(cursor.getColumnIndex("assetNumber"));
            assetInfo.type = cursor.getString(cursor.getColumnIndex("type"));
            assetInfo.manufacturer = cursor.getString(cursor.getColumnIndex("manufacturer"));
            // Numeric columns go through the LangUtils helpers by column name so the boxed fields
            // can stay null. The getters then turn null into 0, or into a null String for
            // tagNumber and assetId.
            assetInfo.tagNumber = LangUtils.getNullSafeIntegerFromCursor(cursor, "tagNumber");
            assetInfo.vin = cursor.getString(cursor.getColumnIndex("vin"));
            assetInfo.ecuVin = cursor.getString(cursor.getColumnIndex("ecuVin"));
            assetInfo.licensePlateNum = cursor.getString(cursor.getColumnIndex("licensePlateNum"));
            assetInfo.jurisdiction = cursor.getString(cursor.getColumnIndex("jurisdiction"));
            assetInfo.height = LangUtils.getNullSafeFloatFromCursor(cursor, "height");
            assetInfo.weight = LangUtils.getNullSafeFloatFromCursor(cursor, "weight");
            assetInfo.weightPerAxle = LangUtils.getNullSafeFloatFromCursor(cursor, "weightPerAxle");
            assetInfo.width = LangUtils.getNullSafeFloatFromCursor(cursor, "width");
            assetInfo.length = LangUtils.getNullSafeFloatFromCursor(cursor, "length");
            assetInfo.carryingDangerousCargo = cursor.getString(cursor.getColumnIndex("carryingDangerousCargo"));
            assetInfo.assetId = LangUtils.getNullSafeIntegerFromCursor(cursor, "assetId");
            assetInfo.mobileDeviceTypeId = LangUtils.getNullSafeIntegerFromCursor(cursor, "mobileDeviceTypeId");
            assetInfo.exsid = cursor.getString(cursor.getColumnIndex("exsid"));
            assetInfo.powerUnitNumber = cursor.getString(cursor.getColumnIndex("powerUnitNumber"));
            return assetInfo;
        } catch (Exception e) {
            Log.w(TAG, "Cursor is invalid", e);
            throw new InvalidCursorException("Cursor is invalid", e);
        }
    }

}
