package com.zalrerio.ybridge;

/**
 * 资源文件
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131820624;
    }

    public static final class layout {
        private layout() {
        }

        public static final int common_toast = 2131493079;
        public static final int layout_toast_withicon = 2131493523;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int shape_toast_bg = 2131232072;
        public static final int shape_toast_custom = 2131232073;
        public static final int success = 2131232168;
    }

    public static final class id {
        private id() {
        }

        public static final int iv_toast_img = 2131297835;
        public static final int ll_toast_container = 2131298174;
        public static final int tv_toast_message = 2131300146;
        public static final int tv_toast_text = 2131300147;
    }

    public static final class style {
        private style() {
        }

        public static final int ToastAnimation = 2131886657;
    }
}
