package com.elrilor.android_sdk_openx;

public final class R {

    public static final class attr {
        /**
         @attr ref com.elrilor.android_sdk_openx.R.styleable#AdsAttrs_adSize
         */
        public static final int adSize = 0x7f040025;
        /**
         @attr ref com.elrilor.android_sdk_openx.R.styleable#AdsAttrs_adSizes
         */
        public static final int adSizes = 0x7f040026;
        /**
         @attr ref com.elrilor.android_sdk_openx.R.styleable#AdsAttrs_adUnitId
         */
        public static final int adUnitId = 0x7f040027;
        /**
         @attr ref com.elrilor.android_sdk_openx.R.styleable#SignInButton_buttonSize
         */
        public static final int buttonSize = 0x7f0400b8;
        /**
         @attr ref com.elrilor.android_sdk_openx.R.styleable#SignInButton_colorScheme
         */
        public static final int colorScheme = 0x7f0400d6;
        /**
         @attr ref com.elrilor.android_sdk_openx.R.styleable#SignInButton_scopeUris
         */
        public static final int scopeUris = 0x7f0401c1;
        /**
         @attr ref com.elrilor.android_sdk_openx.R.styleable#LoadingImageView_imageAspectRatio
         */
        public static final int imageAspectRatio = 0x7f04012a;
        /**
         @attr ref com.elrilor.android_sdk_openx.R.styleable#LoadingImageView_imageAspectRatioAdjust
         */
        public static final int imageAspectRatioAdjust = 0x7f04012b;
        /**
         @attr ref com.elrilor.android_sdk_openx.R.styleable#LoadingImageView_circleCrop
         */
        public static final int circleCrop = 0x7f0400c5;
    };
    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f080099;
        public static final int common_google_signin_btn_icon_dark = 0x7f08009a;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f08009b;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f08009c;
        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f08009d;
        public static final int common_google_signin_btn_icon_disabled = 0x7f08009e;
        public static final int common_google_signin_btn_icon_light = 0x7f08009f;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f0800a0;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f0800a1;
        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800a2;
        public static final int common_google_signin_btn_text_dark = 0x7f0800a3;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0800a4;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f0800a5;
        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800a6;
        public static final int common_google_signin_btn_text_disabled = 0x7f0800a7;
        public static final int common_google_signin_btn_text_light = 0x7f0800a8;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0800a9;
        public static final int common_google_signin_btn_text_light_normal = 0x7f0800aa;
        public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800ab;
        public static final int googleg_disabled_color_18 = 0x7f0800c2;
        public static final int googleg_standard_color_18 = 0x7f0800c3;
        public static final int openx_res_back_active = 0x7f080135;
        public static final int openx_res_back_inactive = 0x7f080136;
        public static final int openx_res_close = 0x7f080137;
        public static final int openx_res_forth_active = 0x7f080138;
        public static final int openx_res_forth_inactive = 0x7f080139;
        public static final int openx_res_mraid_close = 0x7f08013a;
        public static final int openx_res_open_in_browser = 0x7f08013b;
        public static final int openx_res_refresh = 0x7f08013c;
    };
    public static final class id {
        public static final int adjust_height = 0x7f090053;
        public static final int adjust_width = 0x7f090054;
        public static final int auto = 0x7f0900dc;
        public static final int dark = 0x7f090163;
        public static final int icon_only = 0x7f0901d2;
        public static final int light = 0x7f0901f7;
        public static final int lytCallToAction = 0x7f090210;
        public static final int none = 0x7f09025d;
        public static final int standard = 0x7f090319;
        public static final int wide = 0x7f090369;
    };
    public static final class integer {
        public static final int google_play_services_version = 0x7f0a001a;
    };
    public static final class layout {
        public static final int lyt_call_to_action = 0x7f0b0088;
    };
    public static final class raw {
        public static final int mraid = 0x7f0e0001;
    };
    public static final class string {
        public static final int common_google_play_services_enable_button = 0x7f0f0062;
        public static final int common_google_play_services_enable_text = 0x7f0f0063;
        public static final int common_google_play_services_enable_title = 0x7f0f0064;
        public static final int common_google_play_services_install_button = 0x7f0f0065;
        public static final int common_google_play_services_install_text = 0x7f0f0066;
        public static final int common_google_play_services_install_title = 0x7f0f0067;
        public static final int common_google_play_services_notification_ticker = 0x7f0f0069;
        public static final int common_google_play_services_unknown_issue = 0x7f0f006a;
        public static final int common_google_play_services_unsupported_text = 0x7f0f006b;
        public static final int common_google_play_services_update_button = 0x7f0f006c;
        public static final int common_google_play_services_update_text = 0x7f0f006d;
        public static final int common_google_play_services_update_title = 0x7f0f006e;
        public static final int common_google_play_services_updating_text = 0x7f0f006f;
        public static final int common_google_play_services_wear_update_text = 0x7f0f0070;
        public static final int common_open_on_phone = 0x7f0f0071;
        public static final int common_signin_button_text = 0x7f0f0072;
        public static final int common_signin_button_text_long = 0x7f0f0073;
        public static final int s1 = 0x7f0f012b;
        public static final int s2 = 0x7f0f012c;
        public static final int s3 = 0x7f0f012d;
        public static final int s4 = 0x7f0f012e;
        public static final int s5 = 0x7f0f012f;
        public static final int s6 = 0x7f0f0130;
    };
    public static final class style {

        public static final int AppBaseTheme = 0x7f10000b;

        public static final int AppTheme = 0x7f10000e;

        public static final int Theme_IAPTheme = 0x7f100175;
    };
    public static final class color {
        public static final int common_google_signin_btn_text_dark = 0x7f060064;
        public static final int common_google_signin_btn_text_dark_default = 0x7f060065;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f060066;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f060067;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f060068;
        public static final int common_google_signin_btn_text_light = 0x7f060069;
        public static final int common_google_signin_btn_text_light_default = 0x7f06006a;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f06006b;
        public static final int common_google_signin_btn_text_light_focused = 0x7f06006c;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f06006d;
        public static final int common_google_signin_btn_tint = 0x7f06006e;
    };
    public static final class styleable {
        /** Attributes that can be used with a AdsAttrs.
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adSizes
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f040025, 0x7f040026, 0x7f040027
        };
        /**
          <p>This symbol is the offset where the {@link com.elrilor.android_sdk_openx.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.
        */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.elrilor.android_sdk_openx.R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.
        */
        public static final int AdsAttrs_adSizes = 1;
/**
          <p>This symbol is the offset where the {@link com.elrilor.android_sdk_openx.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.
        */
        public static final int AdsAttrs_adUnitId = 2;
        /** Attributes that can be used with a LoadingImageView.
           @see #LoadingImageView_circleCrop
           @see #LoadingImageView_imageAspectRatio
           @see #LoadingImageView_imageAspectRatioAdjust
         */
        public static final int[] LoadingImageView = {
            0x7f0400c5, 0x7f04012a, 0x7f04012b
        };
/**
          <p>This symbol is the offset where the {@link com.elrilor.android_sdk_openx.R.attr#circleCrop}
          attribute's value can be found in the {@link #LoadingImageView} array.
        */
        public static final int LoadingImageView_circleCrop = 0;
        /**
          <p>This symbol is the offset where the {@link com.elrilor.android_sdk_openx.R.attr#imageAspectRatio}
          attribute's value can be found in the {@link #LoadingImageView} array.
        */
        public static final int LoadingImageView_imageAspectRatio = 1;
/**
          <p>This symbol is the offset where the {@link com.elrilor.android_sdk_openx.R.attr#imageAspectRatioAdjust}
          attribute's value can be found in the {@link #LoadingImageView} array.
        */
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        /**
           Attributes that can be used with a SignInButton.
           @see #SignInButton_buttonSize
           @see #SignInButton_colorScheme
           @see #SignInButton_scopeUris
         */
        public static final int[] SignInButton = {
            0x7f0400b8, 0x7f0400d6, 0x7f0401c1
        };
/**
          <p>This symbol is the offset where the {@link com.elrilor.android_sdk_openx.R.attr#buttonSize}
          attribute's value can be found in the {@link #SignInButton} array.
        */
        public static final int SignInButton_buttonSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.elrilor.android_sdk_openx.R.attr#colorScheme}
          attribute's value can be found in the {@link #SignInButton} array.
        */
        public static final int SignInButton_colorScheme = 1;
        /**
          <p>This symbol is the offset where the {@link com.elrilor.android_sdk_openx.R.attr#scopeUris}
          attribute's value can be found in the {@link #SignInButton} array.
        */
        public static final int SignInButton_scopeUris = 2;
    };
}
