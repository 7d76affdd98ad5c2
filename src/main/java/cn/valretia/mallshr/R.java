package cn.valretia.mallshr;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131099685;
        public static int ic_launcher_background = 2131099734;
        public static int purple_200 = 2131099759;
        public static int purple_500 = 2131099760;
        public static int purple_700 = 2131099761;
        public static int teal_200 = 2131099779;
        public static int teal_700 = 2131099780;
        public static int white = 2131099803;

        private color() {
        }
    }

    public static final class drawable {
        public static int feicui_bg = 2131230889;
        public static int feicui_huiliu_button = 2131230890;
        public static int feicui_img_border = 2131230891;
        public static int feicui_jianbao_button = 2131230892;
        public static int feicui_live_button = 2131230893;
        public static int feicui_top_buttona = 2131230894;
        public static int ic_launcher_background = 2131230902;
        public static int icon_fill_add = 2131230903;
        public static int icon_fill_address = 2131230904;
        public static int icon_fill_after = 2131230905;
        public static int icon_fill_auth = 2131230906;
        public static int icon_fill_bottom = 2131230907;
        public static int icon_fill_camera = 2131230908;
        public static int icon_fill_camera_a = 2131230909;
        public static int icon_fill_cancel_screen = 2131230910;
        public static int icon_fill_cart = 2131230911;
        public static int icon_fill_cate = 2131230912;
        public static int icon_fill_check = 2131230913;
        public static int icon_fill_check_no = 2131230914;
        public static int icon_fill_close = 2131230915;
        public static int icon_fill_code = 2131230916;
        public static int icon_fill_collect = 2131230917;
        public static int icon_fill_correct = 2131230918;
        public static int icon_fill_customer = 2131230919;
        public static int icon_fill_delivery_complete = 2131230920;
        public static int icon_fill_delivery_ing = 2131230921;
        public static int icon_fill_delivery_wait = 2131230922;
        public static int icon_fill_dianzan = 2131230923;
        public static int icon_fill_edit = 2131230924;
        public static int icon_fill_error = 2131230925;
        public static int icon_fill_full_screen = 2131230926;
        public static int icon_fill_gift = 2131230927;
        public static int icon_fill_goods = 2131230928;
        public static int icon_fill_group = 2131230929;
        public static int icon_fill_home = 2131230930;
        public static int icon_fill_image = 2131230931;
        public static int icon_fill_jubao = 2131230932;
        public static int icon_fill_left = 2131230933;
        public static int icon_fill_load = 2131230934;
        public static int icon_fill_love = 2131230935;
        public static int icon_fill_message = 2131230936;
        public static int icon_fill_message_a = 2131230937;
        public static int icon_fill_microphone = 2131230938;
        public static int icon_fill_mobile = 2131230939;
        public static int icon_fill_more = 2131230940;
        public static int icon_fill_news = 2131230941;
        public static int icon_fill_open = 2131230942;
        public static int icon_fill_out = 2131230943;
        public static int icon_fill_pay_wait = 2131230944;
        public static int icon_fill_play = 2131230945;
        public static int icon_fill_reduce = 2131230946;
        public static int icon_fill_refresh = 2131230947;
        public static int icon_fill_remote = 2131230948;
        public static int icon_fill_right = 2131230949;
        public static int icon_fill_rotate = 2131230950;
        public static int icon_fill_search = 2131230951;
        public static int icon_fill_select = 2131230952;
        public static int icon_fill_select_no = 2131230953;
        public static int icon_fill_set = 2131230954;
        public static int icon_fill_shop = 2131230955;
        public static int icon_fill_stop = 2131230956;
        public static int icon_fill_stow = 2131230957;
        public static int icon_fill_success = 2131230958;
        public static int icon_fill_suspend = 2131230959;
        public static int icon_fill_switch = 2131230960;
        public static int icon_fill_switch_a = 2131230961;
        public static int icon_fill_user = 2131230962;
        public static int icon_fill_user_a = 2131230963;
        public static int icon_fill_warn = 2131230964;
        public static int icon_fill_weixin = 2131230965;
        public static int icon_fill_zfb = 2131230966;
        public static int shr_d = 2131230980;
        public static int zy_logo = 2131230984;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131820577;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Mallshr20241201 = 2131886388;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;

        private xml() {
        }
    }

    public static final class raw {
        public static int region = 2131755008;

        private raw() {
        }
    }
}
