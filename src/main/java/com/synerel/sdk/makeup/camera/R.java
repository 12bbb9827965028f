package com.synerel.sdk.makeup.camera;

public final class R {
    public static final class color {
        public static final int vs_sdk_camera_vip_primary_color = 2131689916;
        public static final int vs_sdk_camera_overlay_bg = 2131689914;
        public static final int vs_sdk_camera_overlay_bg_v2 = 2131689915;
        public static final int vs_sdk_camera_vip_primary_color_inverse = 2131689917;
        public static final int vs_sdk_camera_vip_setting_shadow_color = 2131689918;
        public static final int vs_sdk_makeup_app_share_bg = 2131689919;
        public static final int vs_sdk_makeup_app_share_textcolor = 2131689921;
        public static final int vs_sdk_makeup_app_share_product_name_textcolor = 2131689920;
    }
    
    public static final class dimen {
        public static final int vs_sdk_camera_common_vspacing_v2 = 2131362244;
        public static final int vs_sdk_camera_common_hspacing_v2 = 2131362242;
        public static final int vs_sdk_camera_bottom_hpadding_v2 = 2131362233;
        public static final int vs_sdk_camera_bottom_vpadding_v2 = 2131362240;
        public static final int vs_sdk_camera_bottom_hpadding = 2131362232;
        public static final int vs_sdk_camera_bottom_vpadding = 2131362239;
        public static final int vs_sdk_camera_common_hspacing = 2131362241;
        public static final int vs_sdk_camera_common_vspacing = 2131362243;
        public static final int vs_sdk_camera_header_item_width_v2 = 2131362253;
        public static final int vs_sdk_camera_header_item_height_v2 = 2131362247;
        public static final int vs_sdk_camera_header_item_hpadding = 2131362248;
        public static final int vs_sdk_camera_header_item_hpadding_v2 = 2131362249;
        public static final int vs_sdk_camera_setting_shadow_dx = 2131362254;
        public static final int vs_sdk_camera_setting_shadow_dy = 2131362255;
        public static final int vs_sdk_camera_setting_shadow_radius = 2131362256;
        public static final int vs_sdk_camera_bottom_item_width = 2131362235;
        public static final int vs_sdk_camera_bottom_subitem_width = 2131362238;
        public static final int vs_sdk_camera_bottom_subitem_share_space = 2131362237;
        public static final int vs_sdk_camera_bottom_subitem_height = 2131362236;
        public static final int vs_sdk_camera_bottom_item_height = 2131362234;
        public static final int vs_sdk_camera_bottom_bg_height = 2131362226;
        public static final int vs_sdk_camera_bottom_confirm_item_textsize = 2131362230;
        public static final int vs_sdk_camera_bottom_confirm_item_height_2 = 2131362229;
        public static final int vs_sdk_camera_bottom_confirm_item_height = 2131362228;
        public static final int vs_sdk_camera_bottom_confirm_item_bg_corner = 2131362227;
        public static final int vs_sdk_camera_bottom_confirm_item_width = 2131362231;
        public static final int vs_sdk_overlay_setting_hspacing = 2131362281;
        public static final int vs_sdk_overlay_setting_label_textsize_v2 = 2131362282;
        public static final int vs_sdk_overlay_setting_main_label_textsize = 2131362285;
        public static final int vs_sdk_overlay_setting_main_hint_size = 2131362283;
        public static final int vs_sdk_overlay_setting_main_radius = 2131362286;
        public static final int vs_sdk_overlay_setting_main_vpadding = 2131362294;
        public static final int vs_sdk_overlay_setting_main_hpadding = 2131362284;
        public static final int vs_sdk_overlay_setting_main_seekbar_thumb_height = 2131362289;
        public static final int vs_sdk_overlay_setting_main_seekbar_hspacing = 2131362287;
        public static final int vs_sdk_overlay_setting_main_seekbar_thumb_halfwidth = 2131362288;
        public static final int vs_sdk_overlay_setting_main_seekbar_thumb_radius = 2131362290;
        public static final int vs_sdk_overlay_setting_main_seekbar_thumb_width = 2131362291;
        public static final int vs_sdk_overlay_setting_main_seekbar_track_height = 2131362292;
        public static final int vs_sdk_overlay_setting_main_seekbar_track_radius = 2131362293;

