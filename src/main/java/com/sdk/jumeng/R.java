package com.sdk.jumeng;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int about_us_back = 2131165269;
        public static final int about_us_enter = 2131165270;
        public static final int antiaddiction_bg = 2131165271;
        public static final int antiaddiction_confirm_shape_corner = 2131165272;
        public static final int authentication_back = 2131165423;
        public static final int authentication_bg = 2131165424;
        public static final int authentication_chooes = 2131165425;
        public static final int authentication_idcard = 2131165426;
        public static final int authentication_input_shape_corner = 2131165427;
        public static final int authentication_submit_shape_corner = 2131165428;
        public static final int authentication_unchooes = 2131165429;
        public static final int authentication_user = 2131165430;
        public static final int cancleaccount_back = 2131165446;
        public static final int cancleaccount_bg = 2131165447;
        public static final int cancleaccount_cancle_shape_corner = 2131165448;
        public static final int cancleaccount_confirm_shape_corner = 2131165449;
        public static final int help_back = 2131165480;
        public static final int help_input_shape_corner = 2131165481;
        public static final int help_submit_shape_corner = 2131165482;
        public static final int jm_ad_tips = 2131165552;
        public static final int notification_agree_button_shape_corner = 2131166078;
        public static final int notification_bg = 2131166079;
        public static final int notification_cancle_button_shape_corner = 2131166085;
        public static final int notification_chooes = 2131166086;
        public static final int notification_unchooes = 2131166091;
        public static final int shape_corner = 2131166093;
    }

    public static final class id {
        private id() {}

        public static final int about_us_back = 2131230735;
        public static final int about_us_icon = 2131230736;
        public static final int about_us_name = 2131230737;
        public static final int about_us_privacy_policy = 2131230738;
        public static final int about_us_title = 2131230739;
        public static final int about_us_user_agreement = 2131230740;
        public static final int about_us_version = 2131230741;
        public static final int authentication_agree = 2131231092;
        public static final int authentication_back = 2131231093;
        public static final int authentication_dialogItem = 2131231094;
        public static final int authentication_submit = 2131231095;
        public static final int cancle_account_cancle = 2131231177;
        public static final int cancle_account_confirm = 2131231178;
        public static final int confirm = 2131231210;
        public static final int dialogItem = 2131231251;
        public static final int help_back = 2131231320;
        public static final int help_content = 2131231321;
        public static final int help_phone = 2131231322;
        public static final int help_submit = 2131231323;
        public static final int id_card = 2131231420;
        public static final int img_notification_view_bg = 2131231426;
        public static final int jmAdIv = 2131231449;
        public static final int notification_agree = 2131232576;
        public static final int notification_chooes = 2131232578;
        public static final int notification_content = 2131232580;
        public static final int notification_privacy_policy = 2131232583;
        public static final int notification_refuse = 2131232584;
        public static final int notification_user_agreement = 2131232586;
        public static final int real_name = 2131232647;
        public static final int tvContent = 2131232883;
    }

    public static final class layout {
        private layout() {}

        public static final int about_us_view = 2131427356;
        public static final int antiaddiction_view = 2131427359;
        public static final int authentication_view = 2131427450;
        public static final int cancel_account_view = 2131427451;
        public static final int feedback_view = 2131427469;
        public static final int jm_toast_iv_layout = 2131427513;
        public static final int notification_view = 2131427870;
    }

    public static final class style {
        private style() {}

        public static final int activity_JM = 2131821614;
    }

    public static final class xml {
        private xml() {}

        public static final int anythink_bk_gdt_file_path = 2131951617;
        public static final int anythink_bk_klevin_file_path = 2131951618;
        public static final int anythink_bk_sigmob_file_path = 2131951619;
        public static final int anythink_bk_tt_file_path = 2131951620;
        public static final int file_paths = 2131951623;
        public static final int network_security_config = 2131951628;
    }
}
