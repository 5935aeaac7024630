package androidx.cardview;

/**
 * Resource constants.
 */
public final class R {

    private R() { }

    /** Inner class for resources of this library */
    public static final class attr {
        public static final int cardBackgroundColor = 2130968747;
        public static final int cardCornerRadius = 2130968748;
        public static final int cardElevation = 2130968749;
        public static final int cardMaxElevation = 2130968751;
        public static final int cardPreventCornerOverlap = 2130968752;
        public static final int cardUseCompatPadding = 2130968755;
        public static final int cardViewStyle = 2130968756;

        public static final int contentPadding = 2130968861;
        public static final int contentPaddingBottom = 2130968862;
        public static final int contentPaddingLeft = 2130968864;
        public static final int contentPaddingRight = 2130968865;
        public static final int contentPaddingTop = 2130968867;
        private attr() { }
    }

    /** Inner class for resources of this library */
    public static final class color {
        public static final int cardview_dark_background = 2131099729;
        public static final int cardview_light_background = 2131099730;
        public static final int cardview_shadow_end_color = 2131099731;
        public static final int cardview_shadow_start_color = 2131099732;
        private color() { }
    }

    /** Inner class for resources of this library */
    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131165304;
        public static final int cardview_default_elevation = 2131165305;
        public static final int cardview_default_radius = 2131165306;
        private dimen() { }
    }

    /** Inner class for resources of this library */
    public static final class style {
        public static final int Base_CardView = 2131886101;
        public static final int CardView = 2131886318;
        public static final int CardView_Dark = 2131886319;
        public static final int CardView_Light = 2131886320;
        private style() { }
    }

    /** Inner class for resources of this library */
    public static final class styleable {
        public static final int[] CardView = {
            android.R.attr.minWidth,
            android.R.attr.minHeight,
            R.attr.cardBackgroundColor,
            R.attr.cardCornerRadius,
            R.attr.cardElevation,
            R.attr.cardMaxElevation,
            R.attr.cardPreventCornerOverlap,
            2130968753,
            2130968754,
            R.attr.cardUseCompatPadding,
            R.attr.contentPadding,
            R.attr.contentPaddingBottom,
            R.attr.contentPaddingLeft,
            R.attr.contentPaddingRight,
            R.attr.contentPaddingTop
        };

        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardShadowEndColor = 7;
        public static final int CardView_cardShadowStartColor = 8;
        public static final int CardView_cardUseCompatPadding = 9;
        public static final int CardView_contentPadding = 10;
        public static final int CardView_contentPaddingBottom = 11;
        public static final int CardView_contentPaddingLeft = 12;
        public static final int CardView_contentPaddingRight = 13;
        public static final int CardView_contentPaddingTop = 14;

        private styleable() { }
    }
}
