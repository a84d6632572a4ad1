/*
 * Returns EventBus's process-wide default instance, so every poster and subscriber shares one bus.
 */
package com.jaltemex.playittvplayer.Model;

import org.greenrobot.eventbus.EventBus;

/**
 * The one event bus of the app.
 */
public class GlobalBus {

    public static EventBus getBus() {
        return EventBus.getDefault();
    }
}
