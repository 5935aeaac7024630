package com.yt.mall.base.model;

import java.io.Serializable;

/**
 * The shop's qualification audit state: a status code and the server's description of it.
 */
public class AuditResult implements Serializable {

    private int code;
    private String desc;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
