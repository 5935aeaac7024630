package com.zalrerio.queue;

public final class R {
    private R() {
    }

    /**
     * Wrapper for resources of the type 'string'.
     */
    public static final class string {
        public static final int app_name = 0x7f110050;

        private string() {
        }
    }
}