        public static final int vs_sdk_makeup_app_share_vspacing = 2131362278;
        public static final int vs_sdk_makeup_app_share_hspacing = 2131362272;
        public static final int vs_sdk_makeup_app_share_watermark_small_textsize = 2131362279;
        public static final int vs_sdk_makeup_app_share_watermark_textsize = 2131362280;
        public static final int vs_sdk_makeup_app_share_text_vspacing = 2131362277;
        public static final int vs_sdk_makeup_app_share_product_name_width = 2131362275;
        public static final int vs_sdk_makeup_app_share_product_name_textsize = 2131362274;
        public static final int vs_sdk_makeup_app_share_product_image_maxwidth = 2131362273;
        public static final int vs_sdk_makeup_app_share_product_qrcode_size = 2131362276;
        public static final int vs_sdk_camera_header_bg_height = 2131362245;
        public static final int vs_sdk_camera_header_item_height = 2131362246;
        public static final int vs_sdk_camera_header_item_vpadding = 2131362250;
        public static final int vs_sdk_camera_header_item_vpadding_v2 = 2131362251;
        public static final int vs_sdk_camera_header_item_width = 2131362252;
    }

    public static final class drawable {
        public static final int vs_sdk_camera_bottom_capture_v2_selector = 2130838627;
        public static final int vs_sdk_camera_header_close_v2 = 2130838631;
        public static final int vs_sdk_camera_bottom_beauty_switch_selected_v2 = 2130838619;
        public static final int vs_sdk_camera_bottom_beauty_switch_normal_v2 = 2130838618;
        public static final int vs_sdk_camera_vip_bottom_cancel_v2 = 2130838644;
        public static final int vs_sdk_camera_bottom_beauty_switch_v2_selector = 2130838620;
        public static final int vs_sdk_camera_vip_bottom_save_v2_selector = 2130838648;
        public static final int vs_sdk_camera_header_switch_camera_v2_selector = 2130838640;
        public static final int vs_sdk_camera_header_close_v2_selector = 2130838632;
        public static final int vs_sdk_camera_bottom_capture_v2 = 2130838626;
        public static final int vs_sdk_camera_vip_bottom_cancel_v2_selector = 2130838645;
        public static final int vs_sdk_makeup_app_addcart_v2_selector = 2130838663;
        public static final int vs_sdk_camera_header_share_v2_selector = 2130838636;
        public static final int vs_sdk_camera_vip_bottom_save_bg = 2130838646;
        public static final int vs_sdk_lip_setting_seekbar_thumb_v2 = 2130838651;
        public static final int vs_sdk_lip_setting_seekbar_track_v2 = 2130838659;
        public static final int vs_sdk_lip_setting_seekbar_track_progress_v2 = 2130838657;
        public static final int vs_sdk_camera_vip_bottom_cancel_bg = 2130838643;
        public static final int vs_sdk_camera_vip_bottom_save_v2 = 2130838647;
        public static final int vs_sdk_makeup_app_addcart_v2 = 2130838662;
        public static final int vs_sdk_camera_header_switch_camera_v2 = 2130838639;
        public static final int vs_sdk_camera_header_share_v2 = 2130838635;
        public static final int vs_sdk_camera_header_menu_selector = 2130838634;
        public static final int vs_sdk_camera_header_switch_camera_selector = 2130838638;
        public static final int vs_sdk_camera_bottom_cancel_selector = 2130838623;
        public static final int vs_sdk_lip_setting_main_bg = 2130838649;
        public static final int vs_sdk_lip_setting_seekbar_thumb = 2130838650;
        public static final int vs_sdk_lip_setting_seekbar_track = 2130838652;
        public static final int vs_sdk_lip_setting_seekbar_track_progress = 2130838656;
        public static final int vs_sdk_lip_setting_seekbar_track_background = 2130838653;
        public static final int vs_sdk_camera_share = 2130838641;
        public static final int vs_sdk_camera_bottom_save = 2130838628;
        public static final int vs_sdk_camera_bottom_capture = 2130838624;
        public static final int vs_sdk_camera_bottom_capture_selector = 2130838625;
        public static final int vs_sdk_camera_bottom_save_selector = 2130838629;
        public static final int vs_sdk_camera_bottom_bg = 2130838621;
        public static final int vs_sdk_camera_bottom_cancel = 2130838622;
        public static final int vs_sdk_camera_header_bg = 2130838630;
        public static final int vs_sdk_camera_header_menu = 2130838633;
        public static final int vs_sdk_camera_header_switch_camera = 2130838637;
        public static final int vs_sdk_camera_share_selector = 2130838642;
        public static final int vs_sdk_makeup_app_addcart = 2130838660;
        public static final int vs_sdk_makeup_app_addcart_selector = 2130838661;
        public static final int vs_sdk_lip_setting_seekbar_track_bg_v2 = 2130838654;
        public static final int vs_sdk_lip_setting_seekbar_track_p_v2 = 2130838655;
        public static final int vs_sdk_lip_setting_seekbar_track_secp_v2 = 2130838658;
    }
    
