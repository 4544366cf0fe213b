package com.lm.components.report;

public final class R {

    public static final class string {
        public static final int app_name = 2131755060;

        public static final int just_now = 2131755229;

        public static final int key_external_derectory_device_parameter = 2131755230;

        public static final int minutes_ago = 2131755235;

        public static final int hours_ago = 2131755205;

        private string() {
        }
    }

    private R() {
    }
}
