/*
 * Holds the server base address, the relative paths of the API calls, and the language,
 * environment and area tags used in requests and storage keys. The paths are plain string
 * constants; nothing in this class joins them to BASE_URL. getLanguage asks LanguageUtils for the
 * current pack name on each call. Ten other methods return exactly that value under other names.
 * getEnvironment and getAreaCode return fixed strings.
 */
package com.lantavo.en.visaeurope.config;

import com.lantavo.dalvitra.utils.language.LanguageUtils;

/**
 * Server addresses. Every endpoint is a path relative to BASE_URL ("api/" + its name in lower
 * case); BASE_URL comes from the "visaeurope.base_url" setting and ends in "/".
 */
public class ApiUrls {

    public static final String BASE_URL = System.getProperty("visaeurope.base_url", "http://localhost:8080/");

    /**
     * Appended to the base address that CARD_SERVICE_BASE returns.
     */
    public static final String CARD_TOKEN_PATH = "card_token";

    /**
     * These three have camel-case names but follow the same api/ prefix pattern as the constants
     * below.
     */
    public static final String checkEmailUrl = "api/check_email";
    public static final String submitMoreInfoUrl = "api/submit_more_info";
    /**
     * Not the same path as COUNTRY_LIST_URL: this one is api/country_list, the other is
     * api/country_list_url.
     */
    public static final String countryListUrl = "api/country_list";

