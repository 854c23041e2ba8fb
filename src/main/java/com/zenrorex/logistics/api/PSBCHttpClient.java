/*
 * Wraps the app's HTTP endpoints in static calls that send a parameter map through PSBCApi or
 * PSBCApi2, compose the response stream with PSBCRxSchedulers.toMain() and route the outcome to a
 * callback. Most wrappers pass the response to one of four private toResult overloads, which turn
 * the server's result code into onSuccess or onError on an HttpResultListener. Stream failures go
 * through a PSBCRxException consumer that reports the throwable's message. post() and postche()
 * serve CommonInterface callers instead and choose the endpoint from a method string, while
 * postFile and postFileDown handle an image upload and a file download. The static state they
 * share is one Gson instance and a progressDialog that the download and sync paths dismiss when it
 * is set.
 */
package com.zenrorex.logistics.api;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenrorex.logistics.WLApp;
import com.google.gson.Gson;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.PSBCBackResultZenroRex;
import com.valvarel.psbccore.entity.PSBCBackResult;
import com.valvarel.psbccore.entity.PSBCBackResultInt;
import com.valvarel.psbccore.entity.PSBCBackResultString;
import com.valvarel.psbccore.entity.PSBCEntity;
import com.valvarel.psbccore.viewinterface.CommonInterface;
import com.valvarel.psbcrxjavaretrofit.rxjava.PSBCRxException;
import com.valvarel.psbcrxjavaretrofit.rxjava.PSBCRxSchedulers;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Holds no state apart from its static fields. Each public method starts one request and returns
 * at once, and the outcome arrives later through the supplied callback. The Disposable returned by
 * subscribe is never kept, so callers get no handle to cancel a request.
 */
public class PSBCHttpClient {

    /**
     * One serializer shared by postFile and post to turn API result objects into the JSON strings
     * that the CommonInterface callbacks receive.
     */
    private static Gson gson = new Gson();
    public static PSBCApiService service;
    /**
     * Static dialog that is dismissed when a download finishes or fails and after a loginSync
     * reply in postche. Both paths check it for null first, so they change nothing on screen when
     * no dialog is held.
     */
    private static Dialog progressDialog;

    /**
     * Copies the whole source stream into file, replacing any existing file. Parent directories
     * are created first so that opening the sink does not fail on a missing folder. The sink and
     * the source are closed in nested finally blocks, so the source is released even if opening or
     * writing the sink throws. Any IOException propagates to the caller.
     */
    private static void writeFile(BufferedSource source, File file) throws IOException {
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // The existing file is removed before the new sink is opened, so the result holds only the
        // new download.
        if (file.exists()) {
            file.delete();
        }
        try {
            BufferedSink sink = Okio.buffer(Okio.sink(file));
            try {
                // writeAll reads the source until it is exhausted, so the file receives the entire
                // response body.
                sink.writeAll(source);
            } finally {
                sink.close();
            }
        } finally {
            // This outer finally runs after the sink's own finally, so the source is closed even
            // when Okio.buffer or Okio.sink throws.
            source.close();
        }
    }

    /**
     * Uploads one multipart part and reports the server's result as a plain string. Only the
     * method value "uploadImageFile" sends anything; any other value returns with no request and
     * no callback. imageView and shunxun are not read here; they are passed through unchanged to
     * backStringImage, so the callback receives them together with the result.
     */
    public static void postFile(final CommonInterface mCommonInterface, MultipartBody.Part parms, final String method, final ImageView imageView, final int shunxun) {
        if (method.equals("uploadImageFile")) {
            PSBCApi.getInstance().service.uploadImageFile(parms)
                    .compose(PSBCRxSchedulers.toMain())
                    .subscribe(httpResult -> {
                        // getApiResult() is serialized with Gson. For a string result such as
                        // img/1.png, this gives "img/1.png" with the quotes included.
                        String tString = gson.toJson(httpResult.getApiResult());
                        // trim() and replace remove the surrounding whitespace and every double
                        // quote, so the example above reaches backStringImage as img/1.png. A
                        // result that is not a string also loses any quotes inside it.
                        mCommonInterface.backStringImage("" + tString.trim().replace("\"", "").replace("\"", ""), method, imageView, shunxun);

                    }, new PSBCRxException(e -> {
                        // Failures report the throwable's message with the fixed tag "error"
                        // instead of the method name, and the message is also logged.
                        mCommonInterface.backError(e.getMessage(), "error");
                        Log.e("A", "" + e.getMessage());
                    }));
        }
    }

