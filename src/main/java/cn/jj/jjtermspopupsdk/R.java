package cn.jj.jjtermspopupsdk;

public final class R {
	private R() {}

	public static final class drawable {
		public final static int jjtermspop_back = 2131165294;

		public final static int jjtermspop_background = 2131165295;

		public final static int disagree_button_selector = 2131165278;
		public final static int jjtermspop_disagree_btn = 2131165296;
		public final static int jjtermspop_disagree_btn_press = 2131165297;

		public final static int agree_button_selector = 2131165263;
		public final static int jjtermspop_agree_btn = 2131165292;
		public final static int jjtermspop_agree_btn_press = 2131165293;

		public final static int jjtermspop_select = 2131165298;

		private drawable() {}
	}

	public static final class id {
		public final static int jjterms_webpage_title = 2131230853;
		public final static int jjterms_webpage_back = 2131230851;
		public final static int jjterms_webpage_webview = 2131230854;

		public final static int jjterms_webpage_header = 2131230852;

		public final static int jjterms_tip_title = 2131230850;
		public final static int jjterms_tip_line = 2131230848;
		public final static int jjterms_tip_info_sv = 2131230846;
		public final static int jjterms_tip_info_ll = 2131230845;
		public final static int jjterms_tip_info_tv = 2131230847;
		public final static int jjterms_tip_terms_tv = 2131230849;

		public final static int jjterms_tip_exit = 2131230844;
		public final static int jjterms_tip_agree_btn = 2131230843;
		public final static int jjterms_button_group = 2131230842;

		private id() {}
	}

	public static final class layout {
		public final static int jjtermspop_activity_web_page = 2131427370;
		public final static int jjtermspop_dialog_tip = 2131427371;

		private layout() {}
	}

	public static final class string {
		public final static int terms_popup_title = 2131624052;
		public final static int terms_popup_agree_button = 2131624048;
		public final static int terms_popup_disagree_button = 2131624050;

		public final static int terms_popup_content = 2131624049;

		public final static int terms_popup_tip = 2131624051;

		private string() {}
	}

	public static final class color {
		public final static int jjterms_title_color = 2131034195;
		public final static int jjterms_info_color = 2131034190;
		public final static int jjterms_info_url_color = 2131034191;

		public final static int jjterms_agree_btn_color = 2131034188;
		public final static int jjterms_disagree_btn_color = 2131034189;

		public final static int jjterms_line_color = 2131034192;
		public final static int jjterms_tip_color = 2131034193;
		public final static int jjterms_tip_url_color = 2131034194;

		private color() {}
	}

	public static final class dimen {
		public final static int button_to_bottom_boundary = 2131099729;
		public final static int jjterms_content_to_end_boundary = 2131099782;
		public final static int jjterms_content_to_start_boundary = 2131099783;
		public final static int jjterms_info_to_end_boundary = 2131099784;
		public final static int jjterms_info_to_start_boundary = 2131099785;
		public final static int line_to_end_boundary = 2131099786;
		public final static int line_to_start_boundary = 2131099787;
		public final static int terms_pop_button_size_sp = 2131099805;
		public final static int terms_pop_info_line_space_multiplier = 2131099806;
		public final static int terms_pop_info_size_sp = 2131099807;
		public final static int terms_pop_title_size_sp = 2131099808;
		public final static int title_to_top_boundary = 2131099809;

		private dimen() {}
	}

	public static final class style {
		public final static int JJTermsTheme_Dialog = 2131689643;

		private style() {}
	}
}
