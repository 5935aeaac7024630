/*
 * Immutable set of display switches for CountdownView, created only through Builder.
 * CountdownView's format and tick read its package-private fields directly.
 */
package com.zalrerio.view.countdownview;

/** Which time units a CountdownView shows, and whether it stops by itself when detached. */
public class DynamicConfig {
    final boolean showDay;
    final boolean showHour;
    final boolean showMinute;
    final boolean showSecond;
    final boolean showMillisecond;
    final boolean autoStop;

    /**
     * Copies the Builder's values, so changing the Builder later does not affect a built config.
     */
    private DynamicConfig(Builder b) {
        showDay = b.showDay;
        showHour = b.showHour;
        showMinute = b.showMinute;
        showSecond = b.showSecond;
        showMillisecond = b.showMillisecond;
        autoStop = b.autoStop;
    }

    /**
     * Defaults show hours, minutes and seconds with autoStop on, and days and milliseconds off; an
     * untouched Builder formats 3723000 ms as 01:02:03.
     */
    public static class Builder {
        private boolean showDay;
        private boolean showHour = true;
        private boolean showMinute = true;
        private boolean showSecond = true;
        private boolean showMillisecond;
        private boolean autoStop = true;

        public Builder setShowDay(boolean show) {
            showDay = show;
            return this;
        }

        public Builder setShowHour(boolean show) {
            showHour = show;
            return this;
        }

        public Builder setShowMinute(boolean show) {
            showMinute = show;
            return this;
        }

        public Builder setShowSecond(boolean show) {
            showSecond = show;
            return this;
        }

        public Builder setShowMillisecond(boolean show) {
            showMillisecond = show;
            return this;
        }

        /** Whether the countdown stops when the view leaves the window. */
        public Builder setAutoStop(boolean autoStop) {
            this.autoStop = autoStop;
            return this;
        }

        /**
         * Each call returns a new config, so one Builder can produce several variants.
         */
        public DynamicConfig build() {
            return new DynamicConfig(this);
        }
    }
}
