/*
 * Carries one string, checkMsg, in a bean built on the same PSBCEntity.PSBCBaseBean base as the
 * other page models.
 */
package com.zenrorex.logistics.model;

import com.valvarel.psbccore.entity.PSBCEntity;

public class MainPageGrapModel extends PSBCEntity.PSBCBaseBean {
    String checkMsg;

    public String getCheckMsg() {
        return checkMsg;
    }

    public void setCheckMsg(String checkMsg) {
        this.checkMsg = checkMsg;
    }
}