    public static final class style {
        public static final int VSSDKCamera_HeaderItem = 2131493395;
        public static final int VSSDKCamera_HeaderBarV2 = 2131493394;
        public static final int VSSDKCamera_Share = 2131493408;
        public static final int VSSDKCamera_Share_WaterMark = 2131493410;
        public static final int VSSDKCamera_Share_WaterMark_Small = 2131493411;
        public static final int VSSDKCamera_Base = 2131493352;
        public static final int VSSDKCamera_SettingSeekBarV2 = 2131493407;
        public static final int VSSDKCamera_HeaderItemV2 = 2131493396;
        public static final int VSSDKCamera_SettingLayoutV2 = 2131493406;
        public static final int VSSDKCamera_BottomConfirmBarV2 = 2131493384;
        public static final int VSSDKCamera_BottomConfirmItemV2 = 2131493386;
        public static final int VSSDKCamera = 2131493351;
        public static final int VSSDKCamera_OverlaySettingLabel_Hint = 2131493399;
        public static final int VSSDKCamera_SettingItemLabelV2 = 2131493403;
        public static final int VSSDKCamera_SettingItemLabelV2_Right = 2131493405;
        public static final int VSSDKCamera_BottomBarItemV2 = 2131493382;
        public static final int VSSDKCamera_OverlaySettingHint = 2131493397;
        public static final int VSSDKCamera_Base_OverlaySettingSeekBar = 2131493372;
        public static final int VSSDKCamera_Share_ProductName = 2131493409;
        public static final int VSSDKCamera_Base_HeaderItem = 2131493365;
        public static final int VSSDKCamera_Base_HeaderBarV2 = 2131493364;
        public static final int VSSDKCamera_Base_HeaderItemV2 = 2131493366;
        public static final int VSSDKCamera_OverlaySettingSeekBar = 2131493402;
        public static final int VSSDKCamera_OverlaySettingLabel_Left = 2131493400;
        public static final int VSSDKCamera_Base_OverlaySettingLabel = 2131493368;
        public static final int VSSDKCamera_Base_OverlaySettingHint = 2131493367;
        public static final int VSSDKCamera_Base_SettingSeekBarV2 = 2131493377;
        public static final int VSSDKCamera_Base_SettingLayoutV2 = 2131493376;
        public static final int VSSDKCamera_Base_SettingItemLabelV2_Right = 2131493375;
        public static final int VSSDKCamera_BottomBarV2 = 2131493383;
        public static final int VSSDKCamera_BottomConfirmItemV2_Save2 = 2131493390;
        public static final int VSSDKCamera_Base_BottomConfirmBarV2 = 2131493355;
        public static final int VSSDKCamera_Base_BottomConfirmBarV2_Beta2 = 2131493356;
        public static final int VSSDKCamera_Base_BottomConfirmItemV2_Cancel2 = 2131493359;
        public static final int VSSDKCamera_BottomConfirmItemV2_Save = 2131493389;
        public static final int VSSDKCamera_BottomConfirmItemV2_Cancel = 2131493387;
        public static final int VSSDKCamera_Base_BottomConfirmItemV2 = 2131493357;
        public static final int VSSDKCamera_OverlaySettingLabel = 2131493398;
        public static final int VSSDKCamera_OverlaySettingLabel_Right = 2131493401;
        public static final int VSSDKCamera_Base_BottomBarV2 = 2131493354;
        public static final int VSSDKCamera_Base_BottomBarItemV2 = 2131493353;
        public static final int VSSDKCamera_Base_BottomConfirmItemV2_Save = 2131493360;
        public static final int VSSDKCamera_Base_SettingItemLabelV2 = 2131493373;
        public static final int VSSDKCamera_Base_BottomConfirmItemV2_Cancel = 2131493358;
        public static final int VSSDKCamera_BottomItem_Sub = 2131493392;
        public static final int VSSDKCamera_BottomConfirmBarV2_Beta2 = 2131493385;
        public static final int VSSDKCamera_BottomConfirmItemV2_Cancel2 = 2131493388;
        public static final int VSSDKCamera_Base_Share_WaterMark_Small = 2131493381;
        public static final int VSSDKCamera_BottomItem = 2131493391;
        public static final int VSSDKCamera_BottomItem_Sub_Share = 2131493393;
        public static final int VSSDKCamera_Base_BottomItem = 2131493362;
        public static final int VSSDKCamera_Base_BottomItem_Sub = 2131493363;
        public static final int VSSDKCamera_Base_BottomConfirmItemV2_Save2 = 2131493361;
        public static final int VSSDKCamera_Base_OverlaySettingLabel_Hint = 2131493369;
        public static final int VSSDKCamera_Base_OverlaySettingLabel_Left = 2131493370;
        public static final int VSSDKCamera_Base_OverlaySettingLabel_Right = 2131493371;
        public static final int VSSDKCamera_Base_SettingItemLabelV2_Left = 2131493374;
        public static final int VSSDKCamera_Base_Share = 2131493378;
        public static final int VSSDKCamera_Base_Share_ProductName = 2131493379;
        public static final int VSSDKCamera_Base_Share_WaterMark = 2131493380;
        public static final int VSSDKCamera_SettingItemLabelV2_Left = 2131493404;
    }
    
