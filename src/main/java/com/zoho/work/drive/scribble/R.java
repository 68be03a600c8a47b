package com.zoho.work.drive.scribble;

public final class R {
  private R() {}

  public static final class anim {
    public static final int alert_fade_out = 0x7f01000c;

    public static final int alert_zoom_in = 0x7f01000d;

    public static final int dialog_slide_from_bottom = 0x7f010025;

    public static final int dialog_slide_to_bottom = 0x7f010026;

    public static final int sketch_slide_slow_from_bottom = 0x7f010041;

    public static final int sketch_slide_slow_from_top = 0x7f010042;

    public static final int sketch_slide_to_bottom = 0x7f010043;

    public static final int sketch_slide_to_top = 0x7f010044;

    public static final int slide_from_bottom = 0x7f010045;

    private anim() {}
  }

  public static final class array {
    public static final int com_google_android_gms_fonts_certs = 0x7f03000c;

    public static final int com_google_android_gms_fonts_certs_dev = 0x7f03000d;

    public static final int com_google_android_gms_fonts_certs_prod = 0x7f03000e;

    public static final int scribble_colors_sketch = 0x7f030038;

    public static final int scribble_stock_colors = 0x7f030039;

    public static final int scribble_stock_colors_recipe = 0x7f03003a;

    private array() {}
  }

  public static final class attr {
    public static final int actionBarBgColor = 0x7f040003;

    public static final int actionBarTextColor = 0x7f04000d;

    public static final int application_background_color = 0x7f04003d;

    public static final int attr_white_dark_color = 0x7f04004b;

    public static final int bottom_bar_bg_color = 0x7f040084;

    public static final int centered = 0x7f0400b7;

    public static final int circlePageIndicatorStyle = 0x7f0400e0;

    public static final int closeBtn = 0x7f0400f2;

    public static final int commonTextColor = 0x7f040131;

    public static final int customfont = 0x7f04016b;

    public static final int datePickerSelectionColor = 0x7f04016e;

    public static final int dividerColor = 0x7f04018d;

    public static final int dont_ask_bg_color = 0x7f040194;

    public static final int dont_show_again_bg = 0x7f040195;

    public static final int dont_show_again_text_color = 0x7f040196;

    public static final int drawerMenuIconColor = 0x7f0401a7;

    public static final int emailVerifyBg = 0x7f0401b5;

    public static final int emailVerifyBtnColor = 0x7f0401b6;

    public static final int email_not_verified_btn_bg = 0x7f0401b7;

    public static final int feedback_attachment_bg = 0x7f0401f4;

    public static final int feedback_edittext_bg = 0x7f0401f5;

    public static final int fillColor = 0x7f0401f6;

    public static final int iconPageIndicatorStyle = 0x7f040253;

    public static final int info_book_bg = 0x7f04026b;

    public static final int leftChevron = 0x7f0402eb;

    public static final int menuItemColor = 0x7f04035c;

    public static final int navDrawerItemColor = 0x7f04039a;

    public static final int nav_bg_color = 0x7f04039c;

    public static final int nav_drawer_highlight_color = 0x7f04039d;

    public static final int note_quote_text_color = 0x7f0403ab;

    public static final int pageColor = 0x7f0403c2;

    public static final int pastDayColor = 0x7f0403cb;

    public static final int radius = 0x7f0403fe;

    public static final int rating_bg_color = 0x7f040403;

    public static final int rightChevron = 0x7f040413;

    public static final int search_list_divider_color = 0x7f040439;

    public static final int set_AngleEnd = 0x7f040442;

    public static final int set_AngleStart = 0x7f040443;

    public static final int set_BackgroundColor = 0x7f040444;

    public static final int set_BorderColor = 0x7f040445;

    public static final int set_BorderWidth = 0x7f040446;

    public static final int set_Radius = 0x7f040447;

    public static final int set_RadiusOffset = 0x7f040448;

    public static final int settings_btn_divider_color = 0x7f04044a;

    public static final int settings_separation_color = 0x7f04044b;

    public static final int snap = 0x7f040490;

    public static final int sriv_border_color = 0x7f04049c;

