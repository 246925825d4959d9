package com.garderio.media.common;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int activeColor = 2130903073;
        public static final int aspectRatio = 2130903090;
        public static final int barItemHeight = 2130903103;
        public static final int barItemWidth = 2130903104;
        public static final int centerIcon = 2130903134;
        public static final int displayGradientOverlay = 2130903195;
        public static final int displayPlayOverlay = 2130903197;
        public static final int fontPath = 2130903234;
        public static final int iconHeight = 2130903258;
        public static final int iconWidth = 2130903261;
        public static final int inactiveColor = 2130903266;
        public static final int numberOfBar = 2130903332;
        public static final int ratio = 2130903385;
        public static final int riv_border_color = 2130903392;
        public static final int riv_border_width = 2130903393;
        public static final int riv_corner_radius = 2130903394;
        public static final int riv_mutate_background = 2130903395;
        public static final int riv_oval = 2130903396;
        public static final int riv_tile_mode = 2130903397;
        public static final int riv_tile_mode_x = 2130903398;
        public static final int riv_tile_mode_y = 2130903399;
        public static final int sideSupport = 2130903428;
    }

    public static final class color {
        private color() {
        }

        public static final int common_color_white = 2131034164;
        public static final int common_text_color_black = 2131034176;
        public static final int common_text_color_dark = 2131034177;
        public static final int common_text_color_grey = 2131034178;
        public static final int common_text_color_orange = 2131034179;
        public static final int common_text_color_white = 2131034180;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int activity_horizontal_margin = 2131099722;
        public static final int activity_vertical_margin = 2131099723;
        public static final int common_corner_large = 2131099756;
        public static final int common_corner_normal = 2131099757;
        public static final int common_corner_small = 2131099758;
        public static final int common_corner_xsmall = 2131099759;
        public static final int common_large_padding = 2131099760;
        public static final int common_line_normal = 2131099761;
        public static final int common_line_small = 2131099762;
        public static final int common_line_xsmall = 2131099763;
        public static final int common_medium_padding = 2131099764;
        public static final int common_small_padding = 2131099765;
        public static final int common_text_size_large = 2131099766;
        public static final int common_text_size_medium = 2131099767;
        public static final int common_text_size_small = 2131099768;
        public static final int common_text_size_xlarge = 2131099769;
        public static final int common_text_size_xsmall = 2131099770;
        public static final int common_xlarge_padding = 2131099771;
        public static final int common_xsmall_padding = 2131099772;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_play = 2131165454;
    }

    public static final class id {
        private id() {
        }

        public static final int baseOnHeight = 2131230761;
        public static final int baseOnWidth = 2131230762;
        public static final int clamp = 2131230788;
        public static final int iv_image = 2131230930;
        public static final int iv_overlay_play = 2131230945;
        public static final int left = 2131230988;
        public static final int mirror = 2131231032;
        public static final int repeat = 2131231079;
        public static final int right = 2131231080;
        public static final int view_overlay_gradient = 2131231330;
    }

    public static final class layout {
        private layout() {
        }

        public static final int merge_media_poster_view = 2131362041;
    }

    public static final class string {
        private string() {
        }

        public static final int adding = 2131689508;
        public static final int app_name = 2131689510;
        public static final int cancel = 2131689519;
        public static final int delete = 2131689570;
        public static final int deleted = 2131689571;
        public static final int done = 2131689621;
        public static final int edit = 2131689622;
        public static final int error = 2131689623;
        public static final int exit = 2131689624;
        public static final int loading = 2131689701;
        public static final int next = 2131689775;
        public static final int ok = 2131689776;
        public static final int post = 2131689787;
        public static final int resending = 2131689798;
        public static final int roboto_bold = 2131689799;
        public static final int roboto_light = 2131689800;
        public static final int roboto_medium = 2131689801;
        public static final int roboto_regular = 2131689802;
        public static final int roboto_thin = 2131689803;
        public static final int save = 2131689811;
        public static final int saved = 2131689812;
        public static final int saving = 2131689813;
        public static final int signing = 2131689830;
        public static final int updating = 2131689851;
        public static final int uploading = 2131689852;
        public static final int yes = 2131689853;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int AspectRatioImageView_aspectRatio = 0;
        public static final int[] AspectRatioImageView = new int[]{2130903090};

        public static final int FixRatioImageView_ratio = 0;
        public static final int[] FixRatioImageView = new int[]{2130903385};

        public static final int HalfWheelControl_activeColor = 0;
        public static final int HalfWheelControl_barItemHeight = 1;
        public static final int HalfWheelControl_barItemWidth = 2;
        public static final int HalfWheelControl_centerIcon = 3;
        public static final int HalfWheelControl_iconHeight = 4;
        public static final int HalfWheelControl_iconWidth = 5;
        public static final int HalfWheelControl_inactiveColor = 6;
        public static final int HalfWheelControl_numberOfBar = 7;
        public static final int HalfWheelControl_sideSupport = 8;
        public static final int[] HalfWheelControl = new int[]{2130903073, 2130903103, 2130903104, 2130903134, 2130903258, 2130903261, 2130903266, 2130903332, 2130903428};

        public static final int MediaPosterView_displayGradientOverlay = 0;
        public static final int MediaPosterView_displayPlayOverlay = 1;
        public static final int[] MediaPosterView = new int[]{2130903195, 2130903197};

        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_riv_border_color = 1;
        public static final int RoundedImageView_riv_border_width = 2;
        public static final int RoundedImageView_riv_corner_radius = 3;
        public static final int RoundedImageView_riv_mutate_background = 4;
        public static final int RoundedImageView_riv_oval = 5;
        public static final int RoundedImageView_riv_tile_mode = 6;
        public static final int RoundedImageView_riv_tile_mode_x = 7;
        public static final int RoundedImageView_riv_tile_mode_y = 8;
        public static final int[] RoundedImageView = new int[]{android.R.attr.scaleType, 2130903392, 2130903393, 2130903394, 2130903395, 2130903396, 2130903397, 2130903398, 2130903399};

        public static final int TypefaceTextView_fontPath = 0;
        public static final int[] TypefaceTextView = new int[]{2130903234};
    }
}
