package com.dordavo.mobile;

public final class R {

    public static final class color {
        private color() {
        }

        public static int ic_launcher_background = 2130837523;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int followerabzar_logo = 2130968596;
        public static int ic_launcher_background = 2130968605;
        public static int ic_stat_dordavo = 2130968606;
    }

    public static final class font {
        private font() {
        }

        public static int vazirmatn_regular = 2131034112;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131296256;
        public static int ic_launcher_foreground = 2131296257;
        public static int ic_launcher_round = 2131296258;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131427329;
        public static int gcm_defaultSenderId = 2131427365;
        public static int google_api_key = 2131427366;
        public static int google_app_id = 2131427367;
        public static int google_crash_reporting_api_key = 2131427368;
        public static int google_storage_bucket = 2131427369;
        public static int project_id = 2131427431;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_DordavoMobile = 2131492874;
    }

    private R() {
    }
}