    public static final int sriv_border_width = 0x7f04049d;

    public static final int sriv_left_bottom_corner_radius = 0x7f04049e;

    public static final int sriv_left_top_corner_radius = 0x7f04049f;

    public static final int sriv_oval = 0x7f0404a0;

    public static final int sriv_right_bottom_corner_radius = 0x7f0404a1;

    public static final int sriv_right_top_corner_radius = 0x7f0404a2;

    public static final int strokeColor = 0x7f0404b7;

    public static final int strokeWidth = 0x7f0404b8;

    public static final int swipe_controls_icon_color = 0x7f0404cc;

    public static final int tabPageIndicatorStyle = 0x7f0404ea;

    public static final int tagBackgroundColor = 0x7f0404f2;

    public static final int tagCheckedBackgroundColor = 0x7f0404f3;

    public static final int textEnableDisableColor = 0x7f040528;

    public static final int twitterFeedBackground = 0x7f040589;

    public static final int white_black_transparent_bg = 0x7f0405a5;

    private attr() {}
  }

  public static final class color {
    public static final int docs_fab_green = 0x7f06017d;

    public static final int docs_folder_navigation_txt_black = 0x7f060180;

    public static final int doveGray = 0x7f060191;

    public static final int purple_200 = 0x7f060476;

    public static final int purple_500 = 0x7f060477;

    public static final int purple_700 = 0x7f060478;

    public static final int red = 0x7f06047d;

    public static final int scribble_black = 0x7f06048a;

    public static final int scribble_card_background = 0x7f06048b;

    public static final int scribble_card_divider = 0x7f06048c;

    public static final int scribble_card_on_background = 0x7f06048d;

    public static final int scribble_color_accent = 0x7f06048e;

    public static final int scribble_color_primary = 0x7f06048f;

    public static final int scribble_color_primary_dark = 0x7f060490;

    public static final int scribble_white = 0x7f060491;

    public static final int sketch_actionbar_color = 0x7f0604b9;

    public static final int sketch_active_text_color_alpha = 0x7f0604ba;

    public static final int sketch_alert_dialog_positive_btn_color = 0x7f0604bb;

    public static final int sketch_application_background_color = 0x7f0604bc;

    public static final int sketch_application_bg_dark_color = 0x7f0604bd;

    public static final int sketch_application_container_background_color = 0x7f0604be;

    public static final int sketch_attachmentLight = 0x7f0604bf;

    public static final int sketch_blue_selection_color = 0x7f0604c0;

    public static final int sketch_bottombar_color = 0x7f0604c1;

    public static final int sketch_brush_bg_circle_clr = 0x7f0604c2;

    public static final int sketch_brush_bg_circle_stroke_clr = 0x7f0604c3;

    public static final int sketch_color_picker_bg = 0x7f0604c4;

    public static final int sketch_color_picker_white_transparent = 0x7f0604c5;

    public static final int sketch_controls_color = 0x7f0604c6;

    public static final int sketch_current_brush_color = 0x7f0604c7;

    public static final int sketch_date_picker_selection_color = 0x7f0604c8;

    public static final int sketch_default_circle_indicator_fill_color = 0x7f0604c9;

    public static final int sketch_default_circle_indicator_page_color = 0x7f0604ca;

    public static final int sketch_default_circle_indicator_stroke_color = 0x7f0604cb;

    public static final int sketch_dont_show_again_default_bg = 0x7f0604cc;

    public static final int sketch_dont_show_again_default_text_color = 0x7f0604cd;

    public static final int sketch_editor_hyperlink_contrast_color = 0x7f0604ce;

    public static final int sketch_email_not_verified_default_btn_bg_color = 0x7f0604cf;

    public static final int sketch_fab_pressed_color = 0x7f0604d0;

    public static final int sketch_header_alpha_black = 0x7f0604d1;

    public static final int sketch_holo_blue_color = 0x7f0604d2;

    public static final int sketch_info_book_background = 0x7f0604d3;

    public static final int sketch_lighter_gray = 0x7f0604d4;

    public static final int sketch_loader_bitmap_color = 0x7f0604d5;

