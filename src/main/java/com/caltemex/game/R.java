package com.caltemex.game;

public final class R {

    private R() {
    }

    public static final class color {

        private color() {
        }

        public static int staticSplashScreenBackgroundColor = 2131034287;
    }

    public static final class drawable {

        private drawable() {
        }

        public static int gameicon_android = 2131165346;
        public static int login_bg = 2131165360;
        public static int window_background = 2131165391;
    }

    public static final class id {

        private id() {
        }

        public static int unitySurfaceView = 2131231162;
    }

    public static final class mipmap {

        private mipmap() {
        }

        public static int app_icon = 2131558400;
        public static int app_icon_round = 2131558401;
    }

    public static final class string {

        private string() {
        }

        public static int FreeformWindowOrientation_landscape = 2131689473;
        public static int FreeformWindowOrientation_portrait = 2131689474;
        public static int FreeformWindowSize_maximize = 2131689475;
        public static int FreeformWindowSize_phone = 2131689476;
        public static int FreeformWindowSize_tablet = 2131689477;
        public static int app_name = 2131689506;
        public static int game_view_content_description = 2131689576;
    }

    public static final class style {

        private style() {
        }

        public static int BaseUnityTheme = 2131755207;
        public static int SplashTheme = 2131755260;
        public static int UnityThemeSelector = 2131755418;
        public static int UnityThemeSelector_Translucent = 2131755419;
    }
}
