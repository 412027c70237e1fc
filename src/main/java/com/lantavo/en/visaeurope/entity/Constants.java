/*
 * Gathers the shared keys and codes used across the app: message tags, intent and preference keys,
 * product, voucher, payment and airport type codes, and airport column names. Every field declared
 * in an interface is implicitly public static final, and the String ones are compile-time
 * constants. Callers compile their values in, so changing a value means recompiling every caller.
 * Many codes are numeric Strings, so "1" is not equal to the int 1. The nested class Spa is the
 * exception: its fields are plain mutable statics holding an English and an Arabic default airport
 * set, plus DEFAULT_* fields filled in at run time.
 */
package com.lantavo.en.visaeurope.entity;

public interface Constants {
        /****************字符的常用类型***************/
        //逗号
        String COMMA                           = ",";
        String PRODUCT_CODE                    = "product_code";
        // id
        String ID                              = "id";

        /**
         * Prepending it to a hex string such as "FF8800" gives "#FF8800".
         */
        String COLOR_PREFIX                    = "#";

        /*****************消息通信标记*****************/
        String MSG_REFRESH_REVIEWS = "msg_refresh_reviews";
        /**
         * Each message tag is a distinct string, so a listener that matches one tag by equals will
         * never react to another.
         */
        String MSG_ACCESS_LOCATION_SUCCESS = "msg_access_location_success";
        String MSG_BOOT_UP_REFRESH = "msg_boot_up_refresh";
        String MSG_PAY_SUCCESS_BACK = "msg_pay_success_back";
        String MSG_VOUCHER_UPDATED = "msg_voucher_updated";

        String LOGOUT_CLEAR_USER_INFO                 = "logout_clear_user_info";

        String LOGIN_GOTO_REGISTER = "login_goto_register";

        /*************ACTIVITY 动画*****************/
        String ACTIVITY_ANIM_EXIT              = "activity_anim_exit";

        String FROM                            = "from";

        String LOCATE_FINISHED                 = "locate_finished";

        /******************红点全局标志*******************/
        String RED_DOT_VISIBLE                 = "red_dot_visible";

        /*********************机场*************************/
        String AIRPORT                         = "airport";
        String AIRPORT_ID                         = "airport_id";
        /**
         * Kept as a String: a state held as the int 11 only matches after conversion to "11".
         */
        String STATE_SUCCESS = "11";

    /*********************SharedPreferences 键名*************************/
    interface SharedPreferences {
        /**
         * Nested under the name SharedPreferences, so a class that also imports
         * android.content.SharedPreferences must write Constants.SharedPreferences to reach these
         * keys.
         */
        String CHECK_SIGN = "check_sign";
        String BIOMETRIC_AUTH = "biometric_auth";
    }

    /**
     * Unlike the interfaces, these fields are neither final nor constants. Any assignment changes
     * them for the whole process, and reads see whatever value was stored last.
     */
    class Spa {

        /**
         * 默认英文机场
         */
        public static int EN_DEFAULT_AIRPORT_ID = 100001;
        public static String EN_DEFAULT_AIRPORT_CITY_NAME = "Dubai";
        public static String EN_DEFAULT_AIRPORT_NAME = "Dubai International Airport";
        public static String EN_DEFAULT_AIRPORT_IATA_CODE = "DXB";
        public static String EN_DEFAULT_AIRPORT_CODE = "A10001";

        /**
         * 默认阿语机场
         */
        public static int AR_DEFAULT_AIRPORT_ID = 210838;
        /**
         * The Arabic set uses the same IATA code "DXB" and code "A10001" as the English set, but a
         * different ID: 210838 against 100001.
         */
        public static String AR_DEFAULT_AIRPORT_CITY_NAME = "دبي";
        public static String AR_DEFAULT_AIRPORT_NAME = "مطار دبي الدولي";
        public static String AR_DEFAULT_AIRPORT_IATA_CODE = "DXB";
        public static String AR_DEFAULT_AIRPORT_CODE = "A10001";

