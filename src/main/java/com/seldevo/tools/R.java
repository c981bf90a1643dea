package com.seldevo.tools;

public final class R {
    public static final class anim {
        public static final int slide_in_from_bottom = 2130968589;
        public static final int slide_in_from_top = 2130968590;
        public static final int slide_out_to_bottom = 2130968591;
        public static final int slide_out_to_top = 2130968592;
    }
    public static final class attr {
        public static final int ptrAdapterViewBackground = 2130771984;
        public static final int ptrAnimationStyle = 2130771980;
        public static final int ptrDrawable = 2130771974;
        public static final int ptrDrawableBottom = 2130771986;
        public static final int ptrDrawableEnd = 2130771976;
        public static final int ptrDrawableStart = 2130771975;
        public static final int ptrDrawableTop = 2130771985;
        public static final int ptrHeaderBackground = 2130771969;
        public static final int ptrHeaderSubTextColor = 2130771971;
        public static final int ptrHeaderTextAppearance = 2130771978;
        public static final int ptrHeaderTextColor = 2130771970;
        public static final int ptrListViewExtrasEnabled = 2130771982;
        public static final int ptrMode = 2130771972;
        public static final int ptrOverScroll = 2130771977;
        public static final int ptrRefreshableViewBackground = 2130771968;
        public static final int ptrRotateDrawableWhilePulling = 2130771983;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130771981;
        public static final int ptrShowIndicator = 2130771973;
        public static final int ptrSubHeaderTextAppearance = 2130771979;
    }
    public static final class color {
        public static final int qq_checkbox_text_color = 2131296474;
    }
    public static final class dimen {
        public static final int header_footer_left_right_padding = 2131034117;
        public static final int header_footer_top_bottom_padding = 2131034118;
        public static final int indicator_corner_radius = 2131034115;
        public static final int indicator_internal_padding = 2131034116;
        public static final int indicator_right_padding = 2131034114;
    }
    public static final class drawable {
        public static final int default_bg_hdpi = 2130837669;
        public static final int default_ptr_flip = 2130837672;
        public static final int default_ptr_rotate = 2130837673;
        public static final int ic_launcher = 2130837845;
        public static final int icon = 2130837846;
        public static final int indicator_arrow = 2130837863;
        public static final int indicator_bg_bottom = 2130837864;
        public static final int indicator_bg_top = 2130837865;
    }
    public static final class id {
        public static final int both = 2131230723;
        public static final int disabled = 2131230724;
        public static final int manualOnly = 2131230725;
        public static final int pullDownFromTop = 2131230726;
        public static final int pullFromEnd = 2131230727;
        public static final int pullFromStart = 2131230728;
        public static final int pullUpFromBottom = 2131230729;
        public static final int flip = 2131230730;
        public static final int rotate = 2131230731;
        public static final int progressBar = 2131231756;
        public static final int btn_asyn_http_get = 2131231752;
        public static final int btn_asyn_http_post = 2131231753;
        public static final int btn_asyn_http_down = 2131231751;
        public static final int btn_asyn_native = 2131231750;
        public static final int btn_asyn_mina = 2131231749;
        public static final int iv_image = 2131231758;
        public static final int tv_show = 2131231757;
        public static final int btn_asynload_image = 2131231754;
        public static final int btn_silentinstall = 2131231755;
        public static final int gridview = 2131230720;
        public static final int webview = 2131230721;
        public static final int scrollview = 2131230722;
        public static final int pull_to_refresh_image = 2131231953;
        public static final int pull_to_refresh_progress = 2131231954;
        public static final int pull_to_refresh_text = 2131231955;
        public static final int pull_to_refresh_sub_text = 2131231956;
        public static final int fl_inner = 2131231952;
    }
    public static final class layout {
        public static final int main = 2130903189;
        public static final int pull_to_refresh_header_horizontal = 2130903220;
        public static final int pull_to_refresh_header_vertical = 2130903221;
    }
    public static final class string {
        public static final int HOST = 2131099649;
        public static final int PORT = 2131099650;
        public static final int app_name = 2131099648;
        public static final int hello = 2131099657;
        // Default String used for the Pull-to-Refresh library's title views.
        public static final int pull_to_refresh_pull_label = 2131099651;
        public static final int pull_to_refresh_refreshing_label = 2131099653;
        public static final int pull_to_refresh_release_label = 2131099652;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131099654;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131099656;
        public static final int pull_to_refresh_from_bottom_release_label = 2131099655;
        public static final int strInputAccHint = 2131099658;
        public static final int strAccInputLabel = 2131099659;
        public static final int strPswInputLabel = 2131099660;
        public static final int opt_remember = 2131099661;
        public static final int login = 2131099662;
        public static final int opt_hideLogin = 2131099663;
        public static final int opt_silent = 2131099664;
        public static final int opt_openVibra = 2131099665;
        public static final int opt_acceptGroupMsg = 2131099666;
    }
    public static final class style {
        public static final int MyCheckBox = 2131165186;
    }
    public static final class styleable {
        public static final int[] PullToRefresh = {
            2130771968, 2130771969, 2130771970, 2130771971,
            2130771972, 2130771973, 2130771974, 2130771975,
            2130771976, 2130771977, 2130771978, 2130771979,
            2130771980, 2130771981, 2130771982, 2130771983,
            2130771984, 2130771985, 2130771986
        };
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    };
}