    public static final int sketch_loader_caption_color = 0x7f0604d6;

    public static final int sketch_more_option_black_30 = 0x7f0604d7;

    public static final int sketch_more_option_white_60 = 0x7f0604d8;

    public static final int sketch_nav_drawer_menu_icon_color = 0x7f0604d9;

    public static final int sketch_nav_item_selected_color = 0x7f0604da;

    public static final int sketch_pastDayColor = 0x7f0604db;

    public static final int sketch_preview_circle_bg_clr = 0x7f0604dc;

    public static final int sketch_preview_circle_stroke_clr = 0x7f0604dd;

    public static final int sketch_purple_200 = 0x7f0604de;

    public static final int sketch_purple_500 = 0x7f0604df;

    public static final int sketch_purple_700 = 0x7f0604e0;

    public static final int sketch_quote_text_color = 0x7f0604e1;

    public static final int sketch_semi_transparent = 0x7f0604e2;

    public static final int sketch_separator = 0x7f0604e3;

    public static final int sketch_settings_separation_color = 0x7f0604e4;

    public static final int sketch_switch_color = 0x7f0604e5;

    public static final int sketch_teal_200 = 0x7f0604e6;

    public static final int sketch_teal_700 = 0x7f0604e7;

    public static final int sketch_title_color = 0x7f0604e8;

    public static final int sketch_transparent = 0x7f0604e9;

    public static final int teal_200 = 0x7f06050d;

    public static final int teal_700 = 0x7f06050e;

    public static final int wd_text_black_btn_color_selector = 0x7f06055f;

    private color() {}
  }

  public static final class dimen {
    public static final int activity_horizontal_margin = 0x7f070054;

    public static final int circle_preview_width = 0x7f070071;

    public static final int circular_view_offset = 0x7f070072;

    public static final int colorpicker_size_margin = 0x7f07007b;

    public static final int colorpicker_size_margin_tab = 0x7f07007c;

    public static final int dialog_audio_note_duration_text_size = 0x7f0700c9;

    public static final int dummy_canvas_height = 0x7f0700f7;

    public static final int editor_audio_attachment_snapshot_height = 0x7f0700fd;

    public static final int handdraw_bottom_layout_height = 0x7f070176;

    public static final int navigation_header_height = 0x7f07035f;

    public static final int navigation_new_ui_header_height = 0x7f070360;

    public static final int note_card_size = 0x7f070364;

    public static final int note_editor_tool_bar_height = 0x7f070369;

    public static final int note_list_item_height = 0x7f07036a;

    public static final int note_list_item_padding = 0x7f07036b;

    public static final int settings_default_note_color_margin_top = 0x7f0703b4;

    public static final int settings_default_note_color_recentlyused_padding = 0x7f0703b5;

    public static final int settings_default_note_color_vertical_spacing = 0x7f0703b6;

    public static final int sketch_activity_horizontal_margin = 0x7f0703d5;

    public static final int sketch_activity_vertical_margin = 0x7f0703d6;

    public static final int sketch_app_title_font_size = 0x7f0703d7;

    public static final int sketch_brush_margin = 0x7f0703d8;

    public static final int sketch_circle_preview_width = 0x7f0703d9;

    public static final int sketch_circular_view_offset = 0x7f0703da;

    public static final int sketch_circular_view_offset_for_fragments = 0x7f0703db;

    public static final int sketch_color_view_title_bar_height = 0x7f0703dc;

    public static final int sketch_colorpicker_popup_width = 0x7f0703dd;

    public static final int sketch_colorpicker_size_margin = 0x7f0703de;

    public static final int sketch_colorpicker_size_margin_tab = 0x7f0703df;

    public static final int sketch_colorpicker_txt_indicator_height = 0x7f0703e0;

    public static final int sketch_default_circle_indicator_radius = 0x7f0703e1;

    public static final int sketch_default_circle_indicator_stroke_width = 0x7f0703e2;

    public static final int sketch_dialog_audio_note_duration_text_size = 0x7f0703e3;

    public static final int sketch_dummy_canvas_height = 0x7f0703e4;

