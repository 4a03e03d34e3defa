// Stand-in for the phone's calendar app: its content provider (authority com.android.calendar), which the device
// registers at start; it keeps the calendars and events inserted.
package cn.ixsatro.stub.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps inserted calendars and events in lists; unlike the real calendar provider, query ignores
 * its arguments and returns only _id 1 up to the calendar count, and insert always returns id 1.
 */
public class CalendarProvider extends ContentProvider {
    public final List<ContentValues> calendars = new ArrayList<>();
    public final List<ContentValues> events = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
        MatrixCursor c = new MatrixCursor(new String[]{"_id"});
        for (int i = 1; i <= calendars.size(); i++) {
            c.addRow(new Object[]{i});
        }
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues v) {
        String path = uri.getPath();
        (path.startsWith("/calendars") ? calendars : path.startsWith("/events") ? events : new ArrayList<ContentValues>()).add(v);
        return ContentUris.withAppendedId(uri, 1);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] a) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues v, String s, String[] a) {
        return 0;
    }
}
