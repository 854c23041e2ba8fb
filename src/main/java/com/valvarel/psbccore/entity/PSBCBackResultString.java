/*
 * Response envelope whose apiResult payload is a plain String, next to retState, retMsg and
 * retCode. isSuccess, isTokenInvalid and isShowToast compare retCode with the static codes, so
 * callers branch on the outcome before reading the text.
 */
package com.valvarel.psbccore.entity;

public class PSBCBackResultString<T> extends PSBCEntity.PSBCBaseBean {
    public String retState;
    public String retMsg;
    public String retCode;
    public String apiResult;

    public String getRetState() {
        return retState;
    }

    public void setRetState(String retState) {
        this.retState = retState;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getApiResult() {
        return apiResult;
    }

    public void setApiResult(String apiResult) {
        this.apiResult = apiResult;
    }

    /**
     * Static and settable, so a setter changes these codes for every PSBCBackResultString but not
     * for the other result classes, which have their own copies.
     */
    public static String SUCCESS = "000000";
    public static String SIGN_OUT = "101";
    public static String SHOW_TOAST = "102";

    public static String getSUCCESS() {
        return SUCCESS;
    }

    public static void setSUCCESS(String SUCCESS) {
        PSBCBackResultString.SUCCESS = SUCCESS;
    }

    public static String getSignOut() {
        return SIGN_OUT;
    }

    public static void setSignOut(String signOut) {
        SIGN_OUT = signOut;
    }

    public static String getShowToast() {
        return SHOW_TOAST;
    }

    public static void setShowToast(String showToast) {
        SHOW_TOAST = showToast;
    }

    /**
     * Calls equals on the constant, so a null retCode gives false instead of throwing; retCode
     * "000000" gives true.
     */
    public boolean isSuccess() {
        return SUCCESS.equals(retCode);
    }

    /**
     * Matches SIGN_OUT, by default "101"; isShowToast below matches SHOW_TOAST, by default "102".
     */
    public boolean isTokenInvalid() {
        return SIGN_OUT.equals(retCode);
    }

    public boolean isShowToast() {
        return SHOW_TOAST.equals(retCode);
    }
}