    public static final int sketch_editor_audio_attachment_snapshot_height = 0x7f0703e5;

    public static final int sketch_editor_screen_navigation_bar_height = 0x7f0703e6;

    public static final int sketch_handdraw_bottom_layout_height = 0x7f0703e7;

    public static final int sketch_note_book_height_chromebook = 0x7f0703e8;

    public static final int sketch_note_book_width_chromebook = 0x7f0703e9;

    public static final int sketch_note_card_size = 0x7f0703ea;

    public static final int sketch_note_card_size_chromebook = 0x7f0703eb;

    public static final int sketch_note_editor_tool_bar_height = 0x7f0703ec;

    public static final int sketch_note_list_item_height = 0x7f0703ed;

    public static final int sketch_note_list_item_padding = 0x7f0703ee;

    public static final int sketch_preview_brush_size = 0x7f0703ef;

    public static final int sketch_preview_circle_border = 0x7f0703f0;

    public static final int sketch_preview_circle_margin_left = 0x7f0703f1;

    public static final int sketch_preview_circle_margin_right = 0x7f0703f2;

    public static final int sketch_preview_circle_stroke = 0x7f0703f3;

    public static final int sketch_settings_default_note_color_border = 0x7f0703f4;

    public static final int sketch_settings_default_note_color_border_selected = 0x7f0703f5;

    public static final int sketch_settings_default_note_color_margin_top = 0x7f0703f6;

    public static final int sketch_settings_default_note_color_recentlyused_padding = 0x7f0703f7;

    public static final int sketch_settings_default_note_color_vertical_spacing = 0x7f0703f8;

    public static final int sketch_stroke_circle_diameter = 0x7f0703f9;

    public static final int sketch_tool_tip_height = 0x7f0703fa;

    public static final int sketch_tool_tip_width = 0x7f0703fb;

    public static final int sp_16 = 0x7f070403;

    public static final int sp_24 = 0x7f070407;

    public static final int stroke_circle_diameter = 0x7f07040a;

    public static final int tool_tip_height = 0x7f070414;

    public static final int tool_tip_width = 0x7f070415;

    private dimen() {}
  }

  public static final class drawable {
    public static final int brush_pencil = 0x7f0800aa;

    public static final int ic_arrow_back_white = 0x7f080154;

    public static final int ic_close_white_24dp = 0x7f080176;

    public static final int ic_color_palette = 0x7f080177;

    public static final int ic_done_black_24dp = 0x7f080184;

    public static final int ic_done_grey = 0x7f080187;

    public static final int ic_done_icon = 0x7f080188;

    public static final int ic_done_white_24dp = 0x7f080189;

    public static final int ic_erase_all = 0x7f08018c;

    public static final int ic_eraser_medium = 0x7f08018d;

    public static final int ic_eraser_thick = 0x7f08018e;

    public static final int ic_eraser_thin = 0x7f08018f;

    public static final int ic_keyboard_arrow_down_grey_24dp = 0x7f08019e;

    public static final int ic_marker_medium = 0x7f0801ac;

    public static final int ic_marker_medium_nib = 0x7f0801ad;

    public static final int ic_marker_thick = 0x7f0801ae;

    public static final int ic_marker_thick_nib = 0x7f0801af;

    public static final int ic_marker_thin = 0x7f0801b0;

    public static final int ic_marker_thin_nib = 0x7f0801b1;

    public static final int ic_outside_lock_black = 0x7f0801c0;

    public static final int ic_pen_medium = 0x7f0801c2;

    public static final int ic_pen_medium_nib = 0x7f0801c3;

    public static final int ic_pen_thick = 0x7f0801c4;

    public static final int ic_pen_thick_nib = 0x7f0801c5;

    public static final int ic_pen_thin = 0x7f0801c6;

    public static final int ic_pen_thin_nib = 0x7f0801c7;

    public static final int ic_pencil_medium = 0x7f0801c8;

    public static final int ic_pencil_medium_nib = 0x7f0801c9;

    public static final int ic_pencil_thick = 0x7f0801ca;

    public static final int ic_pencil_thick_nib = 0x7f0801cb;