    public static final class id {
        public static final int vs_sdk_makeup_app_beauty_switch = 2131429180;
        public static final int vs_sdk_camera_btm_capture_layout = 2131429179;
        public static final int vs_sdk_camera_header_close = 2131429177;
        public static final int vs_sdk_camera_btm_confirm_bar = 2131429181;
        public static final int vs_sdk_makeup_setting_container = 2131429178;
        public static final int vs_sdk_makeup_app_share_product_qrcode_layout = 2131428883;
        public static final int vs_sdk_overlay_setting_bar = 2131428920;
        public static final int vs_sdk_overlay_setting_alpha = 2131428922;
        public static final int vs_sdk_overlay_setting_beauty_sb = 2131428926;
        public static final int vs_sdk_overlay_setting_main = 2131428921;
        public static final int vs_sdk_overlay_setting_beauty = 2131428925;
        public static final int vs_sdk_overlay_setting_alpha_sb = 2131428923;
        public static final int vs_sdk_overlay_setting_sep = 2131428924;
        public static final int vs_sdk_makeup_app_overlay = 2131428878;
        public static final int vs_sdk_makeup_app_overlay_bottom = 2131428880;
        public static final int vs_sdk_makeup_app_overlay_share = 2131428900;
        public static final int vs_sdk_camera_snapshot = 2131428891;
        public static final int vs_sdk_makeup_app_overlay_header_bar = 2131428879;
        public static final int vs_sdk_camera_btm_extra_op = 2131428898;
        public static final int vs_sdk_camera_container = 2131428889;
        public static final int vs_sdk_makeup_customize_container = 2131428896;
        public static final int vs_sdk_camera_header_share = 2131429183;
        public static final int vs_sdk_camera_view = 2131428890;
        public static final int vs_sdk_camera_header_menu = 2131428894;
        public static final int vs_sdk_camera_header_bar = 2131428893;
        public static final int vs_sdk_makeup_camera_overlay = 2131428892;
        public static final int vs_sdk_camera_btm_capture = 2131428902;
        public static final int vs_sdk_makeup_app_share_product_image = 2131428886;
        public static final int vs_sdk_camera_btm_bar = 2131428897;
        public static final int vs_sdk_makeup_app_share_watermark = 2131428885;
        public static final int vs_sdk_camera_header_switch_camera = 2131428895;
        public static final int vs_sdk_camera_btm_extra_save = 2131428899;
        public static final int vs_sdk_camera_btm_extra_cancel = 2131428901;
        public static final int vs_sdk_makeup_app_share = 2131428882;
        public static final int vs_sdk_makeup_app_share_product_qrcode = 2131428887;
        public static final int vs_sdk_makeup_app_addcart = 2131428881;
        public static final int vs_sdk_makeup_app_share_product_name = 2131428884;
        public static final int vs_sdk_makeup_camera_capture_overlay = 2131429182;
        public static final int vs_sdk_root_container = 2131428888;
    }

    public static final class layout {
        public static final int vs_sdk_makeup_camera_preview_overlay_v2 = 2130969166;
        public static final int vs_sdk_makeup_camera_preview_op_v2 = 2130969164;
        public static final int vs_sdk_makeup_camera_preview_op_v2_2 = 2130969165;
        public static final int vs_sdk_makeup_camera_overlay_v2 = 2130969163;
        public static final int sdk_makeup_overlay_setting = 2130969084;
        public static final int sdk_makeup_camera_fragment_v2 = 2130969075;
        public static final int sdk_makeup_camera_base_fragment = 2130969074;
        public static final int sdk_makeup_app_share = 2130969073;
        public static final int sdk_makeup_app_overlay = 2130969072;
    }
    
    public static final class string {
        public static final int vs_sdk_makeup_camera_open_error = 2131232018;
        public static final int vs_sdk_overlay_setting_beauty_label = 2131232024;
        public static final int vs_sdk_snapshot_save_failed = 2131232026;
        public static final int vs_sdk_overlay_setting_alpha_label = 2131232023;
        public static final int vs_sdk_snapshot_save_success = 2131232027;
        public static final int vs_sdk_makeup_unsupport = 2131232022;
        public static final int vs_sdk_snapshot_capture_failed = 2131232025;
    }
}
