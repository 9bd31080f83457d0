/*
 * Stand-in for the Wearable support library's WatchFaceStyle, which is not served here: it keeps
 * what the watch face asks of the host.
 */
package android.support.wearable.watchface;

import android.app.Service;

public class WatchFaceStyle {

    private final int statusBarGravity;
    private final boolean acceptsTapEvents;

    private WatchFaceStyle(int statusBarGravity, boolean acceptsTapEvents) {
        this.statusBarGravity = statusBarGravity;
        this.acceptsTapEvents = acceptsTapEvents;
    }

    public static class Builder {
        private int statusBarGravity = 0;
        private boolean acceptsTapEvents = false;

        public Builder(Service service) {
        }

        public Builder setStatusBarGravity(int gravity) {
            statusBarGravity = gravity;
            return this;
        }

        public Builder setAcceptsTapEvents(boolean accepts) {
            acceptsTapEvents = accepts;
            return this;
        }

        public WatchFaceStyle build() {
            return new WatchFaceStyle(statusBarGravity, acceptsTapEvents);
        }
    }
}
