package com.dorrora.twenty20.sdk.utils;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class LangUtils {

    /***
     * Compares two objects for all cases. Can check null.
     *   e.g. equals(null, null) == true
     *        equals(null, Object() == false
     *        equals(Object, null) == false
     *        equals(Object, Object) == <depends on how the equals method works>
     *
     * @param o1 Object to check
     * @param o2 Object to check 2
     * @return true if they're equals, false if not
     */
    public static boolean equals(@Nullable Object o1,
                                 @Nullable Object o2) {
        // a ? b : c is the ternary operator (if a, then b, else c)
        return (o1 == null) ? o2 == null : o1.equals(o2);
    }

    /***
     * This uses string valueOf passes through
     * @param object
     * @return
     */
    @Nullable
    public static String objectToString(@Nullable Object object) {
        // String.valueOf on its own turns null into the text "null"; this keeps null as null.
        return (object == null) ? null : String.valueOf(object);
    }

    @Nullable
    public static Integer getNullSafeIntegerFromCursor(@NonNull Cursor cursor,
                                                             @NonNull String columnName) {
        // A SQL NULL column comes back as null and stays null. Any other text that is not a plain
        // integer makes parseInt throw NumberFormatException.
        String string = cursor.getString(cursor.getColumnIndex(columnName));
        return (string == null) ? null : Integer.parseInt(string);
    }

    @Nullable
    public static Float getNullSafeFloatFromCursor(@NonNull Cursor cursor,
                                                   @NonNull String columnName) {
        // Same rule for floats, except that parseFloat also accepts surrounding whitespace and
        // forms like "1e3".
        String string = cursor.getString(cursor.getColumnIndex(columnName));
        return (string == null) ? null : Float.parseFloat(string);
    }
}
