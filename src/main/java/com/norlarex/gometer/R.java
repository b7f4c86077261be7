package com.norlarex.gometer;

public final class R {

    public static final class color {
        public static int black = 2130837506;
        public static int ic_launcher_background = 2130837520;
        public static int purple_200 = 2130837523;
        public static int purple_500 = 2130837524;
        public static int purple_700 = 2130837525;
        public static int teal_200 = 2130837526;
        public static int teal_700 = 2130837527;
        public static int white = 2130837530;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2130968603;
        public static int ic_launcher_foreground = 2130968604;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131230720;
        public static int ic_launcher_round = 2131230721;

        private mipmap() {
        }
    }

    public static final class string {
        public static int actual_speed = 2131296256;
        public static int app_name = 2131296258;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_GoMeter = 2131361800;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131492864;
        public static int data_extraction_rules = 2131492865;

        private xml() {
        }
    }

    private R() {
    }
}
