package com.midarix.multicopierclipboard;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131034145;
        public static int button_blue = 2131034152;
        public static int button_red = 2131034155;
        public static int divider_color = 2131034204;
        public static int header_blue = 2131034209;
        public static int instruction_gray = 2131034212;
        public static int item_background = 2131034213;
        public static int primary_dark = 2131034867;
        public static int status_green_bg = 2131034882;
        public static int status_green_text = 2131034883;
        public static int status_red_bg = 2131034884;
        public static int status_red_text = 2131034885;
        public static int white = 2131034894;

        private color() {
        }
    }

    public static final class drawable {
        public static int clipboard_icon = 2131165314;
        public static int ic_add = 2131165320;
        public static int ic_info = 2131165330;
        public static int ic_launcher_background = 2131165332;
        public static int ic_launcher_foreground = 2131165333;
        public static int search_bg = 2131165414;

        private drawable() {
        }
    }

    public static final class id {
        public static int btnClearAll = 2131230818;
        public static int btnCopyAll = 2131230819;
        public static int btnDelete = 2131230820;
        public static int btnInfo = 2131230821;
        public static int btnView = 2131230822;
        public static int cardView = 2131230827;
        public static int etSearch = 2131230905;
        public static int fabAdd = 2131230909;
        public static int instructionText = 2131230952;
        public static int main = 2131230970;
        public static int recyclerView = 2131231088;
        public static int toolbar = 2131231193;
        public static int tvCopiedText = 2131231205;
        public static int tvNoResults = 2131231206;
        public static int tvTotalCount = 2131231207;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int item_copied = 2131427375;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class string {
        public static int about_msg = 2131689499;
        public static int about_title = 2131689500;
        public static int acc_permission_title = 2131689501;
        public static int acc_restricted_msg = 2131689502;
        public static int accessibility_description = 2131689503;
        public static int add_dialog_hint = 2131689504;
        public static int add_dialog_title = 2131689505;
        public static int app_name = 2131689507;
        public static int btn_add = 2131689515;
        public static int btn_cancel = 2131689516;
        public static int btn_clear = 2131689517;
        public static int btn_clear_all = 2131689518;
        public static int btn_close = 2131689519;
        public static int btn_copy_all = 2131689520;
        public static int btn_rate = 2131689521;
        public static int btn_settings = 2131689522;
        public static int capture_count = 2131689530;
        public static int clear_dialog_msg = 2131689534;
        public static int clear_dialog_title = 2131689535;
        public static int default_copied_text = 2131689537;
        public static int fab_add_description = 2131689541;
        public static int header_title = 2131689544;
        public static int instruction_text = 2131689547;
        public static int miui_message = 2131689587;
        public static int miui_popup_msg = 2131689588;
        public static int miui_title = 2131689589;
        public static int no_results = 2131689652;
        public static int open_settings = 2131689653;
        public static int status_active = 2131689665;
        public static int status_inactive = 2131689667;
        public static int toast_all_copied = 2131689668;
        public static int toast_cleared = 2131689669;
        public static int toast_copied = 2131689670;
        public static int toast_item_added = 2131689671;
        public static int total_items = 2131689672;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_MultiCopierClipboard = 2131755128;
        public static int Theme_MultiCopierClipboard = 2131755634;

        private style() {
        }
    }

    public static final class xml {
        public static int accessibility_service_config = 2131886080;
        public static int backup_rules = 2131886081;
        public static int data_extraction_rules = 2131886082;

        private xml() {
        }
    }
}
