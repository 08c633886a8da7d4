package com.raldelia.lib;

public final class R {
    public static final class attr {
        public static final int defaultSrc=0x7f010020;
        public static final int inDensity=0x7f010022;
        public static final int roundHeight=0x7f010024;
        public static final int roundWidth=0x7f010023;
        public static final int url=0x7f010021;
    }
    public static final class dimen {
        public static final int password_keyboard_key_height=0x7f0a0000;
        public static final int password_keyboard_spacebar_vertical_correction=0x7f0a0001;
        public static final int recommend_icon_padding=0x7f0a0003;
        public static final int recommend_icon_size=0x7f0a0002;
        public static final int recommend_type_icon_size=0x7f0a0004;
        public static final int t9_left_right_margin=0x7f0a0005;
    }
    public static final class drawable {
        public static final int app_empty_icon=0x7f020058;
        public static final int ez_password_unlock_pwd_bg=0x7f020083;
        public static final int ez_password_unlock_title=0x7f020084;
        public static final int ez_password_unlock_title_err=0x7f020085;
        public static final int ic_launcher=0x7f0200a3;
        public static final int icon_app_hider=0x7f0200b6;
        public static final int icon_applocker=0x7f0200b7;
        public static final int icon_diary=0x7f0200b8;
        public static final int icon_imagelocker=0x7f0200b9;
        public static final int icon_note=0x7f0200bb;
        public static final int icon_phone_helper=0x7f0200bc;
        public static final int icon_task_manager=0x7f0200bd;
        public static final int icon_tools_in_one=0x7f0200be;
        public static final int icon_xcalculator=0x7f0200bf;
        public static final int keypad_button10_bg=0x7f0200c4;
        public static final int keypad_button10_default=0x7f0200c5;
        public static final int keypad_button10_pressed=0x7f0200c6;
        public static final int keypad_button11_bg=0x7f0200c7;
        public static final int keypad_button11_default=0x7f0200c8;
        public static final int keypad_button11_pressed=0x7f0200c9;
        public static final int keypad_button12_back_bg=0x7f0200ca;
        public static final int keypad_button12_back_default=0x7f0200cb;
        public static final int keypad_button12_back_pressed=0x7f0200cc;
        public static final int keypad_button12_bg=0x7f0200cd;
        public static final int keypad_button12_default=0x7f0200ce;
        public static final int keypad_button12_pressed=0x7f0200cf;
        public static final int keypad_button1_bg=0x7f0200d0;
        public static final int keypad_button1_default=0x7f0200d1;
        public static final int keypad_button1_pressed=0x7f0200d2;
        public static final int keypad_button2_bg=0x7f0200d3;
        public static final int keypad_button2_default=0x7f0200d4;
        public static final int keypad_button2_pressed=0x7f0200d5;
        public static final int keypad_button3_bg=0x7f0200d6;
        public static final int keypad_button3_default=0x7f0200d7;
        public static final int keypad_button3_pressed=0x7f0200d8;
        public static final int keypad_button4_bg=0x7f0200d9;
        public static final int keypad_button4_default=0x7f0200da;
        public static final int keypad_button4_pressed=0x7f0200db;
        public static final int keypad_button5_bg=0x7f0200dc;
        public static final int keypad_button5_default=0x7f0200dd;
        public static final int keypad_button5_pressed=0x7f0200de;
        public static final int keypad_button6_bg=0x7f0200df;
        public static final int keypad_button6_default=0x7f0200e0;
        public static final int keypad_button6_pressed=0x7f0200e1;
        public static final int keypad_button7_bg=0x7f0200e2;
        public static final int keypad_button7_default=0x7f0200e3;
        public static final int keypad_button7_pressed=0x7f0200e4;
        public static final int keypad_button8_bg=0x7f0200e5;
        public static final int keypad_button8_default=0x7f0200e6;
        public static final int keypad_button8_pressed=0x7f0200e7;
        public static final int keypad_button9_bg=0x7f0200e8;
        public static final int keypad_button9_default=0x7f0200e9;
        public static final int keypad_button9_pressed=0x7f0200ea;
        public static final int recommend_icon=0x7f0200ef;
        public static final int recommend_icon_more=0x7f0200f0;
        public static final int recommend_icon_next=0x7f0200f1;
        public static final int recommend_new=0x7f0200f2;
        public static final int sym_keyboard_delete=0x7f0200f4;
        public static final int sym_keyboard_feedback_delete=0x7f0200f5;
        public static final int sym_keyboard_feedback_shift_locked=0x7f0200f6;
        public static final int sym_keyboard_num0_no_plus=0x7f0200f7;
        public static final int sym_keyboard_num1=0x7f0200f8;
        public static final int sym_keyboard_num2=0x7f0200f9;
        public static final int sym_keyboard_num3=0x7f0200fa;
        public static final int sym_keyboard_num4=0x7f0200fb;
        public static final int sym_keyboard_num5=0x7f0200fc;
        public static final int sym_keyboard_num6=0x7f0200fd;
        public static final int sym_keyboard_num7=0x7f0200fe;
        public static final int sym_keyboard_num8=0x7f0200ff;
        public static final int sym_keyboard_num9=0x7f020100;
        public static final int sym_keyboard_ok=0x7f020101;
        public static final int sym_keyboard_shift=0x7f020102;
        public static final int sym_keyboard_shift_locked=0x7f020103;
        public static final int sym_keyboard_space=0x7f020104;
    }
    public static final class id {
        public static final int call_keypad=0x7f0c0095;
        public static final int dial_del=0x7f0c00b1;
        public static final int dial_eight=0x7f0c00ad;
        public static final int dial_emer=0x7f0c00af;
        public static final int dial_five=0x7f0c00aa;
        public static final int dial_four=0x7f0c00a9;
        public static final int dial_nine=0x7f0c00ae;
        public static final int dial_one=0x7f0c00a6;
        public static final int dial_seven=0x7f0c00ac;
        public static final int dial_six=0x7f0c00ab;
        public static final int dial_three=0x7f0c00a8;
        public static final int dial_two=0x7f0c00a7;
        public static final int dial_zero=0x7f0c00b0;
        public static final int enter_password_label=0x7f0c008f;
        public static final int hdpi=0x7f0c001a;
        public static final int ldpi=0x7f0c001b;
        public static final int mdpi=0x7f0c001c;
        public static final int passwordEntry1=0x7f0c0091;
        public static final int passwordEntry2=0x7f0c0092;
        public static final int passwordEntry3=0x7f0c0093;
        public static final int passwordEntry4=0x7f0c0094;
        public static final int pwd_show_layout=0x7f0c0090;
        public static final int recommend_arrow=0x7f0c009b;
        public static final int recommend_desc=0x7f0c009d;
        public static final int recommend_icon=0x7f0c0099;
        public static final int recommend_name=0x7f0c009c;
        public static final int recommend_prompt_icon=0x7f0c009a;
        public static final int recommend_root=0x7f0c0098;
        public static final int root=0x7f0c0078;
        public static final int touch_trick=0x7f0c0096;
        public static final int xhdpi=0x7f0c001d;
    }
    public static final class layout {
        public static final int password_unlock=0x7f030023;
        public static final int recommend_item=0x7f030025;
        public static final int t9_keypad=0x7f030028;
    }
    public static final class string {
        public static final int app_name=0x7f070024;
        public static final int dialog_title=0x7f070028;
        public static final int exit_dialog_msg=0x7f07002a;
        public static final int hello=0x7f070023;
        public static final int never_show=0x7f070029;
        public static final int no_google_play=0x7f070025;
        public static final int recommend_more=0x7f070026;
        public static final int recommend_more_desc=0x7f070027;
    }
    public static final class styleable {
        public static final int AsyncImageView_defaultSrc=0;
        public static final int AsyncImageView_inDensity=2;
        public static final int AsyncImageView_url=1;
        public static final int RoundAngleImageView_roundHeight=1;
        public static final int RoundAngleImageView_roundWidth=0;
        public static final int[] AsyncImageView = {
        	0x7f010020, 0x7f010021, 0x7f010022
        };
        public static final int[] RoundAngleImageView = {
        	0x7f010023, 0x7f010024
        };
    }
    public static final class xml {
        public static final int password_kbd_numeric=0x7f050002;
    }
}
