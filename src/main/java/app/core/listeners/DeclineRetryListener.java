/*
 * Subclass with no overrides: the retry dialog's negative button reuses
 * ActivityCancelListener.onClick unchanged.
 */
package app.core.listeners;

import com.velrevio.groupsforwhatsapp.MainActivity;

/**
 * Dialog button handler ("no" on the retry dialog) that loads the list without a location, as
 * ActivityCancelListener does.
 */
public final class DeclineRetryListener extends ActivityCancelListener {

    public DeclineRetryListener(MainActivity mainActivity) {
        super(mainActivity);
    }
}