    /**
     * Words such as URL in a constant's name are kept in its path. CARD_LIST and CARD_LIST_URL, or
     * BOOT_UP and URL_BOOT_UP, are therefore different paths. Pick the constant by its exact name.
     */
    public static final String ACTIVATE_MEMBERSHIP = "api/activate_membership";
    public static final String ACTIVATE_REGISTER = "api/activate_register";
    public static final String ADD_CARD_TOKEN = "api/add_card_token";
    public static final String ADD_VISIT_ORDER_DETAIL = "api/add_visit_order_detail";
    public static final String AIRPORT_LIST = "api/airport_list";
    /**
     * Distinct from URL_BOOT_UP further down, which is api/url_boot_up.
     */
    public static final String BOOT_UP = "api/boot_up";
    public static final String CANCEL_LIMOUSINE_ORDER = "api/cancel_limousine_order";
    public static final String CANCEL_ORDER = "api/cancel_order";
    public static final String CARD_LIST = "api/card_list";
    public static final String CARD_LIST_URL = "api/card_list_url";
    public static final String CARD_LOGO = "api/card_logo";
    public static final String CARD_SERVICE_BASE = "api/card_service_base";
    public static final String CHANGE_PASSWORD = "api/change_password";
    public static final String CHARGE_POINT = "api/charge_point";
    public static final String CHECK_ACCESS = "api/check_access";
    public static final String CHECK_FLIGHT_STATUS = "api/check_flight_status";
    public static final String CHECK_VCES_CARD = "api/check_vces_card";
    public static final String CONFIRM_SETUP_INTENT = "api/confirm_setup_intent";
    public static final String COUNTRY_CODE_LIST = "api/country_code_list";
    public static final String COUNTRY_LIST_URL = "api/country_list_url";
    public static final String COUNTRY_REGISTER_LIST = "api/country_register_list";
    public static final String CREATE_SETUP_INTENT = "api/create_setup_intent";
    public static final String DEALS_URL = "api/deals_url";
    public static final String DELETE_MEMBERSHIP_CARD = "api/delete_membership_card";
    public static final String DINING_DETAIL = "api/dining_detail";
    public static final String DINING_DISCOUNT = "api/dining_discount";
    public static final String DINING_DISCOUNT_USE = "api/dining_discount_use";
    public static final String DINING_LIST = "api/dining_list";
    public static final String DISCOUNT_URL = "api/discount_url";
    public static final String DRAGON_CARD_LIST = "api/dragon_card_list";
    public static final String DRAGON_IMAGE = "api/dragon_image";
    public static final String FAQ_LIST = "api/faq_list";
    public static final String FEEDBACK = "api/feedback";
    public static final String FEEDBACK_SUBMIT = "api/feedback_submit";
    public static final String FORGET_PASSWORD_EMAIL = "api/forget_password_email";
    public static final String HOME_INDEX = "api/home_index";
    public static final String HOTLINE = "api/hotline";
    public static final String INDEX_IMAGE = "api/index_image";
    public static final String LANGUAGE_LIST = "api/language_list";
    public static final String LANGUAGE_SETTINGS = "api/language_settings";
    public static final String LANGUAGE_SETTING_LIST = "api/language_setting_list";
    public static final String LAUNCH_MESSAGE_URL = "api/launch_message_url";
    public static final String LIKE_STATUS = "api/like_status";
    public static final String LIMOUSINE_ORDER_DETAIL = "api/limousine_order_detail";
    public static final String LINK_URL = "api/link_url";
    public static final String LOGIN = "api/login";
    public static final String LOGIN_TYPE = "api/login_type";
    public static final String LOUNGE_DETAIL = "api/lounge_detail";
    public static final String LOUNGE_FILTER = "api/lounge_filter";
    public static final String LOUNGE_LIST = "api/lounge_list";
    public static final String LOUNGE_ORDER_CREATE = "api/lounge_order_create";
    public static final String LOUNGE_PRICE = "api/lounge_price";
    public static final String LOUNGE_TIPS = "api/lounge_tips";
    public static final String MEET_GREET_FEEDBACK_SUBMIT = "api/meet_greet_feedback_submit";
    public static final String MEMBERSHIP_CARD = "api/membership_card";
    public static final String MEMBERSHIP_CARD_LIST = "api/membership_card_list";
    public static final String MY_ORDER_HISTORY = "api/my_order_history";
    public static final String NEARBY_AIRPORTS = "api/nearby_airports";
    public static final String NOTIFICATION_LIST = "api/notification_list";
    public static final String NOTIFICATION_READ = "api/notification_read";
    public static final String OFFLINE_PACK_LIST = "api/offline_pack_list";
    public static final String ORDER_DETAIL = "api/order_detail";
    /**
     * PAYMENT_CARDS, PAYMENT_CARD_LIST and CARD_LIST are three separate paths, though their names
     * are close.
     */
    public static final String PAYMENT_CARDS = "api/payment_cards";
    public static final String PAYMENT_CARD_DELETE = "api/payment_card_delete";
    public static final String PAYMENT_CARD_LIST = "api/payment_card_list";
    public static final String PAYMENT_CARD_SELECT = "api/payment_card_select";
    public static final String PAYMENT_PAY = "api/payment_pay";
    public static final String PAYMENT_PUB_KEY = "api/payment_pub_key";
    public static final String PAYMENT_SUBMIT = "api/payment_submit";
    public static final String POINT_PRICE = "api/point_price";
    public static final String PRE_REDEEM_URL = "api/pre_redeem_url";
    public static final String PRODUCT_CONDITIONS = "api/product_conditions";
    public static final String PRODUCT_FILTER = "api/product_filter";
    public static final String PRODUCT_LIST = "api/product_list";
    public static final String REDEMPTION_HISTORY = "api/redemption_history";
    public static final String REGISTER = "api/register";
    public static final String REGISTER_ACTIVATION_CODE_URL = "api/register_activation_code_url";
    public static final String REGISTER_CARD_TOKEN = "api/register_card_token";
    public static final String REGISTER_DETAIL = "api/register_detail";
    public static final String REGISTER_INFO = "api/register_info";
    public static final String REGISTER_MORE_INFO = "api/register_more_info";
    public static final String REGISTER_SET_PASSWORD = "api/register_set_password";
    public static final String RESEND_CODE = "api/resend_code";
    public static final String RETAIL_AIRPORT_LIST = "api/retail_airport_list";
    public static final String RETAIL_FILTER = "api/retail_filter";
    public static final String RETAIL_LIST = "api/retail_list";
    public static final String RETAIL_LOCATIONS = "api/retail_locations";
    public static final String RETAIL_LOCATIONS_URL = "api/retail_locations_url";
    public static final String RETAIL_TOP = "api/retail_top";
    public static final String REVIEW_LIKE = "api/review_like";
    public static final String REVIEW_LIST = "api/review_list";
    public static final String REVIEW_SUBMIT = "api/review_submit";
    public static final String SELECT_CARD = "api/select_card";
    public static final String SETUP_INTENT_SUBMIT = "api/setup_intent_submit";
    public static final String SET_AIRPORT = "api/set_airport";
    public static final String SET_NEW_PASSWORD = "api/set_new_password";
    public static final String SHARE_DETAIL = "api/share_detail";
    public static final String SHARE_IMG_LIST = "api/share_img_list";
    public static final String SHARE_LIKE = "api/share_like";
    public static final String SHARE_LIKE_LIST = "api/share_like_list";
    public static final String SHARE_LIKE_STATE = "api/share_like_state";
    public static final String SHARE_REPLY = "api/share_reply";
    public static final String SHARE_REPLY_LIST = "api/share_reply_list";
    public static final String SHARE_REPORT = "api/share_report";
    public static final String SHARING_SUMMARY = "api/sharing_summary";
    public static final String SINGLE_CARD = "api/single_card";
    public static final String SPA_ACCESS_CHECK = "api/spa_access_check";
    public static final String SPA_AIRPORT_LIST = "api/spa_airport_list";
    public static final String SPA_CREATE_ORDER = "api/spa_create_order";
    public static final String SPA_DETAIL = "api/spa_detail";
    public static final String SPA_LIST = "api/spa_list";
    public static final String SPA_ORDER_DETAIL = "api/spa_order_detail";
    public static final String SPA_PRICE = "api/spa_price";
    public static final String SPA_VOUCHER_DETAIL = "api/spa_voucher_detail";
    public static final String SPA_VOUCHER_LIST = "api/spa_voucher_list";
    public static final String THIRD_LOUNGE = "api/third_lounge";
    public static final String TRANSPORT_ORDER_CANCEL = "api/transport_order_cancel";
    public static final String TRANSPORT_ORDER_DETAIL = "api/transport_order_detail";
    public static final String UPDATE_USER_INFO = "api/update_user_info";
    public static final String UPLOAD_HEAD = "api/upload_head";
    public static final String URL_BOOT_UP = "api/url_boot_up";
    public static final String URL_CHECK_SIGN = "api/url_check_sign";
    public static final String URL_COMMON_AIRPORTS = "api/url_common_airports";
    public static final String URL_NEARBY_AIRPORT = "api/url_nearby_airport";
    public static final String USAGE_RECORDS = "api/usage_records";
    public static final String USER_CARD_URL = "api/user_card_url";
    public static final String USER_INFO = "api/user_info";
    public static final String USER_LOGO = "api/user_logo";
    public static final String USE_ORDER = "api/use_order";
    public static final String VCES_INFO = "api/vces_info";
    public static final String VCES_RESULTS = "api/vces_results";
    public static final String VERIFY_CODE = "api/verify_code";
    public static final String VOUCHER_LIST = "api/voucher_list";
    public static final String VOUCHER_SUMMARY = "api/voucher_summary";
    public static final String VVIP_AIRPORT_LIST = "api/vvip_airport_list";

