/*
 * Response payload type for the push registration mapping request sent by
 * PushRegHepler.registThird.
 */
package com.yt.push;

import java.io.Serializable;

public class PushRegResult implements Serializable{
    public Object id;
    public String userId;
    public int osType;
    public String deviceId;
    public String regid;
    public int thirdPushId;
}
