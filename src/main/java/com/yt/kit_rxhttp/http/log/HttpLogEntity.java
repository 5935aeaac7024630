package com.yt.kit_rxhttp.http.log;

/**
 * One recorded network call, kept in OkHttpHelper.httpLogList.
 */
public class HttpLogEntity {
}
