/*
 * Holds one monitoring record: a type string, the current activity name, a priority level, a value
 * and a stack trace. The static factories build each kind through newReport, which stamps the
 * activity name from ActivityStack, and differ only in the type they set. toJSONObject turns the
 * record into the form reporters can send, while the creation timestamp feeds the report queue's
 * ordering.
 */
package com.zalrerio.apm.model;

import com.zalrerio.apm.util.ActivityStack;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Report implements Serializable {
    private String type;
    private String current;
    /**
     * Default P4, the highest ordinal.
     */
    private ReportLevel level = ReportLevel.P4;
    private String value;
    private String stackTrace;
    /**
     * Transient, so a deserialized report has a timestamp of 0; it is also left out of
     * toJSONObject.
     */
    private transient long timestamp = System.currentTimeMillis();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    /**
     * Ordinal of the level, e.g. P4 gives 4; throws NullPointerException if setLevel(null) was
     * called.
     */
    public int getLevel() {
        return level.ordinal();
    }

    public void setLevel(ReportLevel level) {
        this.level = level;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public static Report newReport() {
        Report report = new Report();
        // The name reflects the activity current when the report is created, not when it is
        // handled.
        report.setCurrent(ActivityStack.getInstance().currentName());
        return report;
    }

    public static Report newMemory(String value, String stackTrace) {
        Report report = newReport();
        report.setType("memory");
        report.setValue(value);
        report.setStackTrace(stackTrace);
        return report;
    }

    public static Report newFps(String value, String stackTrace) {
        Report report = newReport();
        report.setType("fps");
        report.setValue(value);
        report.setStackTrace(stackTrace);
        return report;
    }

    public static Report newAverageFps(String value, String stackTrace) {
        Report report = newReport();
        report.setType("fps_average");
        report.setValue(value);
        report.setStackTrace(stackTrace);
        return report;
    }

    public static Report newRender(String value, String stackTrace) {
        Report report = newReport();
        report.setType("render_time");
        report.setValue(value);
        report.setStackTrace(stackTrace);
        return report;
    }

    public static Report newCaton(String value, String stackTrace) {
        Report report = newReport();
        report.setType("caton");
        report.setValue(value);
        report.setStackTrace(stackTrace);
        return report;
    }

    public JSONObject toJSONObject() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("type", getType());
            jo.put("current", getCurrent());
            // Guards against a null level, which getLevel could not convert.
            if (level != null) {
                jo.put("level", getLevel());
            }
            jo.put("value", value);
            jo.put("stack_trace", stackTrace);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    @Override
    public String toString() {
        // For example "[fps:55]".
        return String.format("[%s:%s]", type, value);
    }
}
