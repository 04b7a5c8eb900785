package io.github.calsatro.library;

public final class R {
    public static final class attr {
        public static final int android_minHeight = 2130968625;
        public static final int android_minWidth = 2130968626;
        public static final int cardBackgroundColor = 2130968700;
        public static final int cardCornerRadius = 2130968701;
        public static final int cardElevation = 2130968702;
        public static final int cardMaxElevation = 2130968703;
        public static final int cardPreventCornerOverlap = 2130968704;
        public static final int contentPadding = 2130968780;
        public static final int contentPaddingBottom = 2130968781;
        public static final int contentPaddingLeft = 2130968782;
        public static final int contentPaddingRight = 2130968783;
        public static final int contentPaddingTop = 2130968784;
    }


    public static final class styleable {
        public static final int[] FakeCardView = { 2130968625, 2130968626, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968780, 2130968781, 2130968782, 2130968783, 2130968784 };
        public static final int FakeCardView_android_minHeight = 0;
        public static final int FakeCardView_android_minWidth = 1;
        public static final int FakeCardView_cardBackgroundColor = 2;
        public static final int FakeCardView_cardCornerRadius = 3;
        public static final int FakeCardView_cardElevation = 4;
        public static final int FakeCardView_cardMaxElevation = 5;
        public static final int FakeCardView_cardPreventCornerOverlap = 6;
        public static final int FakeCardView_contentPadding = 7;
        public static final int FakeCardView_contentPaddingBottom = 8;
        public static final int FakeCardView_contentPaddingLeft = 9;
        public static final int FakeCardView_contentPaddingRight = 10;
        public static final int FakeCardView_contentPaddingTop = 11;
    }


    public static final class style {
        public static final int Base_FakeCardView = 2131689492;
        public static final int FakeCardView = 2131689677;
    }


    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131165270;
        public static final int cardview_default_elevation = 2131165271;
        public static final int cardview_default_radius = 2131165272;
    }


    public static final class color {
        public static final int cardview_dark_background = 2131099694;
        public static final int cardview_light_background = 2131099695;
        public static final int cardview_shadow_end_color = 2131099696;
        public static final int cardview_shadow_start_color = 2131099697;
    }

}
