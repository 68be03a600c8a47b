/*
 * Two listeners are put on the shared UiChannel.INSTANCE under task ids 41 and 42. Events are then
 * posted for task 41 only, listener is unregistered, and one more click is posted. The test checks
 * what each listener recorded, so the order of register, post and unregister matters.
 */
package com.zoho.sheet.android.reader.base;

import static org.junit.Assert.assertEquals;

import com.zoho.sheet.android.zscomponents.eventbus.Receiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Dialog clicks and task results reach the reader's views through UiChannel: an event goes to
 * the @Receiver methods, registered under its task id, whose parameter takes it.
 */
public class UiChannelTest {

    public static class Clicked {
        final int button;

        Clicked(int button) {
            this.button = button;
        }
    }

    /**
     * DoubleClicked adds nothing of its own, and the test expects it to be delivered to onClicked
     * because it extends Clicked, the parameter type there.
     */
    public static class DoubleClicked extends Clicked {
        DoubleClicked(int button) {
            super(button);
        }
    }

    public static class Listener {
        final List<Integer> clicks = new ArrayList<>();
        final List<String> texts = new ArrayList<>();

        @Receiver
        public void onClicked(Clicked event) {
            clicks.add(event.button);
        }

        @Receiver
        public void onText(String event) {
            texts.add(event);
        }
    }

    @Test
    public void eventsReachTheReceiversOfTheirTaskOnly() {
        Listener listener = new Listener();
        Listener other = new Listener();
        UiChannel.INSTANCE.register(listener, 41);
        UiChannel.INSTANCE.register(other, 42);

        UiChannel.INSTANCE.postEvent(new Clicked(1), 41);
        UiChannel.INSTANCE.postEvent(new DoubleClicked(2), 41);
        UiChannel.INSTANCE.postEvent("find", 41);
        // Unregistering before the last post is why click 3 never arrives, which leaves
        // listener.clicks at [1, 2].
        UiChannel.INSTANCE.unregister(listener, 41);
        UiChannel.INSTANCE.postEvent(new Clicked(3), 41);

        assertEquals(Arrays.asList(1, 2), listener.clicks);
        assertEquals(Collections.singletonList("find"), listener.texts);
        // other is registered only under task 42, so none of the task-41 posts reach it.
        assertEquals(Collections.<Integer>emptyList(), other.clicks);
    }
}
