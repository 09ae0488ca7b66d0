/*
 * Root of the tile hierarchy: it holds the Context and a single RemoteViews built from the
 * caller's layout under the context's package name, created once and reused by every send.
 */
package com.dorrora.twenty20.sdk.tiles;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.widget.RemoteViews;

public abstract class TileBase {

    @NonNull protected final RemoteViews remoteViews;
    @NonNull protected final Context context;

    public TileBase(@NonNull Context context, @LayoutRes int layoutId) {
        this.context = context;
        remoteViews = new RemoteViews(context.getPackageName(), layoutId);
    }

    @NonNull
    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public abstract void send(boolean important);
}
