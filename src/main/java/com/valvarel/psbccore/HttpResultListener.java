/*
 * Callback for a request result; note that onError takes the message before the tag.
 */
package com.valvarel.psbccore;

/**
 * 网络请求回调
 */
public interface HttpResultListener<T> {

    void onSuccess(String tag, T tResponse);

    void onError(String error, String tag);


}
