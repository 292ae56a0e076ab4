package com.jalvenix.bizbox.oneffice.phone.core.eventbus;

import com.squareup.otto.Bus;

/**
 * The app's single Otto bus. Posting and registering happen on the main thread.
 */
public final class EventBusProvider {
    private static final Bus BUS = new Bus();

    private EventBusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
