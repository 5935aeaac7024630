package cn.zalrerio.ui.widget.skeleton;

/** Placeholder shown over content while it loads. */
public interface SkeletonScreen {
    void show();

    void hide();
}