    public static final int ic_pencil_thin = 0x7f0801cc;

    public static final int ic_pencil_thin_nib = 0x7f0801cd;

    public static final int ic_redo = 0x7f0801dc;

    public static final int ic_tick = 0x7f0801f6;

    public static final int ic_tilt = 0x7f0801fa;

    public static final int ic_undo = 0x7f0801ff;

    public static final int icn_rotate = 0x7f080225;

    public static final int pencil_1 = 0x7f0802f5;

    public static final int pencil_2 = 0x7f0802f6;

    public static final int pencil_3 = 0x7f0802f7;

    public static final int pencil_4 = 0x7f0802f8;

    public static final int pencil_5 = 0x7f0802f9;

    public static final int pencil_6 = 0x7f0802fa;

    public static final int pencil_7 = 0x7f0802fb;

    public static final int pencil_8 = 0x7f0802fc;

    private drawable() {}
  }

  public static final class font {
    public static final int zoho_puvi_bold = 0x7f090005;

    public static final int zoho_puvi_light = 0x7f090006;

    public static final int zoho_puvi_medium = 0x7f090007;

    public static final int zoho_puvi_regular = 0x7f090008;

    public static final int zoho_puvi_semibold = 0x7f090009;

    private font() {}
  }

  public static final class id {
    public static final int add_note_sync_snackbar_container = 0x7f0a00ae;

    public static final int appbar_scribble = 0x7f0a00f8;

    public static final int black_transparent_shadow = 0x7f0a012f;

    public static final int brush_mainlayout = 0x7f0a0156;

    public static final int clear_all = 0x7f0a01ac;

    public static final int color = 0x7f0a01c8;

    public static final int color_grid_layout = 0x7f0a01cd;

    public static final int color_grid_view = 0x7f0a01ce;

    public static final int color_picker = 0x7f0a01d2;

    public static final int color_picker_layout = 0x7f0a01d3;

    public static final int color_picker_linear_layout = 0x7f0a01d4;

    public static final int color_picker_title_bar = 0x7f0a01d5;

    public static final int color_recently_used_grid = 0x7f0a01d6;

    public static final int color_view = 0x7f0a01d8;

    public static final int container = 0x7f0a01fe;

    public static final int current_brush_view = 0x7f0a022a;

    public static final int default_note_color_preview = 0x7f0a0245;

    public static final int drop_down_arrow = 0x7f0a029b;

    public static final int dummyCanvas = 0x7f0a02a0;

    public static final int dummy_paintview_mainlayout = 0x7f0a02a3;

    public static final int entire_brush_layout = 0x7f0a02cb;

    public static final int eraser = 0x7f0a02ce;

    public static final int eraser_all = 0x7f0a02cf;

    public static final int fullscreen_exit = 0x7f0a03bb;

    public static final int handdraw_parent_layout = 0x7f0a03f0;

    public static final int highlighter = 0x7f0a0406;

    public static final int id_tap_to_unlock_view = 0x7f0a0414;

    public static final int indicator = 0x7f0a0442;

    public static final int item_tick = 0x7f0a049f;

    public static final int iv_color = 0x7f0a04aa;

    public static final int iv_eraser = 0x7f0a04ab;

    public static final int iv_marker_body = 0x7f0a04ad;

    public static final int iv_marker_nib = 0x7f0a04ae;

    public static final int iv_pen_body = 0x7f0a04b1;

    public static final int iv_pen_nib = 0x7f0a04b2;

    public static final int iv_pencil_body = 0x7f0a04b3;

    public static final int iv_pencil_nib = 0x7f0a04b4;

    public static final int ll_circle_seek = 0x7f0a0513;

    public static final int locked_view = 0x7f0a051f;

    public static final int locked_view_container = 0x7f0a0520;

    public static final int note_root_container = 0x7f0a0618;

    public static final int pager = 0x7f0a067a;

    public static final int paintView = 0x7f0a067b;

    public static final int paint_bg_view = 0x7f0a067c;

    public static final int pen = 0x7f0a0694;

    public static final int pencil = 0x7f0a0695;

    public static final int redo = 0x7f0a0720;

