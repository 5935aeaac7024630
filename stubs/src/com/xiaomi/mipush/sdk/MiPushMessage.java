// Stand-in for Xiaomi push (not served by Maven Central): a pushed message.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    /**
     * Topic and alias have no setter in this stub, so they stay null, whereas the Xiaomi class has
     * setters for them.
     */
    private String topic;
    private String alias;
    private String title;
    private String content;
    private String description;
    private int passThrough;
    private final Map<String, String> extra = new HashMap<>();

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** 1: a pass-through message, handed to the app unseen; 0: a notification message, shown by the push service. */
    public int getPassThrough() {
        return passThrough;
    }

    public void setPassThrough(int passThrough) {
        this.passThrough = passThrough;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{topic=" + topic + ", alias=" + alias + ", title=" + title + ", content=" + content
                + ", description=" + description + ", extra=" + extra + "}";
    }
}
