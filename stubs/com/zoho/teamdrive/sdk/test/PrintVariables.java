// Stand-in for the drive API client SDK (outside code): the samples' helper that lists an object's
// declared fields as "name=value" pairs.
package com.zoho.teamdrive.sdk.test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class PrintVariables {
    private PrintVariables() {
    }

    public static String toString(Class<?> type, Object object) {
        if (object == null) return type.getSimpleName() + "{null}";
        StringBuilder sb = new StringBuilder(type.getSimpleName()).append('{');
        boolean first = true;
        for (Field f : type.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            try {
                f.setAccessible(true);
                if (!first) sb.append(", ");
                sb.append(f.getName()).append('=').append(f.get(object));
                first = false;
            } catch (IllegalAccessException | RuntimeException e) {
                // a field that cannot be read is left out
            }
        }
        return sb.append('}').toString();
    }

}
