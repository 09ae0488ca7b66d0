/*
 * Checks CursorVisitorContentResolver against a provider installed in the test. Each row is
 * visited once and in order even when the visitor moves the cursor, and the cursor is closed
 * afterwards. A missing provider visits nothing, an empty result is visited once, and a failure
 * inside visit reaches onException.
 */
package com.dorrora.twenty20.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dorrora.twenty20.providers.ShellContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CursorVisitorContentResolverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Records every cursor and "name" value it sees, and keeps the last exception instead of
     * logging it.
     */
    private static class Recorder extends CursorVisitorContentResolver {
        final List<String> visited = new ArrayList<>();
        final List<Cursor> cursors = new ArrayList<>();
        Exception exception;

        @Override
        protected void visit(Cursor cursor) {
            // Recorded before anything is read, so a cursor is counted even when reading it fails.
            cursors.add(cursor);
            visited.add(cursor.getString(cursor.getColumnIndex("name")));
            // as buildFrom does
            cursor.moveToFirst();
        }

        @Override
        protected void onException(Exception e) {
            exception = e;
        }
    }

    @Test
    public void visitsEachRowOnceEvenWhenTheVisitorMovesTheCursor() {
        ShellContentProvider.install("com.dorrora.twenty20.drivers");
        Uri uri = Uri.parse("content://com.dorrora.twenty20.drivers");
        for (String name : new String[]{"a", "b", "c"}) {
            ContentValues row = new ContentValues();
            row.put("name", name);
            context.getContentResolver().insert(uri, row);
        }
        Recorder recorder = new Recorder();
        // The visitor rewinds to the first row each time, yet execute moves to positions 0, 1 and
        // 2 in turn, giving a, b, c.
        recorder.execute(context, uri);
        assertEquals(Arrays.asList("a", "b", "c"), recorder.visited);
        assertTrue(recorder.cursors.get(0).isClosed());
        assertEquals(null, recorder.exception);
    }

    @Test
    public void missingProviderVisitsNothingAndAnEmptyResultIsVisitedOnce() {
        Uri uri = Uri.parse("content://com.dorrora.twenty20.drivers");
        Recorder recorder = new Recorder();
        // No provider is installed yet, so the query returns null and visit is never called.
        recorder.execute(context, uri);
        assertTrue(recorder.cursors.isEmpty());
        assertEquals(null, recorder.exception);

        ShellContentProvider.install("com.dorrora.twenty20.drivers");
        Recorder empty = new Recorder();
        // After installing, the query returns a cursor with zero rows, which execute hands to
        // visit exactly once.
        empty.execute(context, uri);
        assertEquals(1, empty.cursors.size());
        assertEquals(0, empty.cursors.get(0).getCount());
        assertTrue(empty.cursors.get(0).isClosed());
    }

    @Test
    public void exceptionFromVisitReachesOnException() {
        ShellContentProvider.install("com.dorrora.twenty20.drivers");
        Uri uri = Uri.parse("content://com.dorrora.twenty20.drivers");
        ContentValues row = new ContentValues();
        row.put("other", 1);
        // The only column is "other", so getColumnIndex("name") gives -1 and the read fails inside
        // visit. That failure goes to onException, and the cursor is still closed.
        context.getContentResolver().insert(uri, row);
        Recorder recorder = new Recorder();
        recorder.execute(context, uri);
        assertNotNull(recorder.exception);
        assertTrue(recorder.cursors.get(0).isClosed());
    }
}
