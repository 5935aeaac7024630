package com.yt.statistics;

/**
 * Named statistics ids, looked up by field name through YtStatService.getEventIdByName.
 */
public class StatisticsID {
}
