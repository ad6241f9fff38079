// Stand-in for com.google.firebase.provider.FirebaseInitProvider (Firebase common): the manifest
// provider that starts Firebase; here it only keeps the application context for the stand-ins.
package com.google.firebase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class FirebaseInitProvider extends ContentProvider {
    private static Context appContext;

    @Override
    public boolean onCreate() {
        appContext = getContext().getApplicationContext();
        return false;
    }

    /** The application context for the other stand-ins (the SDK keeps it in FirebaseApp). */
    public static Context getApplicationContextForStandIns() {
        if (appContext == null) {
            try {
                appContext = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process.", e);
            }
        }
        return appContext;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
