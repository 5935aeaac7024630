package com.zalrerio.heatmap;

/**
 * Page views and unique visitors of one trace point (redpill code) of a page.
 */
public class HeatData {
    public String redpill;
    public String pv;
    public String uv;
}
