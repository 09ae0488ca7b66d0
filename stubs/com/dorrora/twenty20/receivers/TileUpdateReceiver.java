/*
 * Stand-in for the shell app's receiver of home-screen tile and nav widget updates, which can't be
 * had here. It prints what the shell received. It is not the shell's code.
 */
package com.dorrora.twenty20.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorrora.twenty20.sdk.tiles.NavTile;
import com.dorrora.twenty20.sdk.tiles.ShellTile;

public class TileUpdateReceiver extends BroadcastReceiver {

    /** Registers the receiver for the tile and nav widget actions, as the installed shell would. */
    public static void install(Context context) {
        IntentFilter filter = new IntentFilter(ShellTile.ACTION_TILE_UPDATED);
        filter.addAction(ShellTile.ACTION_TILE_UPDATED_IMPORTANT);
        filter.addAction(NavTile.ACTION_UPDATE_NAV_WIDGET);
        context.registerReceiver(new TileUpdateReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NavTile.ACTION_UPDATE_NAV_WIDGET.equals(intent.getAction())) {
            System.out.println("Shell received " + intent.getAction()
                    + ": widget views: " + (intent.getParcelableExtra(NavTile.EXTRA_WIDGET) != null));
            return;
        }
        System.out.println("Shell received " + intent.getAction()
                + " from " + intent.getStringExtra(ShellTile.EXTRA_PACKAGE_NAME)
                + ": badge " + intent.getIntExtra(ShellTile.EXTRA_PRIMARY_BADGE_COUNT, 0)
                + ", primary views: " + (intent.getParcelableExtra(ShellTile.EXTRA_PRIMARY_TILE) != null)
                + ", secondary views: " + (intent.getParcelableExtra(ShellTile.EXTRA_SECONDARY_TILE) != null)
                + ", enabled while in motion: "
                + intent.getBooleanExtra(ShellTile.EXTRA_PRIMARY_ENABLED_WHILE_IN_MOTION, false)
                + "/" + intent.getBooleanExtra(ShellTile.EXTRA_SECONDARY_ENABLED_WHILE_IN_MOTION, false));
    }
}