        /**
         * These four start null. DEFAULT_AIRPORT_ID is a String while the EN and AR IDs are ints,
         * so copying a default means converting, for example 100001 to "100001".
         */
        public static String DEFAULT_AIRPORT_ID;
        public static String DEFAULT_AIRPORT_CITY_NAME;
        public static String DEFAULT_AIRPORT_NAME;
        public static String DEFAULT_AIRPORT_IATA_CODE;
        /**
         * The only DEFAULT_* field with an initializer. Both language sets use "A10001", so this
         * value holds whichever set is chosen.
         */
        public static String DEFAULT_AIRPORT_CODE = "A10001";

    }

    /*********************航班常量*****************************/
    interface Flight {

        /*****************航班类型（出发，返程）**********************/
        String FLIGHT_TYPE                    = "flight_type";
        // 出发
        String FLIGHT_TYPE_DEPARTURE          = "1";
        // 返程
        String FLIGHT_TYPE_RETURN             = "2";
        //航班行程号
        String FLIGHT_TRIP_NO                 = "flight_trip_no";
        //增加航班完全结束
        String FLIGHT_ADD_END                 = "flight_add_end";
        //删除航班成功
        String FLIGHT_TRIP_REMOVE_SUCCESS     = "flight_trip_remove_success";

        // 航班跟新状态
        String STATUS_PLAN              = "Plan";
        /**
         * The status values must keep their exact case and spacing ("Take off", "Arrivals"), since
         * String.equals matching is exact.
         */
        String STATUS_DELAYED           = "Delay";
        String STATUS_CANCELLED         = "Cancel";
        String STATUS_DEPARTURE         = "Take off";
        String STATUS_ARRIVED           = "Arrivals";

        /*************fragment类型***********************/
        String FRAGMENT_TYPE                  = "fragment_type";
        /*************推荐类型区分***********************/
        int FRAGMENT_TYPE_RECOMMEND           = 1;
        /*************上面偏移量***********************/
        String FRAGMENT_TOP_MARGIN            = "fragment_top_margin";

    }

    interface Action {
        //voucher
        String ACTION_VOUCHER = "voucher";
        //flight-delay
        String ACTION_FLIGHT_DELAY = "delayFlight";
    }

    /*******************dialog领域路由******************/
    interface AreaRouter{
        String ADD_NEW_CARD = "area_router_add_new_card";
        String LOGIN = "area_router_login";

        String VERIFY_CREDIT_CARD = "area_router_verify_credit_card";
        String VERIFY_MEMBERSHIP_CODE = "area_router_verify_membership_code";

    }

    /**
     * The codes are not contiguous: DEALS is "0", LOUNGE "1", DINING "2", SPA "3", RETAIL "4" and
     * CITY_DINING "7". "3" here means SPA, while Payment.TYPE_LIMOUSINE is also "3", so product
     * and payment codes must not be mixed.
     */
    interface ProductCode {
        // 休息室产品类型
        String LOUNGE = "1";
        // 城市餐饮产品类型
        String CITY_DINING = "7";
        // 餐厅选择产品类型
        String DINING = "2";
        // 水疗产品类型
        String SPA = "3";
        // 零售产品类型
        String RETAIL = "4";
        // 首页deals
        String DEALS = "0";
    }

    /**
     * Word codes, not numbers. Some equal Voucher values: "all", "lounge" and "limousine" appear
     * in both sets.
     */
    interface PmCode {
        // 全部类型
        String ALL = "all";
        // 机场接送服务产品类型
        String LIMO = "limousine";
        // 餐厅选择产品类型
        String Dining = "restaurant";
        // 水疗产品类型
        String SPA = "spa";
        // 零售产品类型
        String RETAIL = "retail";
        // VVIP产品类型
        String VVIP = "vvip";
        // 休息室产品类型
        String Lounge = "lounge";

        //车服务产品类型
        String CAR = "car";
    }

    interface DealsType {
        String FLIGHT = "flight";
        String VCES = "vces";
        String WEB = "web";
    }

