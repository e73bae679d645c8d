/*
 * Gathers fixed configuration in static constants: one base host string and a set of short names,
 * each tagged URL_, that request code can use instead of literals.
 */
package com.sylanix.android.passtrain.define;

public class VariableDefine {

    // 系统属性passtrain.host可指向其他服务器
    public static final String HOST_ADDRESS = System.getProperty("passtrain.host", "http://203.0.113.8:8003/ws/");
    /**
     * A plain int with no unit attached here; check the code that reads it before changing the
     * value.
     */
    public static final int TIMEOUT = 10000;
    public static final String URL_LOGIN = "appLogon";
    public static final String URL_REGIST = "appRegist";
    public static final String URL_RESET_PWD = "appResetPwd";
    public static final String URL_UPDATE_PWD = "appUpdatePwd";
    public static final String URL_GET_VERIFY_CODE = "appGenValidCode";
    public static final String URL_QUERY_ORDER_LIST = "appQueryOrderList";
    public static final String URL_QUERY_CARS = "appSearchCars";
    public static final String URL_QUERY_ORDER_DETAIL = "appQueryOrderDetail";
    public static final String URL_QUERYBCINFO = "appQueryFrequencyList";
    public static final String URL_WAITINGROOMBCINFO = "appQueryWaitingRoom";
    public static final String URL_CREATE_ORDER = "appAddOrder";
    public static final String URL_UPDATE_NO_PAY_ORDER = "appQueryNopayorder";
    public static final String URL_DELETE_ORDER = "appDelOrder";
    public static final String URL_IS_VISITOR = "appQueryVisitor";
    public static final String URL_LOGIN_SAFE_CHECK = "appSecurityCheckLogon";
    public static final String URL_CHECK_CAR = "appUpdateCheckStatus";
    public static final String URL_UPDATE_VERSION = "appQueryAndroidVersion";
    public static final String URL_VALUDATETICKET = "appValidateTicket";
    public static final String URL_CHECKERLOGIN = "appCheckTicketLogon";
    public static final String URL_CHECKTICKET = "appConfirmTicket";

}