    /**
     * Downloads url into file. Only the method value "downFile" starts a request. The body stream
     * is written by writeFile inside the success consumer, and progressDialog is dismissed after
     * the write or on error. Neither path calls back to mCommonInterface.
     */
    public static void postFileDown(CommonInterface mCommonInterface, String method, String url, File file, Activity activity) {
        if (method.equals("downFile")) {
            // subscribeOn and observeOn are applied before toMain() is composed. The last
            // observeOn in the chain, possibly the one inside toMain(), decides which thread runs
            // the consumer and with it the file write.
            PSBCApi.getInstance().service.downFile(url).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation()).compose(PSBCRxSchedulers.toMain())
                    .subscribe(httpResult -> {
                        // RxJava's lambda observer catches an IOException thrown here and passes
                        // it to the error consumer below, so it does not escape the subscriber.
                        writeFile(httpResult.source(),file);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }, new PSBCRxException(e -> {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }));

        }
    }

    /**
     * Maps a PSBCBackResult onto the listener. Both "000000" and "0" count as success and pass
     * retMsg and getApiResult(). Any other code, including null, calls onError(retCode, retMsg).
     * For example, retCode "0" calls onSuccess, while "100" calls onError("100", retMsg). A null
     * listener drops the result silently.
     */
    private static void toResult(PSBCBackResult httpResult, HttpResultListener resultListener) {
        if (resultListener != null) {
            if ("000000".equals(httpResult.retCode)) {
                resultListener.onSuccess(httpResult.retMsg, httpResult.getApiResult());
            } else if ("0".equals(httpResult.retCode)) {
                resultListener.onSuccess(httpResult.retMsg, httpResult.getApiResult());
            } else {
                resultListener.onError(httpResult.retCode, httpResult.retMsg);
            }
        }
    }

    /**
     * Applies the same rule as the PSBCBackResult overload, but reads the result through
     * getResultCode, getResultMessage and getResultData. Java picks the overload at compile time
     * from the element type that each service method declares. Changing that type in
     * PSBCApiService therefore changes which of these rules applies to a wrapper.
     */
    private static void toResult(PSBCBackResultZenroRex httpResult, HttpResultListener resultListener) {
        if (resultListener != null) {
            if ("000000".equals(httpResult.getResultCode())) {
                resultListener.onSuccess(httpResult.getResultMessage(), httpResult.getResultData());
            } else if ("0".equals(httpResult.getResultCode())) {
                resultListener.onSuccess(httpResult.getResultMessage(), httpResult.getResultData());
            } else {
                resultListener.onError(httpResult.getResultCode(), httpResult.getResultMessage());
            }
        }
    }

    /**
     * Stricter variant for string results: only "000000" succeeds, so a "0" code goes to onError
     * here. The success path reads the message through getRetMsg(), and the error path reads the
     * retMsg field.
     */
    private static void toResult(PSBCBackResultString httpResult, HttpResultListener resultListener) {
        if (resultListener != null) {
            if (httpResult.retCode.equals("000000")) {
                resultListener.onSuccess(httpResult.getRetMsg(), httpResult.getApiResult());
            } else {
                resultListener.onError(httpResult.retCode, httpResult.retMsg);
            }
        }
    }

    /**
     * Integer-result variant with the same rule as the string one: only "000000" succeeds, and "0"
     * is passed to onError as an ordinary error code.
     */
    private static void toResult(PSBCBackResultInt httpResult, HttpResultListener resultListener) {
        if (resultListener != null) {
            if (httpResult.retCode.equals("000000")) {
                resultListener.onSuccess(httpResult.getRetMsg(), httpResult.getApiResult());
            } else {
                resultListener.onError(httpResult.retCode, httpResult.retMsg);
            }
        }
    }

    /*********
     * 登录获取验证码
     **********/
    public static void loginCode(HashMap parms, HttpResultListener resultListener) {
        // Requests a login code, and toResult routes the reply according to the result type that
        // loginCode declares. post("loginCode") reaches the same endpoint for CommonInterface
        // callers, so a change to the service signature affects both paths.
        PSBCApi.getInstance().service.loginCode(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            // The request is sent even when resultListener is null; the null
                            // checks only suppress the callbacks, on this path and in toResult.
                            if (resultListener != null) {
                                // Failures delivered through PSBCRxException pass the throwable's
                                // message as both the code and the message of onError. The first
                                // argument alone therefore does not tell a local failure from a
                                // server code.
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 短信验证码登录
     **********/
    public static void loginWithSmsCode(HashMap parms, HttpResultListener resultListener) {
        // Also reachable as post("loginWithSmsCode"); both paths call the same service method with
        // the caller's map.
        PSBCApi.getInstance().service.loginWithSmsCode(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 用户信息同步
     **********/
    public static void loginSync(HashMap parms, HttpResultListener resultListener) {
        // Listener form of the sync request. postche() calls the same service method but reports
        // only through toasts, and post("loginSync") reports through CommonInterface.
        PSBCApi.getInstance().service.loginSync(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 密码登录
     **********/
    public static void loginWithPwd(HashMap parms, HttpResultListener resultListener) {
        // Unlike post("loginWithPwd"), this path has no special case for a message containing
        // "未注册". A failing reply with that message reaches onError like any other.
        PSBCApi.getInstance().service.loginWithPwd(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 忘记密码-获取验证码
     **********/
    public static void loginForgetPassGetYzm(HashMap parms, HttpResultListener resultListener) {
        // Shares its endpoint with post("loginForgetPassGetYzm"), and like the other wrappers it
        // passes parms through unchanged.
        PSBCApi.getInstance().service.loginForgetPassGetYzm(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 忘记密码-设置新密码
     **********/
    public static void loginForgetPassSet(HashMap parms, HttpResultListener resultListener) {
        // The reply goes entirely through toResult, so whether a "0" code counts as success
        // depends on the result type that loginForgetPassSet declares.
        PSBCApi.getInstance().service.loginForgetPassSet(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 设置密码
     **********/
    public static void loginPassSet(HashMap parms, HttpResultListener resultListener) {
        // post() has no case for it, so this listener wrapper is the only way to reach it.
        PSBCApi.getInstance().service.loginPassSet(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 注册时获取验证码
     **********/
    public static void registerCode(HashMap parms, HttpResultListener resultListener) {
        // Listener-only entry point; post() has no "registerCode" case.
        PSBCApi.getInstance().service.registerCode(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 请求城市列表
     **********/
    public static void getCityList(HashMap parms, HttpResultListener resultListener) {
        // Goes through PSBCApi2's service instead of PSBCApi's. Seven wrappers use PSBCApi2:
        // getCityList, checkIdCard, getBankList, getAllCityList, lianlianpay, queryCardBin and
        // alipay.
        PSBCApi2.getInstance().service.getCityList(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 注册
     **********/
    public static void loginRegister(HashMap parms, HttpResultListener resultListener) {
        // post() has no case for this endpoint, so results surface only through the listener.
        PSBCApi.getInstance().service.loginRegister(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 我的信息修改
     **********/
    public static void updataUserInfo(HashMap parms, HttpResultListener resultListener) {
        // The service method and the post() key both use the spelling updataUserInfo, so renaming
        // it means changing both places.
        PSBCApi.getInstance().service.updataUserInfo(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 请求消息列表
     **********/
    public static void getNoticeList(HashMap parms, HttpResultListener resultListener) {
        // The wrapper name differs from the service method noticeList. post() uses "noticeList" as
        // its key for the same endpoint.
        PSBCApi.getInstance().service.noticeList(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 请求公告列表
     **********/
    public static void getAnnouncement(HashMap parms, HttpResultListener resultListener) {
        // Listener-only wrapper; post() has no case for this endpoint.
        PSBCApi.getInstance().service.getAnnouncement(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 消息单个更新
     **********/
    public static void noticeItemUpdate(HashMap parms, HttpResultListener resultListener) {
        // Calls the service method noticeUpdata, which post() also reaches under the key
        // "noticeUpdata".
        PSBCApi.getInstance().service.noticeUpdata(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 新用户车辆标准信息录入
     **********/
    public static void personCarInfoAdd(HashMap parms, HttpResultListener resultListener) {
        // Shares its endpoint with post("personCarInfoAdd").
        PSBCApi.getInstance().service.personCarInfoAdd(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 获取司机或板车列表
     **********/
    public static void getDriverOrBanCheList(HashMap parms, HttpResultListener resultListener) {
        // Calls carPersonOrBanCheList, the endpoint that post() uses under that same key.
        PSBCApi.getInstance().service.carPersonOrBanCheList(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 删除板车或者司机
     **********/
    public static void deleteDriver(HashMap parms, HttpResultListener resultListener) {
        // Listener-only; on success, onSuccess receives whatever data the result type declared by
        // deleteDriver carries.
        PSBCApi.getInstance().service.deleteDriver(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 更新司机信息
     **********/
    public static void updateDriverInfo(HashMap parms, HttpResultListener resultListener) {
        // Listener-only wrapper; the reply follows the toResult overload chosen by the declared
        // type of updateDriverInfo.
        PSBCApi.getInstance().service.updateDriverInfo(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 查询银行卡列表
     **********/
    public static void getPersonBankList(HashMap parms, HttpResultListener resultListener) {
        // Calls the service method personBankList, which post() also reaches under the key
        // "personBankList".
        PSBCApi.getInstance().service.personBankList(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 删除银行卡
     **********/
    public static void setPersonBankUnBind(HashMap parms, HttpResultListener resultListener) {
        // Calls personBankUnBind, which post() also reaches under the key "personBankUnBind".
        PSBCApi.getInstance().service.personBankUnBind(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 是否设置支付密码
     **********/
    public static void getIsSetPayPwd(HashMap parms, HttpResultListener resultListener) {
        // Does not use toResult. Success needs both retCode "000000" and retState "SUCCESS", so a
        // "0" code or any other state ends in onError.
        PSBCApi.getInstance().service.isSetPayPwd(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> {
                            if (httpResult.retCode.equals("000000") && httpResult.retState.equals("SUCCESS")) {
                                if (resultListener != null) {
                                    resultListener.onSuccess(httpResult.retMsg, httpResult.getApiResult());
                                }
                            } else {
                                if (resultListener != null) {
                                    // Every reply that is not a success is reported with the fixed
                                    // code "未设置" and the server's retMsg. For example, retCode
                                    // "000000" with retState "FAIL" gives onError("未设置", retMsg).
                                    resultListener.onError("未设置", httpResult.retMsg);
                                }
                            }
                        },
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 获取用户信息
     **********/
    public static void getUserInfo(HashMap parms, HttpResultListener resultListener) {
        // Shares its endpoint with post("getUserInfo").
        PSBCApi.getInstance().service.getUserInfo(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 班车直拨信息获取
     **********/
    public static void getAppInfo2(HashMap parms, HttpResultListener resultListener) {
        // Calls the service method appInfo2; post() has no case for it.
        PSBCApi.getInstance().service.appInfo2(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 推送开关设置
     **********/
    public static void setPushSwitch(HashMap parms, HttpResultListener resultListener) {
        // Calls the service method pushSwitch through the common toResult routing.
        PSBCApi.getInstance().service.pushSwitch(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 个人设置更新
     **********/
    public static void updatePersonSet(HashMap parms, HttpResultListener resultListener) {
        // Calls personSetUpdata, an endpoint separate from the personSet endpoint used by
        // personSet() further down.
        PSBCApi.getInstance().service.personSetUpdata(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 获取公司认证信息
     ***********/
    public static void getCompanyRenZhengInfo(HashMap parms, HttpResultListener resultListener) {
        // Calls companyRenZhengInfo, which post() also reaches under that key.
        PSBCApi.getInstance().service.companyRenZhengInfo(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 公司认证
     ***********/
    public static void setCompanyRenZheng(HashMap parms, HttpResultListener resultListener) {
        // Calls companyRenZheng, which post() also reaches under that key.
        PSBCApi.getInstance().service.companyRenZheng(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 重新认证
     ***********/
    public static void setAuthAgain(HashMap parms, HttpResultListener resultListener) {
        // Calls authAgain, which post() also reaches under that key.
        PSBCApi.getInstance().service.authAgain(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 设置支付密码设置
     ***********/
    public static void setPayPwdSet(HashMap parms, HttpResultListener resultListener) {
        // Shares its endpoint with post("setPayPwdSet").
        PSBCApi.getInstance().service.setPayPwdSet(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 支付密码再次验证
     ***********/
    public static void setPayPwdCode(HashMap parms, HttpResultListener resultListener) {
        // Shares its endpoint with post("setPayPwdCode").
        PSBCApi.getInstance().service.setPayPwdCode(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 修改支付密码
     ***********/
    public static void setPayPwdModify(HashMap parms, HttpResultListener resultListener) {
        // Listener-only; post() has no "setPayPwdModify" case.
        PSBCApi.getInstance().service.setPayPwdModify(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 身份信息查询
     ***********/
    public static void checkIdCard(HashMap parms, HttpResultListener resultListener) {
        // Goes through PSBCApi2, as post("checkIdCard") also does.
        PSBCApi2.getInstance().service.checkIdCard(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 银行卡绑定
     ***********/
    public static void bindPersonBank(HashMap parms, HttpResultListener resultListener) {
        // Calls personBankBind, which post() also reaches under that key.
        PSBCApi.getInstance().service.personBankBind(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 提现记录
     ***********/
    public static void personMoneyOutShenQingQuery(HashMap parms, HttpResultListener resultListener) {
        // Listener-only wrapper around the service method of the same name.
        PSBCApi.getInstance().service.personMoneyOutShenQingQuery(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 提现信息
     ***********/
    public static void getPersonMoneyOutInfo(HashMap parms, HttpResultListener resultListener) {
        // Calls personMoneyOutInfo, which post() also reaches under that key.
        PSBCApi.getInstance().service.personMoneyOutInfo(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 提现申请
     ***********/
    public static void withdrawApplication(HashMap parms, HttpResultListener resultListener) {
        // Calls personMoneyOutShenQing; post() has a case with the same key for this endpoint.
        PSBCApi.getInstance().service.personMoneyOutShenQing(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 资金交易记录列表
     ***********/
    public static void getPersonMoneyInfoList(HashMap parms, HttpResultListener resultListener) {
        // Calls personMoneyInfoList, which post() also reaches under that key.
        PSBCApi.getInstance().service.personMoneyInfoList(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 安全退出
     ***********/
    public static void loginOut(HashMap parms, HttpResultListener resultListener) {
        // The reply goes through toResult like the other wrappers. This class keeps no session
        // state, so nothing here is cleared on logout.
        PSBCApi.getInstance().service.loginOut(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 首页详情
     ***********/
    public static void getMainPageDetail(HashMap parms, HttpResultListener resultListener) {
        // Calls mainPageDetail, which post() also reaches under that key.
        PSBCApi.getInstance().service.mainPageDetail(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 联系客服
     ***********/
    public static void lianxikefu(HashMap parms, HttpResultListener resultListener) {
        // Listener-only wrapper with the common routing of success codes and errors.
        PSBCApi.getInstance().service.lianxikefu(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 首页单车列表
     ***********/
    public static void getMainPageSingleList(HashMap parms, HttpResultListener resultListener) {
        // Calls the service method mainPageSingleList; post() has no case for it.
        PSBCApi.getInstance().service.mainPageSingleList(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 抢单，结果码作为前缀拼在消息中交给 onSuccess
     ***********/
    public static void mainPageGrap(HashMap parms, HttpResultListener resultListener) {
        // Does not use toResult. Every server reply, success or not, goes to onSuccess with the
        // code encoded in the message string, and only stream failures reach onError.
        PSBCApi.getInstance().service.mainPageGrap(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> {
                            if (resultListener != null) {
                                if (httpResult.retCode.equals("000000")) {
                                    // Success is reported as the fixed string "000000_aa", without
                                    // the server's message.
                                    resultListener.onSuccess("000000_aa", httpResult.getApiResult());
                                } else if (httpResult.retCode.equals("000132")) {
                                    // Codes 000132 and 000133 put the code in front of the server
                                    // message, so retMsg "m" with code 000132 becomes "000132_m".
                                    // The code is the text before the first underscore.
                                    resultListener.onSuccess("000132_" + httpResult.retMsg, httpResult.getApiResult());
                                } else if (httpResult.retCode.equals("000133")) {
                                    resultListener.onSuccess("000133_" + httpResult.retMsg, httpResult.getApiResult());
                                } else {
                                    // Any other code passes only retMsg, with no code in front of
                                    // it. The "" + turns a null message into the text "null".
                                    resultListener.onSuccess("" + httpResult.retMsg, httpResult.getApiResult());
                                }
                            }

                        },
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 设置推送列表
     ***********/
    public static void mainPageSet(HashMap parms, HttpResultListener resultListener) {
        // Shares its endpoint with post("mainPageSet").
        PSBCApi.getInstance().service.mainPageSet(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 获取银行列表
     ***********/
    public static void getBankList(HashMap parms, HttpResultListener resultListener) {
        // Goes through PSBCApi2's service.
        PSBCApi2.getInstance().service.getBankList(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 查询全国的地址省市区信息
     ***********/
    public static void getAllCityList(HashMap parms, HttpResultListener resultListener) {
        // Goes through PSBCApi2's service and uses the common toResult routing.
        PSBCApi2.getInstance().service.getAllCityList(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**
     * Calls the same carPersonZhuanBan service method as carPersonZhuanBan() further down, with
     * identical result and error handling.
     */
    public static void carPersonZhuanBanD(HashMap parms, HttpResultListener resultListener) {
        PSBCApi.getInstance().service.carPersonZhuanBan(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 连连支付
     ***********/
    public static void lianlianpay(HashMap parms, HttpResultListener resultListener) {
        // Goes through PSBCApi2's service; the payment data in the result reaches onSuccess as it
        // is.
        PSBCApi2.getInstance().service.lianlianpay(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**
     * Listener wrapper; the result passes through toResult unchanged, so any image data stays in
     * the form that the declared result type carries.
     */
    public static void getCarImage(HashMap parms, HttpResultListener resultListener) {
        PSBCApi.getInstance().service.getCarImage(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**
     * Listener wrapper next to bagSetSixPass. The two calls share no state in this class, so any
     * order between checking and setting is up to the caller.
     */
    public static void bagSetSixPassCheck(HashMap parms, HttpResultListener resultListener) {
        PSBCApi.getInstance().service.bagSetSixPassCheck(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**
     * Listener wrapper with the common routing; it keeps nothing from an earlier
     * bagSetSixPassCheck call.
     */
    public static void bagSetSixPass(HashMap parms, HttpResultListener resultListener) {
        PSBCApi.getInstance().service.bagSetSixPass(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 交车
     ***********/
    public static void jiaoche(HashMap parms, HttpResultListener resultListener) {
        // Listener-only wrapper around the jiaoche service method.
        PSBCApi.getInstance().service.jiaoche(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 查询卡BIN信息
     ***********/
    public static void queryCardBin(HashMap parms, HttpResultListener resultListener) {
        // Goes through PSBCApi2's service.
        PSBCApi2.getInstance().service.queryCardBin(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                // On failure, the second argument is the fixed text "查询服务不可用"
                                // instead of the throwable's message; the first argument still
                                // carries that message.
                                resultListener.onError(e.getMessage(), "查询服务不可用");
                            }
                        }));
    }

    /**********
     * 批量上车
     ***********/
    public static void getOrderBatCarList(HashMap parms, HttpResultListener resultListener) {
        // Listener-only wrapper with the common toResult routing.
        PSBCApi.getInstance().service.getOrderBatCarList(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 支付宝支付
     ***********/
    public static void alipay(HashMap parms, HttpResultListener resultListener) {
        // Goes through PSBCApi2's service.
        PSBCApi2.getInstance().service.alipay(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**
     * Shares its endpoint with post("getOrderSet").
     */
    public static void getOrderSet(HashMap parms, HttpResultListener resultListener) {
        PSBCApi.getInstance().service.getOrderSet(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 修改密码获取验证码
     **********/
    public static void personModifyPassYZm(HashMap parms, HttpResultListener resultListener) {
        // Listener-only wrapper with the common routing.
        PSBCApi.getInstance().service.personModifyPassYZm(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 个人设置
     ***********/
    public static void personSet(HashMap parms, HttpResultListener resultListener) {
        // Calls personSet, an endpoint separate from personSetUpdata, which updatePersonSet uses.
        PSBCApi.getInstance().service.personSet(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 找人上车
     ***********/
    public static void orderCarPersonInfo(HashMap parms, HttpResultListener resultListener) {
        // Common success routing through toResult; failures have their own fixed message, set
        // below.
        PSBCApi.getInstance().service.orderCarPersonInfo(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                // The second argument is the fixed text "失败" instead of the
                                // throwable's message.
                                resultListener.onError(e.getMessage(), "失败");
                            }
                        }));
    }

    /**********
     * 删除订单
     ***********/
    public static void deleteOrder(HashMap parms, HttpResultListener resultListener) {
        // Listener-only wrapper with the common routing.
        PSBCApi.getInstance().service.deleteOrder(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 转板
     ***********/
    public static void carPersonZhuanBan(HashMap parms, HttpResultListener resultListener) {
        // Same service call and handling as carPersonZhuanBanD.
        PSBCApi.getInstance().service.carPersonZhuanBan(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 上传位置
     ***********/
    public static void uploadLoacation(HashMap parms, HttpResultListener resultListener) {
        // Calls uploadLoacation, an endpoint separate from uploadDriverLocation.
        PSBCApi.getInstance().service.uploadLoacation(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 获取司机列表
     ***********/
    public static void carPersonList(HashMap parms, HttpResultListener resultListener) {
        // Calls carPersonList, separate from the carPersonOrBanCheList endpoint that
        // getDriverOrBanCheList uses.
        PSBCApi.getInstance().service.carPersonList(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 获取司机位置详情
     ***********/
    public static void getDriverLocationDetail(HashMap parms, HttpResultListener resultListener) {
        // Listener-only wrapper with the common routing.
        PSBCApi.getInstance().service.getDriverLocationDetail(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 上传司机定位
     ***********/
    public static void uploadDriverLocation(HashMap parms, HttpResultListener resultListener) {
        // Calls uploadDriverLocation, separate from the uploadLoacation endpoint.
        PSBCApi.getInstance().service.uploadDriverLocation(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 获取任务列表
     ***********/
    public static void missionList(HashMap parms, HttpResultListener resultListener) {
        // Listener-only wrapper with the common routing.
        PSBCApi.getInstance().service.missionList(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 获取首页场景信息
     ***********/
    public static void getIndexSceneInfo(HashMap parms, HttpResultListener resultListener) {
        // Listener-only wrapper with the common routing.
        PSBCApi.getInstance().service.getIndexSceneInfo(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 获取订单列表
     ***********/
    public static void getListNew(HashMap parms, HttpResultListener resultListener) {
        // Listener-only wrapper with the common routing.
        PSBCApi.getInstance().service.getListNew(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /**********
     * 获取订单详情
     ***********/
    public static void getOrderDetail(HashMap parms, HttpResultListener resultListener) {
        // Listener-only wrapper with the common routing.
        PSBCApi.getInstance().service.getOrderDetail(parms)
                .compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> toResult(httpResult, resultListener),
                        new PSBCRxException(e -> {
                            if (resultListener != null) {
                                resultListener.onError(e.getMessage(), e.getMessage());
                            }
                        }));
    }

    /*********
     * 旧页面的请求入口：按 method 选择接口，成功时把结果转成 JSON 交给 backString，失败时提示服务端的消息并交给 backError
     **********/
    public static void post(final CommonInterface mCommonInterface, Map parms, final String method, final Activity context) {
        // The caller's Map is copied into a new HashMap, so the parameter can be any Map
        // implementation while the service methods receive a HashMap.
        HashMap map = new HashMap(parms);
        // Typed as an Observable of any PSBCBaseBean subtype so that one variable can hold
        // endpoints with different result classes.
        Observable<? extends PSBCEntity.PSBCBaseBean> observable;
        // Each case must name an endpoint whose result is a PSBCBackResultZenroRex or a
        // PSBCBackResult, because the consumer below casts to one of those two.
        switch (method) {
            case "loginCode": observable = PSBCApi.getInstance().service.loginCode(map); break;
            case "loginWithSmsCode": observable = PSBCApi.getInstance().service.loginWithSmsCode(map); break;
            case "loginWithPwd": observable = PSBCApi.getInstance().service.loginWithPwd(map); break;
            case "loginSync": observable = PSBCApi.getInstance().service.loginSync(map); break;
            case "loginForgetPassGetYzm": observable = PSBCApi.getInstance().service.loginForgetPassGetYzm(map); break;
            case "loginForgetPassSet": observable = PSBCApi.getInstance().service.loginForgetPassSet(map); break;
            case "getCityList": observable = PSBCApi2.getInstance().service.getCityList(map); break;
            case "updataUserInfo": observable = PSBCApi.getInstance().service.updataUserInfo(map); break;
            case "getUserInfo": observable = PSBCApi.getInstance().service.getUserInfo(map); break;
            case "mainPageDetail": observable = PSBCApi.getInstance().service.mainPageDetail(map); break;
            case "mainPageGrap": observable = PSBCApi.getInstance().service.mainPageGrap(map); break;
            case "mainPageSet": observable = PSBCApi.getInstance().service.mainPageSet(map); break;
            case "getOrderSet": observable = PSBCApi.getInstance().service.getOrderSet(map); break;
            case "noticeList": observable = PSBCApi.getInstance().service.noticeList(map); break;
            case "noticeUpdata": observable = PSBCApi.getInstance().service.noticeUpdata(map); break;
            case "carPersonOrBanCheList": observable = PSBCApi.getInstance().service.carPersonOrBanCheList(map); break;
            case "personCarInfoAdd": observable = PSBCApi.getInstance().service.personCarInfoAdd(map); break;
            case "companyRenZhengInfo": observable = PSBCApi.getInstance().service.companyRenZhengInfo(map); break;
            case "companyRenZheng": observable = PSBCApi.getInstance().service.companyRenZheng(map); break;
            case "authAgain": observable = PSBCApi.getInstance().service.authAgain(map); break;
            case "isSetPayPwd": observable = PSBCApi.getInstance().service.isSetPayPwd(map); break;
            case "setPayPwdCode": observable = PSBCApi.getInstance().service.setPayPwdCode(map); break;
            case "setPayPwdSet": observable = PSBCApi.getInstance().service.setPayPwdSet(map); break;
            case "checkIdCard": observable = PSBCApi2.getInstance().service.checkIdCard(map); break;
            case "personBankList": observable = PSBCApi.getInstance().service.personBankList(map); break;
            case "personBankBind": observable = PSBCApi.getInstance().service.personBankBind(map); break;
            case "personBankUnBind": observable = PSBCApi.getInstance().service.personBankUnBind(map); break;
            case "personMoneyInfoList": observable = PSBCApi.getInstance().service.personMoneyInfoList(map); break;
            case "personMoneyOutInfo": observable = PSBCApi.getInstance().service.personMoneyOutInfo(map); break;
            case "personMoneyOutShenQing": observable = PSBCApi.getInstance().service.personMoneyOutShenQing(map); break;
            // An unknown method returns with no request and no callback, so a misspelled key
            // leaves the caller waiting with nothing.
            default: return;
        }
        // Stream failures go straight to backError with the throwable's message and show no toast,
        // unlike the failures the server reports, handled below.
        observable.compose(PSBCRxSchedulers.toMain())
                .subscribe(httpResult -> {
                    String code, msg;
                    Object data;
                    // Code, message and data are read through the accessors of whichever result
                    // class arrived, so the checks below work the same way for both.
                    if (httpResult instanceof PSBCBackResultZenroRex) {
                        code = ((PSBCBackResultZenroRex) httpResult).getResultCode();
                        msg = ((PSBCBackResultZenroRex) httpResult).getResultMessage();
                        data = ((PSBCBackResultZenroRex) httpResult).getResultData();
                    } else {
                        code = ((PSBCBackResult) httpResult).retCode;
                        msg = ((PSBCBackResult) httpResult).retMsg;
                        data = ((PSBCBackResult) httpResult).getApiResult();
                    }
                    // mainPageGrap is checked first, so its result never goes through the success
                    // test. Code "000132" with message "m" is sent as "000132_m". A success
                    // arrives as "000000_" followed by the server message, unlike the fixed
                    // "000000_aa" that mainPageGrap() sends.
                    if (method.equals("mainPageGrap")) {
                        // 抢单页按 "结果码_消息" 区分结果
                        mCommonInterface.backString(code + "_" + msg, method);
                    } else if ("000000".equals(code) || "0".equals(code)) {
                        // Both "000000" and "0" count as success, and the data object is passed on
                        // as JSON. A null data object serializes to the text "null".
                        mCommonInterface.backString(gson.toJson(data), method);
                    } else if (method.equals("isSetPayPwd")) {
                        // A failing isSetPayPwd reply goes to backString with the fixed text
                        // "未设置", not to backError, so that caller receives a string in both cases.
                        mCommonInterface.backString("未设置", method);
                    } else if ((method.equals("loginCode") || method.equals("loginWithPwd")) && ("" + msg).contains("未注册")) {
                        // 登录页按消息中的“未注册”提示去注册
                        mCommonInterface.backString(msg, method);
                    } else {
                        // Every other failure shows the server message as a long toast on the
                        // application context and then calls backError. The "" + turns a null
                        // message into "null".
                        Toast.makeText(WLApp.getAppContext(), "" + msg, Toast.LENGTH_LONG).show();
                        mCommonInterface.backError("" + msg, method);
                    }
                }, new PSBCRxException(e -> mCommonInterface.backError("" + e.getMessage(), method)));
    }

    //同步用户信息
    public static void postche(final CommonInterface mCommonInterface, HashMap parms, final String method, final Activity context) {
        // Only the method value "loginSync" sends a request. Results are reported only by a toast
        // and by dismissing progressDialog, never through a callback.
        if (method.equals("loginSync")) {
            PSBCApi.getInstance().service.loginSync(parms)
                    .compose(PSBCRxSchedulers.toMain())
                    .subscribe(httpResult -> {
                        gson.toJson(httpResult.getResultData());
                        // Only "0" counts as success here, so a "000000" code still shows the
                        // server message as a toast, unlike the rule in toResult.
                        if(!httpResult.getResultCode().equals("0")){
                            Toast.makeText(WLApp.getAppContext(), "" + httpResult.getResultMessage(), Toast.LENGTH_LONG).show();
                        }
                        // The dialog is dismissed after every server reply, whether it succeeded
                        // or not.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                    }, new PSBCRxException(e -> {
                        // Stream failures show the fixed toast text "用户信息同步失败" instead of the
                        // throwable's message.
                        Toast.makeText(WLApp.getAppContext(), "用户信息同步失败", Toast.LENGTH_LONG).show();
                    }));
        }
    }

}
