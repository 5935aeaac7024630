/*
 * Groups whether an activity exists, remaining time, server time, a state description, an id and
 * activity details.
 */
package com.yt.mall.base.model;

import java.io.Serializable;

public class RedRain implements Serializable {
    public boolean hasAct;
    public int remainingTime;
    public long serverTime;
    public RedRainActivity smcRedbagRainActivityAppVO;
    public String stateDesc;
    public String actId;

}
