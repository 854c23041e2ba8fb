/*
 * Serializable holder for one text message, checkMsg, which starts null and is read and replaced
 * only through its getter and setter.
 */
package com.zenrorex.logistics.mainpage.modle;

import com.valvarel.psbccore.entity.PSBCEntity;

import java.io.Serializable;

public class MainPageGrap extends PSBCEntity.PSBCBaseBean implements Serializable {

    String checkMsg;

    public String getCheckMsg() {
        return checkMsg;
    }

    public void setCheckMsg(String checkMsg) {
        this.checkMsg = checkMsg;
    }
}
