/*
 * Implements one bottom-navigation tab: a Lottie icon above a small title, both inflated into this
 * FrameLayout. Which default icon the tab gets depends on its view id (home, category, shop_cart,
 * shop, my), read in resetDefault. The home tab jumps its animation to progress 0 or 1, while the
 * other tabs replay their animation on selection. Replacement animations and a home icon can be
 * loaded from files under the app's files directory in the nav folder.
 */
package com.yt.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.zalrerio.basectx.R;
import com.yt.utils.StreamUtils;

import java.io.File;

public class NavTabItemView extends FrameLayout {
    public static final String NAV_PATH = "/nav/";

    LottieAnimationView iconView;
    TextView txtView;
    private int titleRes;

    public NavTabItemView(Context context) {
        this(context, null);
    }

    public NavTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attaches the inflated layout directly to this view, so the icon and title are its
        // children.
        LayoutInflater.from(context).inflate(R.layout.navtab_item_view, this, true);
        iconView = findViewById(R.id.icon);
        txtView = findViewById(R.id.title);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavTabItemView);
        // Yields 0 when navTitle is absent, in which case setContent leaves the title text
        // unchanged.
        titleRes = typedArray.getResourceId(R.styleable.NavTabItemView_navTitle, 0);
        // The id is already set by the super constructor when inflated from XML; when built in
        // code the id is NO_ID, so resetDefault picks no icon.
        setContent(titleRes);
        typedArray.recycle();
    }

    private void setContent(int titleRes) {
        txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        if (titleRes > 0) {
            txtView.setText(titleRes);
        }
        resetDefault();
    }

    public void onSelected(boolean isHome) {
        if (iconView != null) {
            // The home tab snaps to the end when isHome and to the start otherwise, while other
            // tabs restart from frame 0 and play; in every case activation switches the title
            // colour through its state list.
            if (getId() == R.id.home) {
                if (isHome) {
                    if (iconView.getProgress() != 1f) iconView.setProgress(1f);
                } else {
                    iconView.setProgress(0f);
                }
            } else {
                iconView.setFrame(0);
                iconView.playAnimation();
            }
        }
        setActivated(true);
    }

    public void setLottieWithAnimation(boolean isHome) {
        if (iconView != null) {
            // Leaving home plays the animation backwards from its current progress, but only if it
            // is above 0; going home plays forwards unless it already sits at 1.
            if (!isHome) {
                if (iconView.getProgress() > 0) {
                    iconView.setSpeed(-1);
                    if (!iconView.isAnimating()) iconView.playAnimation();
                }
            } else {
                if (iconView.getProgress() < 1) {
                    iconView.setSpeed(1f);
                    iconView.playAnimation();
                }
            }
        }
    }

    public void setHomeTabLottie(String lottieStr) {
        // The JSON string also serves as the cache key, so identical animations share one cached
        // composition.
        iconView.setAnimationFromJson(lottieStr, lottieStr);
        txtView.setVisibility(GONE);
    }

    public void setHomeTabLottieProgress(Boolean isHome) {
        if (getId() == R.id.home) {
            if (isHome) {
                if (iconView.getProgress() != 1f) iconView.setProgress(1f);
            } else {
                iconView.setProgress(0f);
            }
        }
    }

    public void resetDefault() {
        txtView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.navtab_item_title));
        final int id = getId();
        if (id == R.id.home) {
            iconView.setImageResource(R.drawable.home_unselected);
        } else if (id == R.id.category) {
            iconView.setAnimation(R.raw.lottie_navbar_category);
        } else if (id == R.id.shop_cart) {
            iconView.setAnimation(R.raw.lottie_navbar_shopcart);
        } else if (id == R.id.shop) {
            iconView.setAnimation(R.raw.lottie_navbar_classb);
        } else if (id == R.id.my) {
            iconView.setAnimation(R.raw.lottie_navbar_mine);
        }
        // Clears any narrowed progress range so the full animation can play again.
        iconView.setMinAndMaxProgress(0f, 1f);
    }

    public void setTabLottieSelectedStatus(boolean isSelected) {
        // The home tab is excluded because its progress is driven by the home-specific methods.
        if (getId() != R.id.home) {
            if (isSelected) {
                iconView.setProgress(1f);
            } else {
                iconView.setProgress(0f);
            }
        }
    }

    public void updateTxtColorState(int normalColor, int selectedColor) {
        int[] colors = new int[]{selectedColor, normalColor};
        // Order matters: the first matching state set wins, so the activated entry must come first
        // and the empty set acts as the fallback for every other state.
        int[][] states = new int[][]{{android.R.attr.state_activated}, new int[0]};
        ColorStateList csl = new ColorStateList(states, colors);
        txtView.setTextColor(csl);
    }

    public void updateLottie(boolean isHome, String statusName) {
        // Reads <filesDir>/nav/<statusName>; an empty or missing result leaves the current
        // animation in place.
        String lottieStr = StreamUtils.getStringFromFile(new File(getContext().getFilesDir().getAbsolutePath() + NAV_PATH, statusName).getAbsolutePath());
        if (!TextUtils.isEmpty(lottieStr)) {
            iconView.setAnimationFromJson(lottieStr, lottieStr);
            iconView.setMinAndMaxProgress(0f, 1f);
        }
        // The title is hidden for home whether or not the animation file loaded.
        if (isHome) {
            txtView.setVisibility(GONE);
        }
    }

    public void updateHomeUnselectedIcon(String path) {
        final int id = getId();
        if (id == R.id.home) {
            File f = new File(getContext().getFilesDir().getAbsolutePath() + NAV_PATH, path);
            // A missing file or an undecodable image is ignored, so the previous icon is kept.
            if (f.exists()) {
                Drawable drawable = Drawable.createFromPath(f.getAbsolutePath());
                if (drawable != null && iconView != null) iconView.setImageDrawable(drawable);
            }
        }
    }


}
