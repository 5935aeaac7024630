package cn.zalrerio.ui.widget.banner.listener;

/** Page events of a banner; positions are real item indexes. */
public interface OnPageChangeListener {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
