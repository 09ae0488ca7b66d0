/*
 * Base for tiles that report to the shell. send builds one broadcast intent that carries the
 * primary RemoteViews, a badge count, optional secondary RemoteViews, the sender's package name
 * and two in-motion flags, and then broadcasts it. The important flag only chooses between two
 * action strings through getAction. Subclasses supply getRemoteViewsSecondary and may override the
 * in-motion flags, getAction or createIntent.
 */
package com.dorrora.twenty20.sdk.tiles;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.RemoteViews;

public abstract class ShellTile extends TileBase {

    public static final String TAG = "TileUpdatedBroadcast";
    public static final String ACTION_TILE_UPDATED = "com.dorrora.twenty20.tile.intent.action.TILE_UPDATED";
    public static final String ACTION_TILE_UPDATED_IMPORTANT = "com.dorrora.twenty20.tile.intent.action.TILE_UPDATED_IMPORTANT";
    public static final String ACTION_TILE_REQUEST_UPDATE = "com.dorrora.twenty20.tile.intent.action.TILE_REQUEST_UPDATE";
    public static final String EXTRA_PRIMARY_TILE = "com.dorrora.twenty20.tile.intent.extra.PRIMARY_TILE";
    public static final String EXTRA_SECONDARY_TILE = "com.dorrora.twenty20.tile.intent.extra.SECONDARY_TILE";
    public static final String EXTRA_PRIMARY_BADGE_COUNT = "com.dorrora.twenty20.tile.intent.extra.PRIMARY_BADGE_COUNT";
    public static final String EXTRA_PACKAGE_NAME = "com.dorrora.twenty20.tile.intent.extra.PACKAGE_NAME";
    public static final String EXTRA_PRIMARY_ENABLED_WHILE_IN_MOTION = "com.dorrora.twenty20.tile.intent.extra.ENABLED_WHILE_IN_MOTION";
    public static final String EXTRA_SECONDARY_ENABLED_WHILE_IN_MOTION = "com.dorrora.twenty20.tile.intent.extra.SECONDARY_ENABLED_WHILE_IN_MOTION";

    public ShellTile(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, layoutId);
    }

    /**
     * The badge count defaults to 0 when the caller gives none.
     */
    public void send(boolean important) {
        send(0, important);
    }

    public void send(int badgeCount, boolean important) {
        // Any exception from building the intent or from sendBroadcast is logged and swallowed, so
        // callers get no signal that the update failed.
        try {
            Intent intent = createIntent(badgeCount, getAction(important));
            Log.d(TAG, "Sending: " + intent.getAction());
            context.sendBroadcast(intent);
        } catch (Exception ex) {
            Log.e(TAG, "Could not update remote views for package: " + context.getPackageName(), ex);
        }
    }

    @NonNull
    protected Intent createIntent(int badgeCount, @Nullable String action) {
        // Passing a null action yields an intent with no action.
        Intent intent = new Intent(action);
        intent.putExtra(ShellTile.EXTRA_PRIMARY_TILE, getRemoteViews());
        intent.putExtra(ShellTile.EXTRA_PRIMARY_BADGE_COUNT, badgeCount);
        // This may be null when a subclass has no secondary tile; the extra is then present with a
        // null value.
        intent.putExtra(ShellTile.EXTRA_SECONDARY_TILE, getRemoteViewsSecondary());
        intent.putExtra(ShellTile.EXTRA_PACKAGE_NAME, context.getPackageName());
        intent.putExtra(ShellTile.EXTRA_PRIMARY_ENABLED_WHILE_IN_MOTION, isEnabledWhileInMotion());
        intent.putExtra(ShellTile.EXTRA_SECONDARY_ENABLED_WHILE_IN_MOTION, isSecondaryEnabledWhileInMotion());
        return intent;
    }

    /**
     * Both in-motion flags default to false, and subclasses override them to send true.
     */
    protected boolean isSecondaryEnabledWhileInMotion() {
        return false;
    }

    protected boolean isEnabledWhileInMotion() {
        return false;
    }

    @Nullable
    protected abstract RemoteViews getRemoteViewsSecondary();

    @NonNull
    protected String getAction(boolean important) {
        return important ? ShellTile.ACTION_TILE_UPDATED_IMPORTANT : ShellTile.ACTION_TILE_UPDATED;
    }
}
