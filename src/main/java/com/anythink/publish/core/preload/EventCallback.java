package com.anythink.publish.core.preload;

/**
 * Handed to the ad SDK in the TK extras ("cp_event_callback_info"); the SDK fires its events
 * through onEvent.
 */
public class EventCallback<K, V> {

    public interface Listener<K, V> {
        void onEvent(K eventType, V eventData);
    }

    /**
     * Null until set. Events fired before then are dropped.
     */
    private Listener<K, V> listener;

    public void setListener(Listener<K, V> listener) {
        this.listener = listener;
    }

    public void onEvent(K eventType, V eventData) {
        // Read once into a local, so a listener cleared after the check is not called as null.
        Listener<K, V> l = listener;
        if (l != null) {
            l.onEvent(eventType, eventData);
        }
    }
}
