package com.tencent.qcloud.tuikit.tuichatbotplugin;

public final class R
{
    private R() {
    }

    public static final class attr
    {
        public static final int chat_bot_icon = 2130968854;
        public static final int chat_bot_reply_quote_text_color = 2130968855;
        public static final int text_theme_color = 2130969828;
        public static final int title_refresh = 2130969869;

        private attr()
        {
        }
    }

    public static final class color
    {
        public static final int chat_bot_message_bg = 2131099722;
        public static final int chat_bot_reply_quote_text_color_light = 2131099723;
        public static final int chat_bot_reply_quote_text_color_lively = 2131099724;
        public static final int chat_bot_reply_quote_text_color_serious = 2131099725;
        public static final int chat_bot_title_color = 2131099726;
        public static final int grey_line_color = 2131100178;
        public static final int text_theme_color_light = 2131100425;
        public static final int text_theme_color_lively = 2131100426;
        public static final int text_theme_color_serious = 2131100427;

        private color()
        {
        }
    }

    public static final class drawable
    {
        public static final int chat_bot_arrow = 2131230872;
        public static final int chat_bot_icon_light = 2131230873;
        public static final int chat_bot_icon_lively = 2131230874;
        public static final int chat_bot_icon_serious = 2131230875;
        public static final int title_background = 2131231748;
        public static final int title_refresh_light = 2131231750;
        public static final int title_refresh_lively = 2131231751;
        public static final int title_refresh_serious = 2131231752;
        public static final int title_white_dot = 2131231753;

        private drawable()
        {
        }
    }

    public static final class id
    {
        public static final int branch_item_arrow = 2131296438;
        public static final int branch_item_content = 2131296439;
        public static final int branch_item_number = 2131296441;
        public static final int branch_question_item_list = 2131296442;
        public static final int btn_chat_bot_clear_chat_history = 2131296457;
        public static final int chat_bot_account = 2131296535;
        public static final int chat_bot_avatar = 2131296536;
        public static final int chat_bot_icon = 2131296537;
        public static final int chat_bot_list = 2131296538;
        public static final int chat_bot_msg_rev_opt = 2131296539;
        public static final int chat_bot_name = 2131296540;
        public static final int chat_bot_nick_name = 2131296541;
        public static final int chat_bot_not_found_tip = 2131296542;
        public static final int chat_bot_profile_titlebar = 2131296543;
        public static final int chat_bot_signature = 2131296544;
        public static final int chat_bot_signature_tag = 2131296545;
        public static final int chat_bot_titlebar = 2131296546;
        public static final int customer_service__detail_area = 2131296737;
        public static final int customer_service_account_tag = 2131296739;
        public static final int friend_profile = 2131296972;
        public static final int iv_refresh = 2131297239;
        public static final int iv_white_dot = 2131297247;
        public static final int ll_refresh = 2131297345;
        public static final int ll_title_welcome_content = 2131297352;
        public static final int rl_title = 2131297860;
        public static final int text_quote_tv = 2131298110;
        public static final int tv_change = 2131298324;
        public static final int tv_title_clarify_message = 2131298408;
        public static final int tv_welcome_content = 2131298416;
        public static final int v_branch_line = 2131298463;

        private id()
        {
        }
    }

    public static final class layout
    {
        public static final int chat_bot_branch_item_layout = 2131492949;
        public static final int chat_bot_branch_reply_quote_text_layout = 2131492950;
        public static final int chat_bot_list_activity = 2131492951;
        public static final int chat_bot_member_item = 2131492952;
        public static final int chat_bot_message_adapter_branch = 2131492953;
        public static final int chat_bot_message_adapter_invisible = 2131492954;
        public static final int chat_bot_profile_activity = 2131492955;
        public static final int chat_bot_profile_layout = 2131492956;

        private layout()
        {
        }
    }

    public static final class string
    {
        public static final int chat_bot = 2131755525;
        public static final int chat_bot_buying_guidelines = 2131755526;
        public static final int chat_bot_i_know = 2131755527;
        public static final int chat_bot_unsupport_tips = 2131755528;
        public static final int refresh_questions = 2131756567;

        private string()
        {
        }
    }

    public static final class style
    {
        public static final int TUIChatBotLightTheme = 2131820885;
        public static final int TUIChatBotLivelyTheme = 2131820886;
        public static final int TUIChatBotSeriousTheme = 2131820887;

        private style()
        {
        }
    }
}
