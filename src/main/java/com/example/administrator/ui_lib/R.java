package com.example.administrator.ui_lib;

public final class R {
    public static final class attr {
        public static final int rememberLastInputPhoneNumber = 0x7f010132;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f0a001d;
        public static final int activity_vertical_margin = 0x7f0a005a;
    }
    public static final class id {
        public static final int action_settings = 0x7f0b077e;
    }
    public static final class layout {
        public static final int activity_main = 0x7f040032;
    }
    public static final class menu {
        public static final int menu_main = 0x7f100002;
    }
    public static final class string {
        public static final int action_settings = 0x7f080037;
        public static final int app_name = 0x7f08008e;
        public static final int hello_world = 0x7f08023e;
    }
    public static final class styleable {
        public static final int[] MobileEditTextConfig = {
            0x7f010132
        };
        public static final int MobileEditTextConfig_rememberLastInputPhoneNumber = 0;
    }
}