    public static final int rotate = 0x7f0a0756;

    public static final int selected_brush = 0x7f0a07b0;

    public static final int sketchColorLayout = 0x7f0a0817;

    public static final int sketchColorView = 0x7f0a0818;

    public static final int sketch_note_color_picker_container = 0x7f0a0819;

    public static final int sketch_note_color_picker_done_btn = 0x7f0a081a;

    public static final int sketch_note_color_picker_reset = 0x7f0a081b;

    public static final int slide_anim_layout = 0x7f0a0820;

    public static final int snack_holder = 0x7f0a0825;

    public static final int stroke_circle_view = 0x7f0a0865;

    public static final int stroke_seekbar = 0x7f0a0866;

    public static final int stroke_width_container = 0x7f0a0867;

    public static final int text_save = 0x7f0a08ea;

    public static final int tick_image = 0x7f0a08ff;

    public static final int toolbar_scribble = 0x7f0a0923;

    public static final int undo = 0x7f0a0968;

    public static final int zoom_view = 0x7f0a0a05;

    private id() {}
  }

  public static final class integer {
    public static final int sketch_note_color_column_counts = 0x7f0b0069;

    public static final int sketch_value_bar_touch_margin_left = 0x7f0b006a;

    public static final int sketch_value_bar_touch_margin_right = 0x7f0b006b;

    public static final int sketch_value_slider_height_adjust = 0x7f0b006c;

    public static final int sketch_value_slider_width = 0x7f0b006d;

    public static final int sketch_wheel_padding = 0x7f0b006e;

    private integer() {}
  }

  public static final class layout {
    public static final int main_activity = 0x7f0d00d8;

    public static final int main_fragment = 0x7f0d00d9;

    public static final int sketch_brush_layout = 0x7f0d0163;

    public static final int sketch_color_picker_layout = 0x7f0d0164;

    public static final int sketch_colorpicker_pager_item = 0x7f0d0165;

    public static final int sketch_controls_layout = 0x7f0d0166;

    public static final int sketch_default_note_color_recents_grid_item = 0x7f0d0167;

    public static final int sketch_default_note_color_view = 0x7f0d0168;

    public static final int sketch_strokewidth_layout = 0x7f0d0169;

    private layout() {}
  }

  public static final class string {
    public static final int wd_fab_scribble = 0x7f14096a;

    public static final int wd_keep_changes = 0x7f14097c;

    public static final int wd_scribble_discard = 0x7f1409b2;

    public static final int wd_scribble_discard_dialog_title = 0x7f1409b3;

    public static final int wd_scribble_done = 0x7f1409b4;

    public static final int wd_scribble_erase_all = 0x7f1409b5;

    public static final int wd_scribble_recently_used = 0x7f1409b6;

    public static final int wd_scribble_reset = 0x7f1409b7;

    public static final int wd_scribble_save = 0x7f1409b8;

    public static final int wd_scribble_save_alert = 0x7f1409b9;

    private string() {}
  }

  public static final class style {
    public static final int AlertDialogTheme = 0x7f150009;

    public static final int AppDialogTheme = 0x7f150014;

    public static final int DialogBodyTextStyle = 0x7f15012e;

    public static final int DialogTitleTextStyle = 0x7f15012f;

    public static final int NegativeButtonStyle = 0x7f150174;

    public static final int NeutralButtonStyle = 0x7f150175;

    public static final int PositiveButtonStyle = 0x7f150187;

    public static final int PositiveButtonStyleRed = 0x7f150188;

    public static final int SketchAppBottomSheetDialogTheme = 0x7f1501f5;

    public static final int SketchAppFullScreen = 0x7f1501f6;

    public static final int SketchAppModalStyle = 0x7f1501f7;

    public static final int SketchAppTheme = 0x7f1501f8;

    public static final int SketchAppTheme_NoActionBar = 0x7f1501f9;

    public static final int SketchDrawerArrowStyle = 0x7f1501fa;

    public static final int SketchFullScreen = 0x7f1501fb;

    public static final int SlideBottomTopAnimation = 0x7f1501fc;

    public static final int Theme_Scribble = 0x7f1502e1;

