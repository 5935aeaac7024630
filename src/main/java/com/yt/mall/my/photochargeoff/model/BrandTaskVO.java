/*
 * A brand task as the server sends it: its name, time window text, description and award. The
 * photo groups stay a raw JSON string in taskInfo until a caller parses them.
 */
package com.yt.mall.my.photochargeoff.model;

import java.io.Serializable;

public class BrandTaskVO implements Serializable {
    private String name;
    private String timeSection;
    private String description;
    private String award;
    /**
     * JSON list of TaskInfo, one per photo group.
     */
    private String taskInfo;

    public String getName() {
        return name;
    }

    public String getTimeSection() {
        return timeSection;
    }

    public String getDescription() {
        return description;
    }

    public String getAward() {
        return award;
    }

    public String getTaskInfo() {
        return taskInfo;
    }
}
