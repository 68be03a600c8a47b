/*
 * Wraps a cursor so that one extra object of any type travels with it. All cursor calls go to the
 * wrapped cursor.
 */
package com.zoho.work.drive.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public class CursorWithBundleData<D> extends CursorWrapper {

    private D mData;
    public CursorWithBundleData(Cursor cursor, D data) {
        super(cursor);
        mData = data;
    }

    public D getData(){
        return mData;
    }


}
