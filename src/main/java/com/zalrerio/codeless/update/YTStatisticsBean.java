/*
 * Plain data holder with public fields and no behavior; apart from requestTime every field is a
 * String, so unset fields stay null.
 */
package com.zalrerio.codeless.update;

/**
 * Upload form of one statistics event, filled by DataConvertAdapter.convert.
 */
public class YTStatisticsBean {
    /**
     * A long, so it reads as 0 until set, unlike the text fields.
     */
    public long requestTime;
    public String dataRequestTime;
    public String uttl;
    public String utp;
    public String utrp;
    public String utrpUrl;
    public String extendFields;
    public String vs;
    public String os;
    public String osv;
    public String model;
    public String deviceId;
    public String appKey;
    public String appv;
    public String mcode;
    public String uthn;
    public String uturl;
    public String userId;
    public String posid;
    public String appRunningState;
    public String exposeSource;
}
