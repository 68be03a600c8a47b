package com.zoho.sheet.android.binder;

import android.app.Activity;
import android.view.View;

import com.zoho.sheet.android.annotation.binders.BindView;

import java.lang.reflect.Field;

/**
 * Reflective view binder: each field of the target (its class and superclasses) marked
 * {@code @BindView(resId = ...)} gets the owner activity's view of that id.
 */
public final class ZSAnnotation {

    private ZSAnnotation() {
    }

    public static void bind(Object target, Object owner) throws IllegalAccessException {
        Activity activity = (Activity) owner;
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView != null) {
                    View view = activity.findViewById(bindView.resId());
                    field.setAccessible(true);
                    field.set(target, view);
                }
            }
        }
    }
}
