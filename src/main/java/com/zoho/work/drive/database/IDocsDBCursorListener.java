/*
 * Loader callbacks for database cursors, plus one method that receives a finished cursor with its
 * bundle, action, refresh flag and loader id.
 */
package com.zoho.work.drive.database;

import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;

public interface IDocsDBCursorListener extends LoaderManager.LoaderCallbacks<Cursor> {

    public void getDocsDataBaseCursor(Cursor cursor, Bundle bundle, String action, boolean refresh, int loaderID);
}
