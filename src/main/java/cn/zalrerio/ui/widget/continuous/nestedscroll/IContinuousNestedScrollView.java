package cn.zalrerio.ui.widget.continuous.nestedscroll;

/** A top or bottom area that scrolls its own content inside a ContinuousNestedScrollLayout. */
public interface IContinuousNestedScrollView {

    /** How far the own content is scrolled, in px. */
    int getCurrentScroll();

    /** Scrolls the own content by up to dy px and answers how much it moved. */
    int consumeScroll(int dy);

    void stopScroll();
}
