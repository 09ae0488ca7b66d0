/*
 * Tile whose own RemoteViews also serve as its secondary views, so a standalone send puts the same
 * layout in both the primary and secondary extras. ShellTilePlusSecondary reads its click view id
 * and PendingIntent.
 */
package com.dorrora.twenty20.sdk.tiles;

import android.app.PendingIntent;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

public abstract class ShellTileSecondary extends ShellTile {

    public ShellTileSecondary(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, layoutId);
    }

    @NonNull
    protected RemoteViews getRemoteViewsSecondary() {
        return getRemoteViews();
    }

    @Nullable
    protected abstract PendingIntent createPendingIntent();

    @Nullable
    @IdRes
    protected abstract Integer getClickViewId();
}
