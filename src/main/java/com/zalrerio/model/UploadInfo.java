/*
 * Holds seven string fields that can only be written, each through its own setter. The class has
 * no getters and no constructor logic, so any field never set stays null when the object is
 * serialized.
 */
package com.zalrerio.model;

/** Who sends an upload (APM reports): user and device fields, serialized as they are named. */
public class UploadInfo {
    private String userId;
    private String appKey;
    private String appv;
    private String os;
    private String osv;
    private String deviceId;
    private String model;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppv(String appv) {
        this.appv = appv;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
