/*
 * Registration and removal hold the carrier's lock. Posting copies the registrations under that
 * lock and then invokes receivers outside it. An object that registers or unregisters during a
 * post therefore does not change who gets that post.
 */
package com.zoho.sheet.android.zscomponents.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small event bus. register keeps an object's @Receiver methods (its class and superclasses);
 * postEvent calls, on the posting thread, every registered receiver whose one parameter accepts
 * the event. unregister drops the object again.
 */
public class Carrier {

    /**
     * LinkedHashMap keeps registration order, which is also the order in which objects receive an
     * event; keys are matched by equals.
     */
    private final Map<Object, List<Method>> receivers = new LinkedHashMap<>();

    public synchronized void register(Object subscriber) {
        // Registering the same object again is ignored, so its receivers are not called twice per
        // event.
        if (receivers.containsKey(subscriber)) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        for (Class<?> type = subscriber.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Receiver.class) && method.getParameterTypes().length == 1) {
                    // Needed so that private receiver methods can be invoked.
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        receivers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber) {
        receivers.remove(subscriber);
    }

    public void postEvent(Object event) {
        List<Map.Entry<Object, List<Method>>> targets;
        synchronized (this) {
            targets = new ArrayList<>(receivers.entrySet());
        }
        for (Map.Entry<Object, List<Method>> target : targets) {
            for (Method method : target.getValue()) {
                // isInstance is false for a null event, so null reaches no receiver, while a
                // receiver taking Object gets every event.
                if (method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(target.getKey(), event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        // A receiver's runtime exception is rethrown unwrapped and stops delivery
                        // to the receivers after it; a checked one is wrapped.
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        throw new IllegalStateException(cause);
                    }
                }
            }
        }
    }
}
