/*
 * Shows a swipeable onboarding guide in which each page plays a Lottie animation loaded from the
 * asset folder at the same index in the supplied array. instantiateItem builds a page and records
 * its animation view in the views array. destroyItem stops that view and clears its slot.
 * changePosition plays the current page and rewinds the previous one, and only acts on pages whose
 * views are still recorded. The button on the last page clears the show-guide flag, opens
 * LoginActivity and finishes the host activity.
 */
package com.yt.guide.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import cn.zalrerio.login.mall.LoginActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.utils.SPUtil;
import com.melriza.platform.R;

public class GuideViewPagerAdapter extends PagerAdapter {
    /**
     * Animation views indexed by page position; a slot is null until its page is instantiated and
     * again after it is destroyed.
     */
    private LottieAnimationView[] views = new LottieAnimationView[4];
    private String[] mImageAssetsFolders;
    /**
     * Cleared the first time page 0 is built, so that page auto-plays only once.
     */
    boolean isFirst = true;
    private Activity activity;
    public GuideViewPagerAdapter(Activity activity, String[] imageFolders) {
        super();
        this.mImageAssetsFolders = imageFolders;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return mImageAssetsFolders == null ? 0 : mImageAssetsFolders.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Inflated without a parent, so the page is attached by the addView call at the end of
        // this method.
        View view = inflater.inflate(R.layout.adapter_vp_first_guide, null);
        LottieAnimationView animationView = view.findViewById(R.id.iv_guide_pic);
        TextView tvButton = view.findViewById(R.id.tv_button);
        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v)
;
                SPUtil.setShowGuide(false);
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
            }
        });

        // For a folder entry "a", images load from "a/images" and the composition from
        // "a/data.json".
        animationView.setImageAssetsFolder(mImageAssetsFolders[position] + "/images");
        animationView.setAnimation(mImageAssetsFolders[position] + "/data.json");
        animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        views[position] = animationView;

        // Starts the opening page as soon as it exists; later pages only play when changePosition
        // is called for them.
        if (isFirst && position == 0) {
            isFirst = false;
            changePosition(0, 0);
        }
        if (position == mImageAssetsFolders.length - 1) {
            tvButton.setVisibility(View.VISIBLE);
            // On the final page, tapping the animation triggers the same handler as the visible
            // button.
            animationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginAgent.onClick(v)
;
                    tvButton.performClick();
                }
            });
        } else {
            tvButton.setVisibility(View.GONE);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pausing, dropping listeners and nulling the slot keeps changePosition from touching a
        // view that has left the pager.
        if (views[position] != null) {
            if (views[position].isAnimating()) {
                views[position].pauseAnimation();
            }
            views[position].removeAllAnimatorListeners();
            views[position] = null;
        }
        container.removeView((View) object);
    }

    /**
     * For example, changePosition(1, 2) plays page 2 if it is idle, then pauses page 1 and rewinds
     * it to frame 0; a null lastPosition skips the rewind.
     */
    public void changePosition(Integer lastPosition, int currentItemIndex) {
        if (views[currentItemIndex] != null) {
            if (!views[currentItemIndex].isAnimating())
                views[currentItemIndex].playAnimation();
        }

        if (lastPosition != null) {
            // lastPosition is unboxed here, so the values are compared as numbers, and a position
            // equal to the current one is left playing.
            if (lastPosition != currentItemIndex && views[lastPosition] != null) {
                if (views[lastPosition].isAnimating()) {
                    views[lastPosition].pauseAnimation();
                }
                views[lastPosition].setProgress(0);
            }
        }
    }

}
