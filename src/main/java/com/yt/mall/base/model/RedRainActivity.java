/*
 * Settings for one activity, with timing and a list of falling objects, each owning a number
 * range.
 */
package com.yt.mall.base.model;

import java.io.Serializable;
import java.util.List;

public class RedRainActivity implements Serializable {
    public boolean autoStart;
    public String bottomImage;
    public int countdownDuration;
    public String finishRemark;
    public int id;
    public String jumpId;
    public int playDuration;
    public List<RedRainFallingObject> smcRedbagRainFallingObjectAppVOList;

    public static class RedRainFallingObject implements Serializable {
        public int score;
        public int end;
        public int start;
        public String imageUrl;
        public int type;
        public int quantityRatio;
        public int id;

        /**
         * Inclusive at both ends: with start 1 and end 10, 1 and 10 match, 11 does not.
         */
        public boolean isContain(int num) {
            return num >= start && num <= end;
        }
    }
}