    public static final int Theme_Zoho_workdrive_android = 0x7f1502e3;

    public static final int Widget = 0x7f150353;

    public static final int Widget_Scribble_Button_TextButton_Toolbar_Black = 0x7f1504ba;

    public static final int Widget_Scribble_CardView = 0x7f1504bb;

    public static final int Widget_Scribble_TextView_Move = 0x7f1504bc;

    public static final int alert_dialog_animation = 0x7f1504d5;

    public static final int boldText = 0x7f1504de;

    public static final int dialog_animation = 0x7f1504e0;

    private style() {}
  }

  public static final class styleable {
    public static final int[] CustomEditText;

    public static final int CustomEditText_customfont = 0x00000000;

    public static final int[] SketchCirclePageIndicator;

    public static final int SketchCirclePageIndicator_android_background = 0x00000001;

    public static final int SketchCirclePageIndicator_android_orientation = 0x00000000;

    public static final int SketchCirclePageIndicator_centered = 0x00000002;

    public static final int SketchCirclePageIndicator_fillColor = 0x00000003;

    public static final int SketchCirclePageIndicator_pageColor = 0x00000004;

    public static final int SketchCirclePageIndicator_radius = 0x00000005;

    public static final int SketchCirclePageIndicator_snap = 0x00000006;

    public static final int SketchCirclePageIndicator_strokeColor = 0x00000007;

    public static final int SketchCirclePageIndicator_strokeWidth = 0x00000008;

    public static final int[] SketchCircularView;

    public static final int SketchCircularView_set_AngleEnd = 0x00000000;

    public static final int SketchCircularView_set_AngleStart = 0x00000001;

    public static final int SketchCircularView_set_BackgroundColor = 0x00000002;

    public static final int SketchCircularView_set_BorderColor = 0x00000003;

    public static final int SketchCircularView_set_BorderWidth = 0x00000004;

    public static final int SketchCircularView_set_Radius = 0x00000005;

    public static final int SketchCircularView_set_RadiusOffset = 0x00000006;

    public static final int[] SketchColorsForThemes;

    public static final int SketchColorsForThemes_actionBarBgColor = 0x00000000;

    public static final int SketchColorsForThemes_actionBarTextColor = 0x00000001;

    public static final int SketchColorsForThemes_application_background_color = 0x00000002;

    public static final int SketchColorsForThemes_attr_white_dark_color = 0x00000003;

    public static final int SketchColorsForThemes_bottom_bar_bg_color = 0x00000004;

    public static final int SketchColorsForThemes_closeBtn = 0x00000005;

    public static final int SketchColorsForThemes_commonTextColor = 0x00000006;

    public static final int SketchColorsForThemes_datePickerSelectionColor = 0x00000007;

    public static final int SketchColorsForThemes_dividerColor = 0x00000008;

    public static final int SketchColorsForThemes_dont_ask_bg_color = 0x00000009;

    public static final int SketchColorsForThemes_dont_show_again_bg = 0x0000000a;

    public static final int SketchColorsForThemes_dont_show_again_text_color = 0x0000000b;

    public static final int SketchColorsForThemes_drawerMenuIconColor = 0x0000000c;

    public static final int SketchColorsForThemes_emailVerifyBg = 0x0000000d;

    public static final int SketchColorsForThemes_emailVerifyBtnColor = 0x0000000e;

    public static final int SketchColorsForThemes_email_not_verified_btn_bg = 0x0000000f;

    public static final int SketchColorsForThemes_feedback_attachment_bg = 0x00000010;

    public static final int SketchColorsForThemes_feedback_edittext_bg = 0x00000011;

    public static final int SketchColorsForThemes_info_book_bg = 0x00000012;

    public static final int SketchColorsForThemes_leftChevron = 0x00000013;

    public static final int SketchColorsForThemes_menuItemColor = 0x00000014;

    public static final int SketchColorsForThemes_navDrawerItemColor = 0x00000015;

    public static final int SketchColorsForThemes_nav_bg_color = 0x00000016;

    public static final int SketchColorsForThemes_nav_drawer_highlight_color = 0x00000017;

