package com.zoho.sheet.android.binder;

import android.app.Activity;

import java.lang.reflect.Constructor;

/**
 * Reflective view binder: the generated binder of the target's class (or of its nearest superclass
 * that has one), named {@code <class name>Binder}, is built with the target and the owner activity,
 * and its constructor looks the views up by id. A target with no binder throws, which callers log.
 */
public final class ZSAnnotation {

    private ZSAnnotation() {
    }

    public static void bind(Object target, Object owner) throws ReflectiveOperationException {
        Activity activity = (Activity) owner;
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            Class<?> binder;
            try {
                binder = Class.forName(type.getName() + "Binder", true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Constructor<?> constructor : binder.getDeclaredConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                if (params.length == 2 && params[0].isInstance(target) && params[1].isInstance(activity)) {
                    constructor.setAccessible(true);
                    constructor.newInstance(target, activity);
                    return;
                }
            }
        }
        throw new ClassNotFoundException("no view binder for " + target.getClass().getName());
    }
}