    /**
     * The current language pack name (en_US, es_ES, pl_PL): the "lang" parameter, the suffix of
     * cache keys and the language of the stored rows.
     */
    public static String getLanguage() {
        // The pack name is read anew on every call rather than stored here, so a language switch
        // shows up in the next request or key built from it.
        return LanguageUtils.getCurrentLanguageName();
    }

    /**
     * Like the nine methods after it, through getCacheSuffix, this returns getLanguage()
     * unchanged, so with pack en_US each of them gives en_US.
     */
    public static String getLanguageCode() {
        return getLanguage();
    }

    public static String getLang() {
        return getLanguage();
    }

    public static String currentLanguage() {
        return getLanguage();
    }

    public static String getDefaultLanguage() {
        return getLanguage();
    }

    /**
     * The language of the rows a reload replaces.
     */
    public static String getCacheKey() {
        return getLanguage();
    }

    /**
     * Callers pass it as the language key of the stored rows (product limits, gates).
     */
    public static String getBaseUrl() {
        // Gives the language name, e.g. pl_PL, not the BASE_URL constant.
        return getLanguage();
    }

    public static String getSpaAirportListUrl() {
        return getLanguage();
    }

    public static String getAirportAllowUrl() {
        return getLanguage();
    }

    /**
     * Name of the offline zip and its folder: offline/&lt;language&gt;.
     */
    public static String getOfflinePackName() {
        // With pack en_US, the zip and its folder are offline/en_US.
        return getLanguage();
    }

    public static String getCacheSuffix() {
        return getLanguage();
    }

    /**
     * Tag of the server environment in storage keys.
     */
    public static String getEnvironment() {
        // A constant: every key built with it carries "release", however the visaeurope.base_url
        // property is set.
        return "release";
    }

    /**
     * Area tag in storage keys; a constant (AreaCodeUtils reads the stored area through it).
     */
    public static String getAreaCode() {
        return "europe";
    }
}
