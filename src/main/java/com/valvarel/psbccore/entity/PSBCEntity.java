/*
 * Container for the empty Serializable base class that the result classes extend.
 */
package com.valvarel.psbccore.entity;

import java.io.Serializable;

/**
 * 公用实体
 */
public class PSBCEntity {
    public static class PSBCBaseBean implements Serializable {

    }
}
