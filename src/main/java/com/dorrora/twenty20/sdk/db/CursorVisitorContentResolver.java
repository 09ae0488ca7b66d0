package com.dorrora.twenty20.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * Queries a content provider and hands each row of the result to {@link #visit(Cursor)}. A result
 * with no rows is handed over once, so that the visitor sees that it is empty.
 */
public abstract class CursorVisitorContentResolver {

    private static final String TAG = "CursorVisitor";

    public void execute(@NonNull Context context, @NonNull Uri uri) {
        execute(context, uri, null, null, null, null);
    }

    public void execute(@NonNull Context context, @NonNull Uri uri, @Nullable String[] projection,
                        @Nullable String selection, @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        Cursor cursor = null;
        try {
            // A null cursor means there is no such provider: nothing is visited.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                int count = cursor.getCount();
                if (count == 0) {
                    visit(cursor);
                }
                // Rows are visited by position, so a visitor that moves the cursor itself neither
                // repeats a row nor skips one.
                for (int row = 0; row < count; row++) {
                    cursor.moveToPosition(row);
                    visit(cursor);
                }
            }
        } catch (Exception e) {
            onException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Called once for every row, with the cursor on that row, or once with an empty cursor.
     */
    protected abstract void visit(@NonNull Cursor cursor);

    protected void onException(Exception e) {
        Log.e(TAG, "Exception while reading the content provider", e);
    }
}
