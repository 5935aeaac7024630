package com.zalrerio.codeless.redpil;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.JsonObject;
import com.zalrerio.codeless.define.ITraceEvent;

/**
 * One redpil (business trace point) event: the uploaded fields of a DataPairs as a JSON object.
 */
@Entity(tableName = "redpilEvent")
public class RedpilEvent implements ITraceEvent {
    @PrimaryKey(autoGenerate = true)
    public int id = 0;
    public JsonObject data;

    public RedpilEvent(JsonObject data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RedpilEvent{id=" + id + ",data=" + data + "}";
    }
}
