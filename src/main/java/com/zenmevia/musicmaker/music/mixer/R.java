package com.zenmevia.musicmaker.music.mixer;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int afc_pkey_display_remember_last_location_def=0x7f090003;
        public static final int afc_pkey_display_show_time_for_old_days_def=0x7f090002;
        public static final int afc_pkey_display_show_time_for_old_days_this_year_def=0x7f090001;
        public static final int afc_pkey_display_sort_ascending_def=0x7f090000;
    }
    public static final class color {
        public static final int afc_border_line_dark=0x7f050000;
    }
    public static final class dimen {
        public static final int afc_10dp=0x7f060002;
        public static final int afc_15dp=0x7f060001;
        public static final int afc_30dp=0x7f060000;
        public static final int afc_5dp=0x7f060003;
        public static final int afc_button_location_max_width=0x7f060004;
        public static final int afc_button_location_min_width=0x7f060005;
        public static final int afc_button_navigators_min_height=0x7f060009;
        public static final int afc_button_ok_saveas_size=0x7f06000a;
        public static final int afc_context_menu_item_padding_left=0x7f060006;
        public static final int afc_single_button_min_width=0x7f060007;
        public static final int afc_thumbnail_size=0x7f06000b;
        public static final int afc_viewgroup_button_locations_bottom_divider_height=0x7f060008;
    }
    public static final class drawable {
        public static final int afc_button_location_dark_pressed=0x7f020000;
        public static final int afc_button_navi_left=0x7f020001;
        public static final int afc_button_navi_left_disabled=0x7f020002;
        public static final int afc_button_navi_left_pressed=0x7f020003;
        public static final int afc_button_navi_right=0x7f020004;
        public static final int afc_button_navi_right_disabled=0x7f020005;
        public static final int afc_button_navi_right_pressed=0x7f020006;
        public static final int afc_button_ok_saveas=0x7f020007;
        public static final int afc_button_ok_saveas_pressed=0x7f020008;
        public static final int afc_context_menu_item_divider=0x7f020009;
        public static final int afc_file=0x7f02000a;
        public static final int afc_file_audio=0x7f02000b;
        public static final int afc_file_compressed=0x7f02000c;
        public static final int afc_file_image=0x7f02000d;
        public static final int afc_file_plain_text=0x7f02000e;
        public static final int afc_file_video=0x7f02000f;
        public static final int afc_folder=0x7f020010;
        public static final int afc_ic_menu_gridview=0x7f020011;
        public static final int afc_ic_menu_home=0x7f020012;
        public static final int afc_ic_menu_listview=0x7f020013;
        public static final int afc_ic_menu_reload=0x7f020014;
        public static final int afc_ic_menu_sort_by_date_asc=0x7f020015;
        public static final int afc_ic_menu_sort_by_date_desc=0x7f020016;
        public static final int afc_ic_menu_sort_by_name_asc=0x7f020017;
        public static final int afc_ic_menu_sort_by_name_desc=0x7f020018;
        public static final int afc_ic_menu_sort_by_size_asc=0x7f020019;
        public static final int afc_ic_menu_sort_by_size_desc=0x7f02001a;
        public static final int afc_selector_button_location_dark=0x7f02001b;
        public static final int afc_selector_button_navi_left=0x7f02001c;
        public static final int afc_selector_button_navi_right=0x7f02001d;
        public static final int afc_selector_button_ok_saveas=0x7f02001e;
        public static final int afc_view_locations_divider_dark=0x7f02001f;
        public static final int ic_launcher=0x7f020020;
    }
    public static final class id {
        public static final int afc_context_menu_view_listview_menu=0x7f0c0000;
        public static final int afc_file_item_checkbox_selection=0x7f0c0014;
        public static final int afc_file_item_imageview_icon=0x7f0c0011;
        public static final int afc_file_item_textview_file_info=0x7f0c0013;
        public static final int afc_file_item_textview_filename=0x7f0c0012;
        public static final int afc_filechooser_activity_button_go_back=0x7f0c0002;
        public static final int afc_filechooser_activity_button_go_forward=0x7f0c0003;
        public static final int afc_filechooser_activity_button_ok=0x7f0c0010;
        public static final int afc_filechooser_activity_footer_view_divider=0x7f0c000d;
        public static final int afc_filechooser_activity_header_view_divider=0x7f0c0007;
        public static final int afc_filechooser_activity_menugroup_editor=0x7f0c0023;
        public static final int afc_filechooser_activity_menugroup_navigator=0x7f0c001c;
        public static final int afc_filechooser_activity_menugroup_sorter=0x7f0c001f;
        public static final int afc_filechooser_activity_menugroup_view=0x7f0c0021;
        public static final int afc_filechooser_activity_menuitem_home=0x7f0c001d;
        public static final int afc_filechooser_activity_menuitem_new_folder=0x7f0c0024;
        public static final int afc_filechooser_activity_menuitem_reload=0x7f0c001e;
        public static final int afc_filechooser_activity_menuitem_sort=0x7f0c0020;
        public static final int afc_filechooser_activity_menuitem_switch_viewmode=0x7f0c0022;
        public static final int afc_filechooser_activity_textview_full_dir_name=0x7f0c0008;
        public static final int afc_filechooser_activity_textview_saveas_filename=0x7f0c000f;
        public static final int afc_filechooser_activity_view_files_container=0x7f0c000b;
        public static final int afc_filechooser_activity_view_files_footer_view=0x7f0c000c;
        public static final int afc_filechooser_activity_view_locations=0x7f0c0006;
        public static final int afc_filechooser_activity_view_locations_container=0x7f0c0005;
        public static final int afc_filechooser_activity_viewgroup_button_locations=0x7f0c0004;
        public static final int afc_filechooser_activity_viewgroup_files=0x7f0c0009;
        public static final int afc_filechooser_activity_viewgroup_footer=0x7f0c000e;
        public static final int afc_filechooser_activity_viewgroup_footer_container=0x7f0c000a;
        public static final int afc_filechooser_activity_viewgroup_header=0x7f0c0001;
        public static final int afc_settings_sort_view_button_sort_by_date_asc=0x7f0c0019;
        public static final int afc_settings_sort_view_button_sort_by_date_desc=0x7f0c001a;
        public static final int afc_settings_sort_view_button_sort_by_name_asc=0x7f0c0015;
        public static final int afc_settings_sort_view_button_sort_by_name_desc=0x7f0c0016;
        public static final int afc_settings_sort_view_button_sort_by_size_asc=0x7f0c0017;
        public static final int afc_settings_sort_view_button_sort_by_size_desc=0x7f0c0018;
        public static final int afc_simple_text_input_view_text1=0x7f0c001b;
    }
    public static final class integer {
        public static final int afc_pkey_display_sort_type_def=0x7f080001;
        public static final int afc_pkey_display_view_type_def=0x7f080000;
    }
    public static final class layout {
        public static final int afc_button_location=0x7f030000;
        public static final int afc_context_menu_tiem=0x7f030001;
        public static final int afc_context_menu_view=0x7f030002;
        public static final int afc_file_chooser=0x7f030003;
        public static final int afc_file_item=0x7f030004;
        public static final int afc_gridview_files=0x7f030005;
        public static final int afc_listview_files=0x7f030006;
        public static final int afc_settings_sort_view=0x7f030007;
        public static final int afc_simple_text_input_view=0x7f030008;
        public static final int afc_view_locations_divider=0x7f030009;
        public static final int main=0x7f03000a;
    }
    public static final class menu {
        public static final int afc_file_chooser_activity=0x7f0b0000;
    }
    public static final class raw {
        public static final int synth=0x7f040000;
    }
    public static final class string {
        public static final int afc_cmd_advanced_selection_all=0x7f070008;
        public static final int afc_cmd_advanced_selection_invert=0x7f070009;
        public static final int afc_cmd_advanced_selection_none=0x7f07000a;
        public static final int afc_cmd_clear=0x7f07000b;
        public static final int afc_cmd_grid_view=0x7f07000c;
        public static final int afc_cmd_home=0x7f07000d;
        public static final int afc_cmd_list_view=0x7f07000e;
        public static final int afc_cmd_new_folder=0x7f07000f;
        public static final int afc_cmd_reload=0x7f070010;
        public static final int afc_cmd_remove_from_list=0x7f070011;
        public static final int afc_cmd_select_all_files=0x7f070012;
        public static final int afc_cmd_select_all_folders=0x7f070013;
        public static final int afc_cmd_sort=0x7f070014;
        public static final int afc_ellipsize=0x7f070015;
        public static final int afc_file=0x7f070016;
        public static final int afc_folder=0x7f070017;
        public static final int afc_hint_double_tap_to_select_file=0x7f070018;
        public static final int afc_hint_folder_name=0x7f070019;
        public static final int afc_hint_save_as_filename=0x7f07001a;
        public static final int afc_lib_name=0x7f070007;
        public static final int afc_msg_app_doesnot_have_permission_to_create_files=0x7f07001b;
        public static final int afc_msg_app_doesnot_have_permission_to_delete_files=0x7f07001c;
        public static final int afc_msg_cancelled=0x7f07001d;
        public static final int afc_msg_cannot_connect_to_file_provider_service=0x7f07001e;
        public static final int afc_msg_done=0x7f07001f;
        public static final int afc_msg_empty=0x7f070020;
        public static final int afc_msg_filename_is_empty=0x7f070021;
        public static final int afc_msg_loading=0x7f070022;
        public static final int afc_pkey_display_last_location=0x7f070006;
        public static final int afc_pkey_display_remember_last_location=0x7f070005;
        public static final int afc_pkey_display_show_time_for_old_days=0x7f070004;
        public static final int afc_pkey_display_show_time_for_old_days_this_year=0x7f070003;
        public static final int afc_pkey_display_sort_ascending=0x7f070002;
        public static final int afc_pkey_display_sort_type=0x7f070001;
        public static final int afc_pkey_display_view_type=0x7f070000;
        public static final int afc_pmsg_cannot_access_dir=0x7f070023;
        public static final int afc_pmsg_cannot_create_folder=0x7f070024;
        public static final int afc_pmsg_cannot_delete_file=0x7f070025;
        public static final int afc_pmsg_confirm_delete_file=0x7f070026;
        public static final int afc_pmsg_confirm_replace_file=0x7f070027;
        public static final int afc_pmsg_deleting_file=0x7f070028;
        public static final int afc_pmsg_file_has_been_deleted=0x7f070029;
        public static final int afc_pmsg_filename_is_directory=0x7f07002a;
        public static final int afc_pmsg_filename_is_invalid=0x7f07002b;
        public static final int afc_pmsg_max_file_count_allowed=0x7f07002c;
        public static final int afc_pmsg_unknown_error=0x7f07002d;
        public static final int afc_pmsg_xxx_items=0x7f07002e;
        public static final int afc_root=0x7f07002f;
        public static final int afc_title_advanced_selection=0x7f070030;
        public static final int afc_title_alert=0x7f070031;
        public static final int afc_title_choose_directories=0x7f070032;
        public static final int afc_title_choose_files=0x7f070033;
        public static final int afc_title_choose_files_and_directories=0x7f070034;
        public static final int afc_title_confirmation=0x7f070035;
        public static final int afc_title_date=0x7f070036;
        public static final int afc_title_error=0x7f070037;
        public static final int afc_title_history=0x7f070038;
        public static final int afc_title_info=0x7f070039;
        public static final int afc_title_name=0x7f07003a;
        public static final int afc_title_save_as=0x7f07003b;
        public static final int afc_title_size=0x7f07003c;
        public static final int afc_title_sort_by=0x7f07003d;
        public static final int afc_yesterday=0x7f07003e;
        public static final int app_name=0x7f07003f;
    }
    public static final class style {
        public static final int afc_button_location=0x7f0a0002;
        public static final int afc_button_navi_left=0x7f0a0000;
        public static final int afc_button_navi_right=0x7f0a0001;
    }
}
