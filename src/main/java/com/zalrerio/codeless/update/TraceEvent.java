package com.zalrerio.codeless.update;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.zalrerio.codeless.define.ITraceEvent;

/**
 * One codeless event (a traced click or an H5 event): its type and the page and view it came
 * from. requestTime is the key.
 */
@Entity(tableName = "traceEvent")
public class TraceEvent implements ITraceEvent {
    @Expose
    @PrimaryKey
    @NonNull
    public String requestTime;
    @Expose
    public String type;
    @Expose
    public JsonObject data;

    public TraceEvent(@NonNull String requestTime, String type, JsonObject data) {
        this.requestTime = requestTime;
        this.type = type;
        this.data = data;
    }

    @Override
    public String toString() {
        return "TraceEvent{type=" + type + ",requestTime=" + requestTime + ",data=" + data + "}";
    }
}
