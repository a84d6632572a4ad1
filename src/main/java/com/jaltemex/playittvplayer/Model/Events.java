/*
 * A namespace class for the event types posted on GlobalBus; subscribers choose an event by its
 * class.
 */
package com.jaltemex.playittvplayer.Model;

/**
 * Events posted on GlobalBus.
 */
public class Events {

    /**
     * Posted by the player's full-screen button: true to enter full screen, false to leave it.
     */
    public static class FullScreen {

        /**
         * Set once by the constructor with no setter, so a posted event keeps its value.
         */
        private boolean isFullScreen;

        public FullScreen(boolean isFullScreen) {
            this.isFullScreen = isFullScreen;
        }

        public boolean isFullScreen() {
            return isFullScreen;
        }
    }
}
