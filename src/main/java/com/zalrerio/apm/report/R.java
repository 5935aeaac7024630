package com.zalrerio.apm.report;

public final class R {
    public static final class string{
        public static final int app_name = 0x7f110050;

        private string() { }
    }

    private R() {}
}
