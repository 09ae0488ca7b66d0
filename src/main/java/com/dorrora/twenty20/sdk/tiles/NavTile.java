/*
 * Tile that publishes its RemoteViews as an implicit broadcast with ACTION_UPDATE_NAV_WIDGET. It
 * ignores the important flag and names no package, so any receiver registered for that action can
 * get it.
 */
package com.dorrora.twenty20.sdk.tiles;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

public abstract class NavTile extends TileBase {

    public final static String ACTION_UPDATE_NAV_WIDGET = "com.dorrora.nav.tile.intent.action.UPDATE_NAV_WIDGET";
    public final static String ACTION_REQUEST_WIDGET_UPDATE = "com.dorrora.nav.tile.intent.action.REQUEST_WIDGET_UPDATE";
    public final static String EXTRA_WIDGET = "com.dorrora.nav.tile.intent.extra.WIDGET";

    public NavTile(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void send(boolean important) {
        Intent widgetIntent = new Intent(ACTION_UPDATE_NAV_WIDGET);
        // Sends the single RemoteViews instance created in TileBase, so whatever subclasses have
        // set on it up to this call is what gets delivered.
        widgetIntent.putExtra(EXTRA_WIDGET, remoteViews);
        context.sendBroadcast(widgetIntent);
    }
}
