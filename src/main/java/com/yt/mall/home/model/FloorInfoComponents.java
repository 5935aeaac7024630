/*
 * Serializable pairing of a session id with its floor list.
 */
package com.yt.mall.home.model;

import java.io.Serializable;
import java.util.List;

public class FloorInfoComponents implements Serializable {
    public String            sessionId;
    public List<FloorInfo>   floors;
}
