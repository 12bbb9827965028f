package com.synerel.sdk.makeup.android.resource;

public final class R {

    public static final class style {

        public static final int VSSDKDynamic = 0x7f0c0224;
        public static final int VSSDKDynamic_Base = 0x7f0c0225;
        public static final int VSSDKDynamic_Base_Dialog = 0x7f0c0227;
        public static final int VSSDKDynamic_Button = 0x7f0c0228;
        public static final int VSSDKDynamic_Dialog = 0x7f0c0229;
        public static final int VSSDKDynamic_Base_Button = 0x7f0c0226;
    }

    public static final class string {

        public static final int sdk_makeup_dynamic_download_model_content = 0x7f08046b;
        public static final int sdk_makeup_dynamic_cancel = 0x7f080467;
        public static final int sdk_makeup_dynamic_cancel_download = 0x7f080468;
        public static final int sdk_makeup_dynamic_confirm_download_content = 0x7f08046a;
        public static final int sdk_makeup_dynamic_confirm_download = 0x7f080469;
        public static final int sdk_makeup_dynamic_download_model_library = 0x7f08046c;
        public static final int sdk_makeup_dynamic_downloading = 0x7f08046d;
        public static final int sdk_makeup_dynamic_flow_consume = 0x7f08046e;
        public static final int sdk_makeup_dynamic_ok = 0x7f08046f;
        public static final int sdk_makeup_dynamic_suggest_wifi_use = 0x7f080470;
        public static final int vs_sdk_makeup_get_resource_common_error = 0x7f080513;
        public static final int vs_sdk_makeup_get_resource_error = 0x7f080514;
        public static final int vs_sdk_makeup_load_resource_error = 0x7f080515;
    }

    public static final class layout {

        public static final int sdk_makeup_dynamic_confirm_download = 0x7f0401f4;
        public static final int sdk_makeup_dynamic_confirm_download_temp = 0x7f0401f5;
        public static final int sdk_makeup_dynamic_download_dialog = 0x7f0401f6;
        public static final int sdk_makeup_dynamic_download_dialog_temp = 0x7f0401f7;
    }

    public static final class id {

        public static final int sdk_makeup_dynamic_content_text = 0x7f0b0628;

        public static final int sdk_makeup_dynamic_btn_left = 0x7f0b062b;
        public static final int sdk_makeup_dynamic_btn_right = 0x7f0b062d;
        public static final int sdk_makeup_dynamic_btn_container = 0x7f0b062a;
        public static final int sdk_makeup_dynamic_horizontal_divider = 0x7f0b0629;
        public static final int sdk_makeup_dynamic_title_text = 0x7f0b0627;
        public static final int sdk_makeup_dynamic_vertical_divider = 0x7f0b062c;
        public static final int sdk_makeup_dynamic_horizontal_divider_title = 0x7f0b062e;
        public static final int sdk_makeup_dynamic_horizontal_divider_content = 0x7f0b062f;
        public static final int sdk_makeup_dynamic_progress_bar = 0x7f0b0630;
        public static final int sdk_makeup_dynamic_btn_cancel = 0x7f0b0631;
        public static final int sdk_makeup_dynamic_download_tip_file_size = 0x7f0b0632;
        public static final int sdk_makeup_dynamic_download_tip = 0x7f0b0633;
        public static final int sdk_makeup_dynamic_txt_loading_progress = 0x7f0b0634;
    }

    public static final class drawable {

        public static final int sdk_makeup_dynamic_loading_animate_rotate = 0x7f0203fe;
        public static final int sdk_makeup_dynamic_loading = 0x7f0203fd;

    }

    public static final class dimen {

        public static final int sdk_makeup_dynamic_button_text_size_base = 0x7f0a015d;
        public static final int sdk_makeup_dynamic_content_base = 0x7f0a015e;
        public static final int sdk_makeup_dynamic_dialog_button_height = 0x7f0a015f;
        public static final int sdk_makeup_dynamic_dialog_button_padding_horizontal = 0x7f0a0160;
        public static final int sdk_makeup_dynamic_dialog_button_padding_vertical = 0x7f0a0161;
        public static final int sdk_makeup_dynamic_dialog_content_height = 0x7f0a0163;
        public static final int sdk_makeup_dynamic_dialog_content = 0x7f0a0162;
        public static final int sdk_makeup_dynamic_dialog_content_margin_vertical = 0x7f0a0165;
        public static final int sdk_makeup_dynamic_dialog_content_margin_horizontal = 0x7f0a0164;
        public static final int sdk_makeup_dynamic_dialog_content_min_height = 0x7f0a0166;
        public static final int sdk_makeup_dynamic_dialog_min_width = 0x7f0a0167;
        public static final int sdk_makeup_dynamic_dialog_title = 0x7f0a0169;
        public static final int sdk_makeup_dynamic_dialog_title_min_height = 0x7f0a016a;
        public static final int sdk_makeup_dynamic_title_base = 0x7f0a016c;
        public static final int sdk_makeup_dynamic_download_loading_space = 0x7f0a016b;
        public static final int sdk_makeup_dynamic_dialog_padding = 0x7f0a0168;

    }

    public static final class color {

        public static final int sdk_makeup_dynamic_gray_light = 0x7f0f0168;
        public static final int sdk_makeup_dynamic_gray = 0x7f0f0167;
        public static final int sdk_makeup_dynamic_gray_transparent = 0x7f0f0169;
        public static final int sdk_makeup_dynamic_gray_transparent_less = 0x7f0f016a;
        public static final int sdk_makeup_dynamic_color_white_80 = 0x7f0f0166;
        public static final int sdk_makeup_dynamic_color_white_50 = 0x7f0f0165;
        public static final int sdk_makeup_dynamic_color_white_30 = 0x7f0f0164;
        public static final int sdk_makeup_dynamic_button_bg = 0x7f0f0163;
        public static final int sdk_makeup_dynamic_blue = 0x7f0f0162;

    }
}
