/*
 * Stand-in for the content providers of the tablet's shell app (package com.dorrora.twenty20),
 * which can't be had here. It keeps the rows put into it, per path, and answers a query on a path
 * with exactly those rows. It is not the shell's code.
 */
package com.dorrora.twenty20.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

public class ShellContentProvider extends ContentProvider {

    public static final String[] AUTHORITIES = {
            "com.dorrora.twenty20.deviceprofile",
            "com.dorrora.twenty20.drivers",
            "com.dorrora.twenty20.vehicle",
            "com.dorrora.twenty20.vehicle.mock",
    };

    private final Map<String, List<ContentValues>> rows = new HashMap<>();

    /**
     * Registers a provider for each authority with the content resolver and, as the installed
     * shell would be, with the package manager.
     */
    public static void install(String... authorities) {
        for (String authority : authorities) {
            Robolectric.setupContentProvider(ShellContentProvider.class, authority);
            ProviderInfo info = new ProviderInfo();
            info.authority = authority;
            info.packageName = "com.dorrora.twenty20";
            info.name = ShellContentProvider.class.getName();
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(info);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> pathRows = rows.computeIfAbsent(uri.getPath(), path -> new ArrayList<>());
        pathRows.add(new ContentValues(values));
        return Uri.withAppendedPath(uri, Integer.toString(pathRows.size()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        List<ContentValues> pathRows = rows.getOrDefault(uri.getPath(), new ArrayList<>());
        Set<String> columns = new LinkedHashSet<>();
        for (ContentValues row : pathRows) {
            columns.addAll(row.keySet());
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (ContentValues row : pathRows) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (String column : columns) {
                builder.add(row.get(column));
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
