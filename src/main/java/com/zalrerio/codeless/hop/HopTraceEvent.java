/*
 * Row type for the hopEvent table and unit of JSON payload, holding a type code, a request time
 * string and a JsonObject body.
 */
package com.zalrerio.codeless.hop;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.zalrerio.codeless.define.ITraceEvent;

import java.io.Serializable;

@Entity(tableName = "hopEvent")
public class HopTraceEvent implements ITraceEvent, Serializable {
    @Expose(serialize = false)
    @PrimaryKey(autoGenerate = true)
    public int id = 0;
    @Expose
    public String requestTime;
    @Expose
    public String type;
    @Expose
    public JsonObject data;

    public HopTraceEvent(String type, String requestTime, JsonObject data) {
        this.requestTime = requestTime;
        this.type = type;
        this.data = data;
    }


    @Override
    public String toString() {
        return super.toString() + "\n" + "{" + "type:" + this.type + "\nrequestTime:" + this.requestTime + "\ndata:" + this.data + "}";
    }


    public static HopTraceEvent sample(JsonObject jsonObject) {
        // Uses type 1003 and the current epoch milliseconds, as text, for requestTime.
        return new HopTraceEvent("1003", "" + System.currentTimeMillis(), jsonObject);
    }

}
