package com.bytedance.frameworks.core.sdkmonitor;

public final class R {
    private R() {
    }
    public static final class string {
        public static final int app_name=2131755060;
        public static final int hours_ago=2131755205;
        public static final int just_now=2131755229;
        public static final int minutes_ago=2131755235;
        private string(){}
    }
}
