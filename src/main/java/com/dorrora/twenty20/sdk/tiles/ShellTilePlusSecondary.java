/*
 * Primary tile that holds a separate ShellTileSecondary and sends that tile's RemoteViews as the
 * secondary extra of its own broadcast.
 */
package com.dorrora.twenty20.sdk.tiles;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.widget.RemoteViews;

public abstract class ShellTilePlusSecondary extends ShellTile {

    @NonNull
    private final ShellTileSecondary tileBaseSecondary;

    public ShellTilePlusSecondary(@NonNull Context context, @LayoutRes int layoutIdPrimary, @NonNull ShellTileSecondary tileBaseSecondary) {
        super(context, layoutIdPrimary);
        this.tileBaseSecondary = tileBaseSecondary;
        // The click handler is attached once, at construction, to the secondary's RemoteViews. A
        // null view id skips this step, while a null PendingIntent is passed through unchanged.
        Integer clickViewId = tileBaseSecondary.getClickViewId();
        if (clickViewId != null) {
            tileBaseSecondary.getRemoteViews().setOnClickPendingIntent(
                    clickViewId,
                    tileBaseSecondary.createPendingIntent());
        }
    }

    @NonNull
    protected ShellTileSecondary getTileBaseSecondary() {
        return tileBaseSecondary;
    }

    @Override

    @NonNull
    protected RemoteViews getRemoteViewsSecondary() {
        return getTileBaseSecondary().getRemoteViews();
    }
}
