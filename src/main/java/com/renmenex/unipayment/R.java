package com.renmenex.unipayment;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131034149;
        public static int purple_200 = 2131034285;
        public static int purple_500 = 2131034286;
        public static int purple_700 = 2131034287;
        public static int teal_200 = 2131034308;
        public static int teal_700 = 2131034309;
        public static int white = 2131034354;

        private color() {
        }
    }

    public static final class layout {
        public static int activity_alipay_mini_program_callback = 2131427356;
        public static int activity_wxpay_entry = 2131427357;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2131689502;

        private string() {
        }
    }
}
