/*
 * Robolectric tests that send tiles through the tile classes and read back the last broadcast
 * Robolectric recorded, checking its action and extras. Small subclasses supply the views and the
 * click intent. A helper renders the secondary views carried in a broadcast, taps them and counts
 * the click broadcasts that result.
 */
package com.dorrora.twenty20.sdk.tiles;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TilesTest {

    /**
     * simple_list_item_1 holds one TextView with id android.R.id.text1, the view the click tests
     * wire up and tap.
     */
    private static final int LAYOUT = android.R.layout.simple_list_item_1;
    private static final String CLICK = "com.example.CLICK";
    private final Application context = RuntimeEnvironment.getApplication();

    private static class Tile extends ShellTile {
        Tile(Context context) {
            super(context, LAYOUT);
        }

        @Override
        protected RemoteViews getRemoteViewsSecondary() {
            // Returning null lets the first test expect no secondary views in the broadcast.
            return null;
        }
    }

    private static class Secondary extends ShellTileSecondary {
        /**
         * Id of the view the click is wired to; null asks for no click at all.
         */
        private final Integer clickViewId;

        Secondary(Context context, Integer clickViewId) {
            super(context, LAYOUT);
            this.clickViewId = clickViewId;
        }

        @Override
        protected PendingIntent createPendingIntent() {
            // Firing this intent broadcasts CLICK, which the click tests count; Android 12 and
            // later require a mutability flag such as FLAG_IMMUTABLE.
            return PendingIntent.getBroadcast(context, 0, new Intent(CLICK), PendingIntent.FLAG_IMMUTABLE);
        }

        @Override
        protected Integer getClickViewId() {
            return clickViewId;
        }
    }

    /**
     * Newest intent Robolectric recorded as broadcast from the application; with none recorded,
     * get(-1) throws.
     */
    private Intent lastSent() {
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    private int clicksAfterTappingTheSecondaryOf(Secondary secondary) {
        // Sends a combined tile wrapping the secondary, so the secondary's views travel in the
        // update broadcast.
        new ShellTilePlusSecondary(context, LAYOUT, secondary) {}.send(false);
        RemoteViews views = lastSent().getParcelableExtra(ShellTile.EXTRA_SECONDARY_TILE);
        // assertSame expects the very RemoteViews object the secondary built, not a copy.
        assertSame(secondary.getRemoteViews(), views);
        View applied = views.apply(context, new FrameLayout(context));
        applied.findViewById(android.R.id.text1).performClick();
        // Idling the main looper runs any work the tap queued before the count is taken.
        shadowOf(Looper.getMainLooper()).idle();
        // Counting by action skips the tile update broadcast itself; one wired tap gives 1, and no
        // wiring gives 0.
        return (int) shadowOf(context).getBroadcastIntents().stream().filter(i -> CLICK.equals(i.getAction())).count();
    }

    @Test
    public void tileSendsItsViewsWithTheBadgeCountAsRegularOrImportant() {
        Tile tile = new Tile(context);
        // Badge 5 with false is expected to yield the regular action, no secondary views and a
        // false motion flag.
        tile.send(5, false);
        Intent intent = lastSent();
        assertEquals(ShellTile.ACTION_TILE_UPDATED, intent.getAction());
        assertEquals(5, intent.getIntExtra(ShellTile.EXTRA_PRIMARY_BADGE_COUNT, 0));
        assertSame(tile.getRemoteViews(), intent.getParcelableExtra(ShellTile.EXTRA_PRIMARY_TILE));
        assertNull(intent.getParcelableExtra(ShellTile.EXTRA_SECONDARY_TILE));
        assertEquals(context.getPackageName(), intent.getStringExtra(ShellTile.EXTRA_PACKAGE_NAME));
        // The default of true makes this fail unless the extra was put as false.
        assertFalse(intent.getBooleanExtra(ShellTile.EXTRA_PRIMARY_ENABLED_WHILE_IN_MOTION, true));

        tile.send(true);
        assertEquals(ShellTile.ACTION_TILE_UPDATED_IMPORTANT, lastSent().getAction());
        // The default of 1 means a pass needs the badge extra present as 0 when send gets no
        // count.
        assertEquals(0, lastSent().getIntExtra(ShellTile.EXTRA_PRIMARY_BADGE_COUNT, 1));
    }

    @Test
    public void secondaryTileAloneSendsItsViewsAsBoth() {
        Secondary secondary = new Secondary(context, android.R.id.text1);
        secondary.send(false);
        // A lone secondary tile is expected to send its one RemoteViews under both the primary and
        // the secondary extras.
        assertSame(secondary.getRemoteViews(), lastSent().getParcelableExtra(ShellTile.EXTRA_PRIMARY_TILE));
        assertSame(secondary.getRemoteViews(), lastSent().getParcelableExtra(ShellTile.EXTRA_SECONDARY_TILE));
    }

    @Test
    public void tilePlusSecondarySendsTheSecondarysViewsWiredToItsClick() {
        assertEquals(1, clicksAfterTappingTheSecondaryOf(new Secondary(context, android.R.id.text1)));
    }

    @Test
    public void nullClickViewIdWiresNoClick() {
        assertEquals(0, clicksAfterTappingTheSecondaryOf(new Secondary(context, null)));
    }

    @Test
    public void navTileSendsItsViews() {
        NavTile widget = new NavTile(context, LAYOUT) {};
        widget.send(true);
        assertEquals(NavTile.ACTION_UPDATE_NAV_WIDGET, lastSent().getAction());
        assertSame(widget.getRemoteViews(), lastSent().getParcelableExtra(NavTile.EXTRA_WIDGET));
    }
}
