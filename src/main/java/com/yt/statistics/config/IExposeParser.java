package com.yt.statistics.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalrerio.codeless.redpil.DataPairs;

/**
 * App-side parsing of a page's exposure source and of web page events.
 */
public interface IExposeParser {
    String parseActivitySource(@Nullable Intent intent);

    String parseFragmentSource(@Nullable Fragment fragment);

    @Deprecated
    String parseFragmentSource(@Nullable Bundle bundle);

    String parseSourceNoneClear(@Nullable Intent intent);

    @Deprecated
    String parseSourceNoneClear(@Nullable Bundle bundle);

    @Nullable
    DataPairs parseWebPageEvent(@Nullable Activity wbActivity);

    /**
     * Code of native pages that declare none.
     */
    String getNativePageFlag();
}