    public static final int SketchColorsForThemes_note_quote_text_color = 0x00000018;

    public static final int SketchColorsForThemes_pastDayColor = 0x00000019;

    public static final int SketchColorsForThemes_rating_bg_color = 0x0000001a;

    public static final int SketchColorsForThemes_rightChevron = 0x0000001b;

    public static final int SketchColorsForThemes_search_list_divider_color = 0x0000001c;

    public static final int SketchColorsForThemes_settings_btn_divider_color = 0x0000001d;

    public static final int SketchColorsForThemes_settings_separation_color = 0x0000001e;

    public static final int SketchColorsForThemes_swipe_controls_icon_color = 0x0000001f;

    public static final int SketchColorsForThemes_tagBackgroundColor = 0x00000020;

    public static final int SketchColorsForThemes_tagCheckedBackgroundColor = 0x00000021;

    public static final int SketchColorsForThemes_textEnableDisableColor = 0x00000022;

    public static final int SketchColorsForThemes_twitterFeedBackground = 0x00000023;

    public static final int SketchColorsForThemes_white_black_transparent_bg = 0x00000024;

    public static final int[] SketchCoverIconImageView;

    public static final int SketchCoverIconImageView_android_scaleType = 0x00000000;

    public static final int SketchCoverIconImageView_sriv_border_color = 0x00000001;

    public static final int SketchCoverIconImageView_sriv_border_width = 0x00000002;

    public static final int SketchCoverIconImageView_sriv_left_bottom_corner_radius = 0x00000003;

    public static final int SketchCoverIconImageView_sriv_left_top_corner_radius = 0x00000004;

    public static final int SketchCoverIconImageView_sriv_oval = 0x00000005;

    public static final int SketchCoverIconImageView_sriv_right_bottom_corner_radius = 0x00000006;

    public static final int SketchCoverIconImageView_sriv_right_top_corner_radius = 0x00000007;

    public static final int[] SketchViewPagerIndicator;

    public static final int SketchViewPagerIndicator_circlePageIndicatorStyle = 0x00000000;

    public static final int SketchViewPagerIndicator_iconPageIndicatorStyle = 0x00000001;

    public static final int SketchViewPagerIndicator_tabPageIndicatorStyle = 0x00000002;

    private styleable() {}

    static {
      CustomEditText = new int[]{ 0x7f04016b };
      SketchCirclePageIndicator = new int[]{ 0x010100c4, 0x010100d4, 0x7f0400b7, 0x7f0401f6, 0x7f0403c2, 0x7f0403fe,
          0x7f040490, 0x7f0404b7, 0x7f0404b8 };
      SketchCircularView = new int[]{ 0x7f040442, 0x7f040443, 0x7f040444, 0x7f040445, 0x7f040446, 0x7f040447, 0x7f040448 };
      SketchColorsForThemes = new int[]{ 0x7f040003, 0x7f04000d, 0x7f04003d, 0x7f04004b, 0x7f040084, 0x7f0400f2, 0x7f040131,
          0x7f04016e, 0x7f04018d, 0x7f040194, 0x7f040195, 0x7f040196, 0x7f0401a7, 0x7f0401b5, 0x7f0401b6, 0x7f0401b7,
          0x7f0401f4, 0x7f0401f5, 0x7f04026b, 0x7f0402eb, 0x7f04035c, 0x7f04039a, 0x7f04039c, 0x7f04039d, 0x7f0403ab,
          0x7f0403cb, 0x7f040403, 0x7f040413, 0x7f040439, 0x7f04044a, 0x7f04044b, 0x7f0404cc, 0x7f0404f2, 0x7f0404f3,
          0x7f040528, 0x7f040589, 0x7f0405a5 };
      SketchCoverIconImageView = new int[]{ 0x0101011d, 0x7f04049c, 0x7f04049d, 0x7f04049e, 0x7f04049f, 0x7f0404a0,
          0x7f0404a1, 0x7f0404a2 };
      SketchViewPagerIndicator = new int[]{ 0x7f0400e0, 0x7f040253, 0x7f0404ea };
    }
  }
}