    /**
     * 机场列表
     */
    interface AirportColumn {
        /**
         * Keys are case-sensitive map or column names. COUNTRY_ID is written all lowercase as
         * "countryid", unlike its camelCase neighbours, so it must be used exactly as written.
         */
        String ID = "id";
        String SID = "sid";
        String IATA_CODE = "iataCode";
        String AIRPORT_CODE = "airportCode";
        String CODE = "code";
        String NAME = "name";
        String CITY_CODE = "cityCode";
        String CITY_ID = "cityId";
        String CITY_NAME = "cityName";
        String ABROAD = "abroad";
        String COUNTRY_ID = "countryid";
        String COUNTRY_NAME = "countryName";
        String LANG = "lang";
        String TIMEZONE = "timeZone";
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
        String TYPE = "type";
        // 对应分组字母
        String INITIAL = "initial";
        String STATE_ID = "stateId";
        // 州名
        String STATE_NAME = "stateName";
    }

    /**
     * These "1"/"2"/"3" values overlap with ProductCode and Flight values, so only the context
     * tells the sets apart.
     */
    interface AirportType {
         // 机场类型
         String AIRPORT = "1";
         // 高铁站类型
         String HIGH_SPEED = "2";
         // city dining类型
         String CITYDINING = "3";
     }

    interface Filter {
         String TITLE = "title";
         String CONDITION = "condition";
     }

    interface Connection {
        String CONNECT_TYPE_WIFI = "WIFI";
    }

    interface Home {
        String ADD_FLIGHTS_FROM_TAB = "add_flights_from_tab";
        String ADD_FLIGHTS_FROM_ITEM = "add_flights_from_item";
        String ADD_FLIGHTS = "add_flights";
    }

    interface Vces {
        String INTENT_TEMPLATE_ID = "intent_template_id";
        String INTENT_DPID = "intent_dpid";
        String INTENT_EL = "intent_el";
        String INTENT_CREDITCARD_NO = "intent_creditcard_no";

        String EVENTMSG_VCES_REDEEM_SUCCESS = "eventmsg_vces_redeem_success";

        String INTENT_REDEEM_SUCCESS_MSG = "intent_redeem_success_msg";

        /**
         * 优惠券类型分类
         */
        String RESULTS_TYPE_CARD_LIST = "cardList";
        /**
         * Its value "voucher" equals Action.ACTION_VOUCHER, so the two compare equal even though
         * they come from different groups.
         */
        String RESULTS_TYPE_VOUCHER = "voucher";

        String INTENT_F6L4 = "intent_f6l4";

    }

    interface Voucher {
        // 全部
        String VOUCHER_ALL = "all";
        // 通用
        String VOUCHER_GENERAL = "general";
        // 会员
        String VOUCHER_MEMBERSHIP = "membership";
        // 充值
        String VOUCHER_TOP_UP = "topup";
        // 餐饮
        String VOUCHER_DINING = "dining";
        // 休息室
        String VOUCHER_LOUNGE = "lounge";
        // 接送
        String VOUCHER_LIMOUSINE = "limousine";
        // 迎送
        String VOUCHER_MEET_GREET = "meetngreet";
        // 快速通道
        String VOUCHER_FAST_TRACK = "fasttrack";


        /**
         * A numeric code in a group of word codes. It equals ProductCode.SPA ("3") rather than any
         * Voucher category word.
         */
        String PRODUCT_TYPE_SPA = "3";
    }

    /*********************支付state常量*****************************/
    interface Payment {
        // 快速支付
        String TYPE_FLASH_PAY = "9";
        // 水疗
        String TYPE_SPA = "13";
        // 增值服务
        String TYPE_ADD_VISIT = "2";
        // 接机服务
        String TYPE_LIMOUSINE = "3";
        // 迎送服务
        String TYPE_MEET_GREET = "4";
        // 休息室购买
        String TYPE_PURCHASE = "8";

        /**
         * The key is camelCase "orderNo", while the success tags below are snake_case, so keys and
         * tags cannot be derived from one another.
         */
        String ORDER_NO = "orderNo";

        String LIMOUSINE_PAY_SUCCESS = "limousine_pay_success";
        String MEET_GREET_PAY_SUCCESS = "meet_greet_pay_success";
        String ADD_VISIT_PAY_SUCCESS = "add_visit_pay_success";
        String FAST_PAY_SUCCESS = "fast_pay_success";
        String SPA_PAYMENT_SUCCESS = "spa_payment_success";
        String PAYMENT_SUCCESS = "payment_success";
        String LOUNGE_PURCHASE_SUCCESS = "lounge_purchase_success";
    }
}
