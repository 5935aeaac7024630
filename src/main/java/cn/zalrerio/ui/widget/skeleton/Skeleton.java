package cn.zalrerio.ui.widget.skeleton;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Entry point: bind a list or a view, then build and show its placeholder. */
public class Skeleton {

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }

    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
