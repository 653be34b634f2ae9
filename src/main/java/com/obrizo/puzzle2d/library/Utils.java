package com.obrizo.puzzle2d.library;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class Utils {

    /**
     * Returns the given value if it's within bounds, or rounds it up or down, as needed.
     *
     * @param value the value to transform
     * @param max   the upper limit of the bounds
     * @return a new value that respects the bounds
     */
    protected static int clamp(int value, int max) {
        // The result always lies in 0..max. For example, clamp(12, 9) is 9 and clamp(-3, 9) is 0.
        // A negative max always yields 0.
        return Math.max(Math.min(value, max), 0);
    }

    /**
     * Checks whether the given content uri resolves to at least one row.
     */
    protected static boolean uriExists(Context context, Uri uri) {
        // The query projects one constant column because only row existence matters. A null cursor
        // counts as absent.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"1"}, null, null, null);
        boolean result = false;
        if (cursor != null) {
            // moveToFirst returns false on an empty result, so true means at least one row.
            result = cursor.moveToFirst();
            cursor.close();
        }
        return result;
    }
}
