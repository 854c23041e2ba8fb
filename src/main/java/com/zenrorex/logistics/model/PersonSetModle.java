/*
 * Holds app settings from several endpoints in one bean: help page URL, latest version, update URL
 * and push switch. Any field that is never set stays null.
 */
package com.zenrorex.logistics.model;

import com.valvarel.psbccore.entity.PSBCEntity;

/**
 * App 设置 (wl/app/info, info2, pushSwitch/status): 帮助页地址, 最新版本号和下载地址, 推送开关 ("OPEN"/"CLOSE").
 */
public class PersonSetModle extends PSBCEntity.PSBCBaseBean {
    String helpUrl;
    String version;
    String updateUrl;
    String pushSwish;

    public String getHelpUrl() {
        return helpUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getPushSwish() {
        return pushSwish;
    }
}
