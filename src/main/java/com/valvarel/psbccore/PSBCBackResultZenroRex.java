package com.valvarel.psbccore;

import com.valvarel.psbccore.entity.PSBCEntity;

/**
 * Response envelope of the xhttp hosts: resultCode, resultMessage and a typed resultData.
 */
public class PSBCBackResultZenroRex<T> extends PSBCEntity.PSBCBaseBean {
    private String resultCode;
    private String resultMessage;
    private T resultData;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public T getResultData() {
        return resultData;
    }
}
