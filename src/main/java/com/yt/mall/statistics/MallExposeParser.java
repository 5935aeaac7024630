/*
 * Supplies statistics code with an exposure source, a web page event and a fixed page flag. The
 * intent-based parsers read "expose_source" from the shared scheme record in
 * RedpilStatisticsHandler, skipping intents that target MallSchemeActivity. parseActivitySource
 * then resets that record so a source is reported once, while parseSourceNoneClear leaves it for
 * later reads. Fragments resolve through their host activity's intent, and web pages are looked up
 * by activity hash code, with a fallback built from the page's url extra.
 */
package com.yt.mall.statistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalrerio.codeless.redpil.DataPairs;
import com.yt.mall.scheme.MallSchemeActivity;
import com.yt.statistics.RedpilDataTransfer;
import com.yt.statistics.RedpilStatisticsHandler;
import com.yt.statistics.config.IExposeParser;
import com.yt.util.Logs;

import java.util.HashMap;

public class MallExposeParser implements IExposeParser {



    @Override
    public String parseActivitySource(@Nullable Intent intent) {
        // Returned unchanged for a null intent, a scheme-activity target, a missing or empty
        // record, a missing key, or any exception.
        String source_from_expose = "";
        if(intent == null){
            return source_from_expose;
        }

        try {
            // An intent without a component throws here; the catch logs it and the empty source is
            // returned.
            String className = intent.getComponent().getClassName();
            if(!MallSchemeActivity.class.getName().equals(className)){
                //说明不是来自一个外链的跳转
                HashMap<String, Object> record = RedpilStatisticsHandler.getSchemeRecord();
                if (record != null && !record.isEmpty()) {
                    Object sourceObj = record.get("expose_source");
                    if (sourceObj != null) {
                        source_from_expose = sourceObj.toString();
                    }
                }
                // The reset runs for any non-null record, even an empty one, so this call consumes
                // the recorded source whether or not it held one.
                if (record != null) {
                    RedpilStatisticsHandler.resetSchemeRecord();
                }
            }
        } catch (Exception e) {
            Logs.e("MallExposeParser","getExposeSource error:" + e.toString());
        }
        return source_from_expose;
    }

    @Override
    public String parseFragmentSource(@Nullable Fragment fragment) {
        // Unlike the intent overloads, a null fragment yields null rather than an empty string; a
        // detached fragment passes a null intent and gets an empty string.
        if(fragment == null){
            return null;
        }
        Activity activity = fragment.getActivity();
        return parseActivitySource(activity == null ? null : activity.getIntent());
    }

    @Override
    @Deprecated
    public String parseFragmentSource(@Nullable Bundle bundle) {
        // The bundle is ignored and an empty string is always returned.
        return "";
    }

    /**
     * Same lookup as parseActivitySource but without the reset, so repeated calls return the same
     * source until something consumes the record.
     */
    @Override
    public String parseSourceNoneClear(@Nullable Intent intent) {
        String source_from_expose = "";
        if(intent == null){
            return source_from_expose;
        }
        try {
            String className = intent.getComponent().getClassName();
            if(!MallSchemeActivity.class.getName().equals(className)){
                //说明不是来自一个外链的跳转
                HashMap<String, Object> record = RedpilStatisticsHandler.getSchemeRecord();
                if (record != null && !record.isEmpty()) {
                    Object sourceObj = record.get("expose_source");
                    if (sourceObj != null) {
                        source_from_expose = sourceObj.toString();
                    }
                }
            }
        } catch (Exception e) {
            Logs.e("MallExposeParser","getExposeSource error:" + e.toString());
        }
        return source_from_expose;
    }

    @Override
    @Deprecated
    public String parseSourceNoneClear(@Nullable Bundle bundle) {
        return "";
    }

    @Nullable
    @Override
    public DataPairs parseWebPageEvent(@Nullable Activity wbActivity) {
        DataPairs pairs = null;
        if(wbActivity != null) {
            // Pairs are keyed by this activity instance's hashCode. When none exist, a fresh set
            // names the activity class and carries the native page flag as event id and the
            // intent's url extra, which may be null.
            pairs = RedpilDataTransfer.getWebPageRedpill(wbActivity.hashCode());
            if (pairs == null) {
                String url = wbActivity.getIntent().getStringExtra("url");
                pairs = DataPairs.getInstance();
                pairs.eventName(wbActivity.getClass().getCanonicalName())
                        .eventId(getNativePageFlag())
                        .utUrl(url);
            }
        }
        return pairs;
    }

    @Override
    public String getNativePageFlag() {
        // Fixed flag used as the event id for web pages that have no registered pairs.
        return "6.4.50.0.0";
    }
}
