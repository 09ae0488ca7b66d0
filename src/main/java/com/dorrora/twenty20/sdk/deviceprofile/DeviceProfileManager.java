/*
 * Fetches the organization profile and two asset views from a content provider under one
 * authority, each through a small visitor that turns the returned cursor into a model object. Each
 * public getter builds a fresh visitor, points it at a path under URI_DEVICE_PROFILE, runs execute
 * with the stored context, and then returns whatever visit assigned to the visitor's object field.
 * No result is kept between calls, and a null return means visit never assigned a value or parsing
 * failed.
 */
package com.dorrora.twenty20.sdk.deviceprofile;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dorrora.twenty20.sdk.db.CursorVisitorContentResolver;
import com.dorrora.twenty20.sdk.db.InvalidCursorException;

/**
 * Class to manage DeviceProfile (organizational profile, asset info)
 */
public class DeviceProfileManager {
    
    private static final String TAG = "SDK-DevProfileManager";
    
    /**
     * Base URI; each getter appends its own path segment to it.
     */
    public static final String URI_DEVICE_PROFILE = "content://com.dorrora.twenty20.deviceprofile";
    
    @NonNull
    private final Context context;
    
    public DeviceProfileManager(@NonNull Context context) {
        this.context = context;
    }
    
    @Nullable
    public OrganizationProfile getOrganizationProfile() {
        CursorVisitorOrgProfile visitor = new CursorVisitorOrgProfile();
        Uri queryUri = Uri.parse(URI_DEVICE_PROFILE + "/organization_profile");
        visitor.execute(context, queryUri);
        return visitor.object;
    }

    @Nullable
    public AssetInfo getAssetInfo() {
        CursorVisitorAssetInfo visitor = new CursorVisitorAssetInfo();
        Uri queryUri = Uri.parse(URI_DEVICE_PROFILE + "/asset_info");
        visitor.execute(context, queryUri);
        return visitor.object;
    }
    
    @Nullable
    public SafeAssetInfo getSafeAssetInfo() {
        CursorVisitorSafeAssetInfo visitor = new CursorVisitorSafeAssetInfo();
        Uri queryUri = Uri.parse(URI_DEVICE_PROFILE + "/safe_asset_info");
        visitor.execute(context, queryUri);
        return visitor.object;
    }

    private static class CursorVisitorOrgProfile extends CursorVisitorContentResolver {

        @Nullable
        private OrganizationProfile object;

        @Override
        protected void visit(@NonNull Cursor cursor) {
            // On InvalidCursorException the error is logged and object stays null, which
            // getOrganizationProfile then returns to its caller.
            try {
                object = OrganizationProfile.buildFrom(cursor);
            } catch (InvalidCursorException ex) {
                Log.e(TAG, "Exception in calling OrganizationProfile.buildFrom(Cursor)", ex);
            }
        }

    }
    
    private static class CursorVisitorAssetInfo extends CursorVisitorContentResolver {

        @Nullable
        private AssetInfo object;

        @Override
        protected void visit(@NonNull Cursor cursor) {
            // Unlike the other two visitors, this one always produces an instance. An empty cursor
            // therefore yields an AssetInfo with its default empty strings and zeros rather than
            // null.
            object = new AssetInfo();
            object.from(cursor);
        }

    }
    
    private static class CursorVisitorSafeAssetInfo extends CursorVisitorContentResolver {

        @Nullable
        private SafeAssetInfo object;

        @Override
        protected void visit(@NonNull Cursor cursor) {
            // A parse failure is logged as a warning without the exception and leaves object null.
            try {
                object = SafeAssetInfo.buildFrom(cursor);
            } catch (InvalidCursorException e) {
                Log.w(TAG, "Failed to parse SafeAssetInfo from the cursor");
            }
        }

    }

}
