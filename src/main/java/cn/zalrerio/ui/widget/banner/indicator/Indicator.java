/*
 * A banner page indicator exposes its view and config and receives page change events, plus
 * onPageChanged with the page count and current position.
 */
package cn.zalrerio.ui.widget.banner.indicator;

import android.view.View;

import cn.zalrerio.ui.widget.banner.config.IndicatorConfig;
import cn.zalrerio.ui.widget.banner.listener.OnPageChangeListener;

public interface Indicator extends OnPageChangeListener {

    View getIndicatorView();

    void onPageChanged(int count, int currentPosition);

    IndicatorConfig getIndicatorConfig();

}
