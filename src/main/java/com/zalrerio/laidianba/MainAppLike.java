package com.zalrerio.laidianba;

import com.zalrerio.laidianba.scheme.LaidianbaSchemeImpl;
import com.yt.mall.scheme.MallSchemeMap;

public class MainAppLike {
    public static void load() {
        // Both capitalisations of the path map to the same scheme handler.
        MallSchemeMap.getInstance().registry("/Laidianba", LaidianbaSchemeImpl.INSTANCE);
        MallSchemeMap.getInstance().registry("/LaiDianBa", LaidianbaSchemeImpl.INSTANCE);
    }
}
