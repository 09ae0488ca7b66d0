/*
 * Holds one asset record as public mutable fields and fills them from the first row of a cursor in
 * from(). String fields start as empty strings and numbers as zero, so an instance that is never
 * filled still reports those values. DeviceProfileManager's asset visitor creates one and calls
 * from() with the cursor it is given.
 */
package com.dorrora.twenty20.sdk.deviceprofile;

import android.database.Cursor;
import android.support.annotation.Nullable;
import android.util.Log;

@Deprecated
public class AssetInfo {
    
    private static final String TAG = "AssetInfo";

    public String assetNumber = "";
    
    public String type = "";
    
    public String manufacturer = "";
    
    public String tagNumber = "";

    public String vin = "";
    
    public String ecuVin = "";

    public String licensePlateNum = "";

    public String jurisdiction = "";
    
    public float height;
    
    public float weight;

    public float weightPerAxle;
    
    public float width;

    public float length;
    
    public String carryingDangerousCargo = "";
    
    public String assetId = "";
    public int mobileDeviceTypeId;
    
    public String exsid = "";
    
    /**
     * Reads only the first row, and a null or empty cursor leaves every field at its current
     * value. Any string field can become null here, because Cursor.getString returns null for a
     * null column value, and that null replaces the empty-string default.
     */
    public void from(@Nullable Cursor cursor) {
        Log.v(TAG, "from()");
        // moveToFirst both checks that there is at least one row and positions on it, so it has to
        // run before any get call.
        if (cursor != null && cursor.moveToFirst()) {
            assetNumber = cursor.getString(cursor.getColumnIndex("assetNumber"));
            carryingDangerousCargo = cursor.getString(cursor.getColumnIndex("carryingDangerousCargo"));
            ecuVin = cursor.getString(cursor.getColumnIndex("ecuVin"));
            vin = cursor.getString(cursor.getColumnIndex("vin"));
            jurisdiction = cursor.getString(cursor.getColumnIndex("jurisdiction"));
            type = cursor.getString(cursor.getColumnIndex("type"));
            licensePlateNum = cursor.getString(cursor.getColumnIndex("licensePlateNum"));
            manufacturer = cursor.getString(cursor.getColumnIndex("manufacturer"));
            tagNumber = cursor.getString(cursor.getColumnIndex("tagNumber"));
            length = cursor.getFloat(cursor.getColumnIndex("length"));
            height = cursor.getFloat(cursor.getColumnIndex("height"));
            weight = cursor.getFloat(cursor.getColumnIndex("weight"));
            weightPerAxle = cursor.getFloat(cursor.getColumnIndex("weightPerAxle"));
            width = cursor.getFloat(cursor.getColumnIndex("width"));
            assetId = cursor.getString(cursor.getColumnIndex("assetId"));
            mobileDeviceTypeId = cursor.getInt(cursor.getColumnIndex("mobileDeviceTypeId"));
            exsid = cursor.getString(cursor.getColumnIndex("exsid"));//get value of asset exsid
        }
     }

}
