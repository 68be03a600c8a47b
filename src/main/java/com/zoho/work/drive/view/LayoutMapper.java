/*
 * Holds one shared reference to a RecyclerView layout manager and exposes its visible positions
 * and counts through static calls. init must run before any getter, or each getter throws
 * IllegalStateException; calling init again swaps the held manager instead of making a new holder.
 * The two position queries find a public no-argument method by name through reflection, so they
 * work with any manager class that declares it and throw NoSuchMethodException otherwise. The two
 * count queries call the base LayoutManager methods directly.
 */
package com.zoho.work.drive.view;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;

public class LayoutMapper {
    private static LayoutMapper sInstance;
    private RecyclerView.LayoutManager layoutManager;

    private LayoutMapper(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public static void init(RecyclerView.LayoutManager layoutManager) {
        synchronized (LayoutMapper.class) {
            if(sInstance == null) {
                sInstance = new LayoutMapper(layoutManager);
            }
            else {
                sInstance.layoutManager = layoutManager;
            }
        }
    }

    public static int findFirstVisibleItemPosition() throws Exception {
        if(sInstance == null) {
            throw new IllegalStateException("init method should be called before calling this method");
        }

        // Looked up on the runtime class at each call; the Integer result from invoke is unboxed
        // by the cast.
        Method method = sInstance.layoutManager.getClass().getMethod("findFirstVisibleItemPosition");
        return (int) method.invoke(sInstance.layoutManager);
    }

    public static int findLastCompletelyVisibleItemPosition() throws Exception {
        if(sInstance == null) {
            throw new IllegalStateException("init method should be called before calling this method");
        }

        Method method = sInstance.layoutManager.getClass().getMethod("findLastCompletelyVisibleItemPosition");
        return (int) method.invoke(sInstance.layoutManager);
    }

    public static int getItemCount() {
        if(sInstance == null) {
            throw new IllegalStateException("init method should be called before calling this method");
        }

        return sInstance.layoutManager.getItemCount();
    }

    public static int getChildCount() {
        if(sInstance == null) {
            throw new IllegalStateException("init method should be called before calling this method");
        }

        return sInstance.layoutManager.getChildCount();
    }
}
