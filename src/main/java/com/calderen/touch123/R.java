package com.calderen.touch123;

public final class R {
    public static final class array {
        public static final int color1=0x7f060000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int base_msg=0x7f020000;
        public static final int bg_pop=0x7f020001;
        public static final int btn_default=0x7f020002;
        public static final int btn_item_c=0x7f020003;
        public static final int btn_item_d=0x7f020004;
        public static final int btn_item_n=0x7f020005;
        public static final int btn_kakaotalk_logo_andr=0x7f020006;
        public static final int btn_restart_c=0x7f020007;
        public static final int btn_restart_n=0x7f020008;
        public static final int btn_small_02_android=0x7f020009;
        public static final int btn_start=0x7f02000a;
        public static final int btn_width_android=0x7f02000b;
        public static final int ic_launcher=0x7f02000c;
        public static final int plus3=0x7f02000d;
        public static final int progress_style=0x7f02000e;
    }
    public static final class id {
        public static final int Button1=0x7f090008;
        public static final int Button10=0x7f090013;
        public static final int Button11=0x7f090014;
        public static final int Button12=0x7f090015;
        public static final int Button13=0x7f090017;
        public static final int Button14=0x7f090018;
        public static final int Button15=0x7f090019;
        public static final int Button16=0x7f09001a;
        public static final int Button2=0x7f090009;
        public static final int Button3=0x7f09000a;
        public static final int Button4=0x7f09000b;
        public static final int Button5=0x7f09000d;
        public static final int Button6=0x7f09000e;
        public static final int Button7=0x7f09000f;
        public static final int Button8=0x7f090010;
        public static final int Button9=0x7f090012;
        public static final int btn_new=0x7f090003;
        public static final int btn_rank=0x7f09001f;
        public static final int btn_reg_nick=0x7f090037;
        public static final int btn_setup=0x7f09001d;
        public static final int btn_start=0x7f09001e;
        public static final int btn_stop=0x7f090001;
        public static final int edit_reg_nick=0x7f090036;
        public static final int image_plus3=0x7f090032;
        public static final int layout1=0x7f090007;
        public static final int layout2=0x7f09000c;
        public static final int layout3=0x7f090011;
        public static final int layout4=0x7f090016;
        public static final int layout_ad_1=0x7f090020;
        public static final int menu_settings=0x7f090043;
        public static final int pop_rank_close=0x7f09002f;
        public static final int progressBar1=0x7f09001b;
        public static final int root_main_layout=0x7f090000;
        public static final int root_pop_best_view=0x7f090021;
        public static final int root_pop_end_view=0x7f090029;
        public static final int root_pop_rank_view=0x7f09002e;
        public static final int root_pop_ready_view=0x7f090031;
        public static final int root_pop_regist_view=0x7f090033;
        public static final int root_pop_setup_view=0x7f090039;
        public static final int root_toast_view=0x7f090041;
        public static final int scrollView1=0x7f09003a;
        public static final int setup_btn_i_like=0x7f09003f;
        public static final int setup_btn_pop_close=0x7f090040;
        public static final int setup_btn_pop_kakao=0x7f09003e;
        public static final int setup_btn_reg_nick=0x7f09003d;
        public static final int setup_edit_reg_nick=0x7f09003c;
        public static final int setup_reg_explain=0x7f09003b;
        public static final int tv_best_timeover=0x7f090022;
        public static final int tv_bonus=0x7f090042;
        public static final int tv_nickname=0x7f090002;
        public static final int tv_pop_best_close=0x7f090028;
        public static final int tv_pop_best_cong1=0x7f090023;
        public static final int tv_pop_best_cong2=0x7f090024;
        public static final int tv_pop_best_rank=0x7f090027;
        public static final int tv_pop_best_socre=0x7f090025;
        public static final int tv_pop_best_socre2=0x7f090026;
        public static final int tv_pop_close=0x7f09002d;
        public static final int tv_pop_socre=0x7f09002b;
        public static final int tv_pop_socre2=0x7f09002c;
        public static final int tv_reg_explain=0x7f090038;
        public static final int tv_reg_nick=0x7f090035;
        public static final int tv_reg_welcome=0x7f090034;
        public static final int tv_timeover=0x7f09002a;
        public static final int txt_bestScore=0x7f090006;
        public static final int txt_clock=0x7f09001c;
        public static final int txt_msg=0x7f090005;
        public static final int txt_myScore=0x7f090004;
        public static final int webView1=0x7f090030;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int pop_best_view=0x7f030001;
        public static final int pop_end_view=0x7f030002;
        public static final int pop_rank_view=0x7f030003;
        public static final int pop_ready_view=0x7f030004;
        public static final int pop_regist_view=0x7f030005;
        public static final int pop_setup_view=0x7f030006;
        public static final int toast_view=0x7f030007;
    }
    public static final class menu {
        public static final int activity_main=0x7f080000;
    }
    public static final class raw {
        public static final int congratulations=0x7f040000;
        public static final int item=0x7f040001;
        public static final int o=0x7f040002;
        public static final int ready=0x7f040003;
        public static final int x=0x7f040004;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int app_title=0x7f050012;
        public static final int bonus_box=0x7f05001d;
        public static final int bonus_combo=0x7f05001e;
        public static final int btn_pause=0x7f05001c;
        public static final int btn_resume=0x7f05001b;
        public static final int change_nick_alert=0x7f05002c;
        public static final int explain1=0x7f050003;
        public static final int explain2=0x7f050004;
        public static final int game_end=0x7f050008;
        public static final int game_explain=0x7f05000f;
        public static final int game_explain_2=0x7f050010;
        public static final int game_new=0x7f05000b;
        public static final int game_resume=0x7f05000a;
        public static final int game_stop=0x7f050009;
        public static final int kakao=0x7f05000d;
        public static final int kakao_hint=0x7f05000e;
        public static final int menu_settings=0x7f050001;
        public static final int my_score=0x7f05001f;
        public static final int pop_best_btn_rank=0x7f050033;
        public static final int pop_best_cong_1=0x7f050031;
        public static final int pop_best_cong_2=0x7f050032;
        public static final int pop_btn_close=0x7f050030;
        public static final int pop_rank_title=0x7f050034;
        public static final int pop_reg_btn_reg=0x7f050036;
        public static final int pop_reg_title=0x7f050035;
        public static final int pop_setup_btn_change=0x7f050037;
        public static final int pop_setup_btn_like=0x7f050038;
        public static final int rank=0x7f050007;
        public static final int reg_vali_err=0x7f05002b;
        public static final int reg_vali_limit=0x7f050029;
        public static final int reg_vali_more=0x7f050028;
        public static final int reg_vali_nick=0x7f050027;
        public static final int reg_vali_succ=0x7f05002a;
        public static final int reg_vali_user=0x7f050026;
        public static final int score_end_1=0x7f050020;
        public static final int score_end_2=0x7f050021;
        public static final int score_end_3=0x7f050022;
        public static final int score_end_4=0x7f050023;
        public static final int score_end_5=0x7f050024;
        public static final int score_end_6=0x7f050025;
        public static final int setup=0x7f050006;
        public static final int share_kakao_1=0x7f05002d;
        public static final int share_kakao_2=0x7f05002e;
        public static final int share_kakao_err=0x7f05002f;
        public static final int spin_prompt=0x7f050005;
        public static final int start_comp=0x7f050002;
        public static final int txt_close=0x7f050011;
        public static final int txt_end_message=0x7f050018;
        public static final int txt_end_neg=0x7f05001a;
        public static final int txt_end_pos=0x7f050019;
        public static final int txt_end_title=0x7f050017;
        public static final int txt_nickname=0x7f05000c;
        public static final int txt_notice=0x7f050013;
        public static final int txt_notice_msg=0x7f050014;
        public static final int txt_notice_neg=0x7f050016;
        public static final int txt_notice_pos=0x7f050015;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
