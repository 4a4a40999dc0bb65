package com.drameto.camera;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int image_bkgr=0x7f040000;
        public static final int popup_bkgr=0x7f040001;
        public static final int transparent=0x7f040002;
        public static final int txt_color=0x7f040003;
    }
    public static final class drawable {
        public static final int anim_line=0x7f020000;
        public static final int brightness_icon=0x7f020001;
        public static final int btn=0x7f020002;
        public static final int btn_photo=0x7f020003;
        public static final int btn_play=0x7f020004;
        public static final int btn_stop=0x7f020005;
        public static final int btn_video=0x7f020006;
        public static final int empty_button=0x7f020007;
        public static final int empty_button_tap=0x7f020008;
        public static final int exposure_icon=0x7f020009;
        public static final int ic_launcher=0x7f02000a;
        public static final int pfoto=0x7f02000b;
        public static final int pfoto_tap=0x7f02000c;
        public static final int play=0x7f02000d;
        public static final int play_tap=0x7f02000e;
        public static final int rec=0x7f02000f;
        public static final int seekbar_hor=0x7f020010;
        public static final int seekbar_vert=0x7f020011;
        public static final int slider_back_hor=0x7f020012;
        public static final int slider_back_vert=0x7f020013;
        public static final int slider_hor=0x7f020014;
        public static final int slider_vert=0x7f020015;
        public static final int splash=0x7f020016;
        public static final int stop=0x7f020017;
        public static final int stop_tap=0x7f020018;
        public static final int video=0x7f020019;
        public static final int video_tap=0x7f02001a;
        public static final int zoom_icon=0x7f02001b;
    }
    public static final class dimen {
        public static final int btn_height=0x7f050000;
        public static final int image_margin=0x7f050001;
        public static final int img_zoom_margin=0x7f050002;
        public static final int left_panel_width=0x7f050003;
        public static final int menu_width=0x7f050004;
        public static final int seekbar_size=0x7f050005;
        public static final int slider_margin=0x7f050006;
    }
    public static final class id {
        public static final int adview=0x7f07000d;
        public static final int bottomPanel=0x7f070009;
        public static final int brigImg=0x7f070008;
        public static final int button1=0x7f07000e;
        public static final int button2=0x7f07000f;
        public static final int button3=0x7f070010;
        public static final int expImg=0x7f07000b;
        public static final int glSurfaceView=0x7f070001;
        public static final int leftPanel=0x7f070002;
        public static final int popupMenu=0x7f07000c;
        public static final int seekBarBrightness=0x7f070007;
        public static final int seekBarExposure=0x7f07000a;
        public static final int seekBarZoom=0x7f070005;
        public static final int surfaceView01=0x7f070000;
        public static final int topPanel=0x7f070006;
        public static final int zoomImg1=0x7f070003;
        public static final int zoomImg2=0x7f070004;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int splash=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int btn_exit=0x7f060001;
        public static final int btn_more_apps=0x7f060002;
        public static final int btn_start=0x7f060003;
        public static final int txt_pic_failed=0x7f060004;
        public static final int txt_pic_saved=0x7f060005;
    }
}
