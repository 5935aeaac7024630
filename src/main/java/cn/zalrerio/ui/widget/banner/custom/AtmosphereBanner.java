/*
 * A FrameLayout that inflates a banner together with an activity image and a header with a mask.
 * After init it shows either the image loaded from the container URL or the header, whose
 * background colour follows the banner's swipe. init builds an ImageAdapter from the info list,
 * sets a grid indicator and its colours, registers this view as page change listener and starts
 * the banner, then picks the image or the header. While pages scroll, onPageScrollStateChanged
 * arms a direction check, onPageScrolled settles the direction from the first offset, and
 * performScroll blends the main colours of the current and neighbouring item into the header
 * background.
 */
package cn.zalrerio.ui.widget.banner.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import cn.zalrerio.ui.R;
import cn.zalrerio.ui.widget.banner.YTBanner;
import cn.zalrerio.ui.widget.banner.indicator.GridIndicator;
import cn.zalrerio.ui.widget.banner.listener.OnBannerListener;
import cn.zalrerio.ui.widget.banner.listener.OnPageChangeListener;
import cn.zalrerio.ui.widget.banner.loader.BannerLoader;

import com.yt.widgets.FixedRatioFrameLayout;
import com.yt.widgets.FixedRatioImageView;

public class AtmosphereBanner extends FrameLayout implements OnPageChangeListener {

    private YTBanner banner;
    private FixedRatioImageView activityImg;
    private FixedRatioFrameLayout atmosphereHeader;
    private FixedRatioFrameLayout atmosphereHeaderMask;

    private BannerUiInfo mBannerUiInfo;
    private BannerLoader mBannerLoader;

    public AtmosphereBanner(Context context) {
        this(context, null);
    }

    public AtmosphereBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AtmosphereBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's children directly to it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.atmosphere_banner, this);

        banner = rootView.findViewById(R.id.banner);
        activityImg = rootView.findViewById(R.id.activityImg);
        atmosphereHeader = rootView.findViewById(R.id.atmosphereHeader);
        atmosphereHeaderMask = rootView.findViewById(R.id.atmosphereHeaderMask);

        initFocusable();
    }

    /**
     * Any exception while making the root focusable is printed and ignored, so construction still
     * completes.
     */
    private void initFocusable() {
        try {
            getRootView().setFocusable(true);
            getRootView().setFocusableInTouchMode(true);
            getRootView().requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(BannerUiInfo bannerUiInfo, BannerLoader bannerLoader, OnBannerListener listener) {
        this.mBannerLoader = bannerLoader;
        this.mBannerUiInfo = bannerUiInfo;

        if (banner != null) {
            ImageAdapter adapter = new ImageAdapter(getContext(), bannerLoader, bannerUiInfo.getInfoList());
            banner.setAdapter(adapter);
            banner.setIndicator(new GridIndicator(getContext()));
            banner.setIndicatorNormalColor(Color.parseColor("#51000000"));
            banner.setIndicatorSelectedColor(Color.WHITE);
            banner.addOnPageChangeListener(this);
            banner.setOnBannerListener(listener);

            banner.start();
        }

        // The header is shown when there is no info or its container image URL is empty.
        if (mBannerUiInfo != null && !TextUtils.isEmpty(mBannerUiInfo.getContainerImgUrl())) {
            showActivityImage(mBannerUiInfo.getContainerImgUrl());
        } else {
            showAtmosphereHeader();
        }
    }

    public YTBanner getBanner() {
        return banner;
    }

    public void setActivityImgRatio(float percent) {
        if (activityImg != null) {
            activityImg.setmHeightPercentReferW(percent);
        }
    }

    public void setAtmosphereHeaderRatio(float percent) {
        if (atmosphereHeader != null) {
            atmosphereHeader.setmHeightPercentReferW(percent);
        }
        if (atmosphereHeaderMask != null) {
            atmosphereHeaderMask.setmHeightPercentReferW(percent);
        }
    }

    /**
     * The header and its mask become GONE, so performScroll stops tinting because it only acts on
     * a visible header.
     */
    private void showActivityImage(String imgUrl) {
        if (mBannerLoader != null) {
            mBannerLoader.displayActivityImage(getContext(), imgUrl, activityImg);
        }
        activityImg.setVisibility(VISIBLE);

        atmosphereHeader.setVisibility(GONE);
        atmosphereHeaderMask.setVisibility(GONE);
    }

    private void showAtmosphereHeader() {
        // INVISIBLE, unlike GONE, keeps the image's space in the layout.
        activityImg.setVisibility(INVISIBLE);

        atmosphereHeader.setVisibility(VISIBLE);
        atmosphereHeaderMask.setVisibility(VISIBLE);
    }


    /**
     * Splits the first scroll offset: a value below 0.5 counts as moving towards the next page.
     */
    private static final float thresholdOffset = 0.5f;
    /**
     * scrollStarted marks a drag or settle in progress; checkDirection stays true until the first
     * onPageScrolled after that start.
     */
    private boolean scrollStarted, checkDirection;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Direction is decided only on the first callback of a scroll; every later callback passes
        // true, so the next page is used as the neighbour.
        if (checkDirection) {
            boolean goingLeft = thresholdOffset > positionOffset;
            checkDirection = false;
            performScroll(position, positionOffset, goingLeft);
        } else {
            performScroll(position, positionOffset, true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Example: DRAGGING arms the check, the following SETTLING finds scrollStarted true and
        // clears it, and IDLE also clears it.
        if (!scrollStarted && (state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_SETTLING)) {
            scrollStarted = true;
            checkDirection = true;
        } else {
            scrollStarted = false;
        }
    }

    @Override
    public void onPageSelected(int i) {

    }

    private void performScroll(int position, float positionOffset, boolean goingLeft) {
        if (atmosphereHeader.getVisibility() == VISIBLE) {
            try {
                //按滑动方向，将当前页与相邻页的主色混合后作为头部背景色
                int currentColor = mBannerUiInfo.getInfoList().get(position).getMainColor();
                int listSize = mBannerUiInfo.getInfoList().size();
                int nextPosition = goingLeft ? position + 1 : position - 1;
                // Wraps the neighbour index: with 4 items, position 0 going back uses 3, and
                // position 3 going forward uses 0.
                if (nextPosition < 0) nextPosition = listSize - 1;
                if (nextPosition == listSize) nextPosition = 0;
                int nextColor = mBannerUiInfo.getInfoList().get(nextPosition).getMainColor();
                // Only the forward case blends; at positionOffset 0.25 the colour is 75% current
                // and 25% next.
                if (goingLeft) {
                    int color = ColorUtils.blendARGB(currentColor, nextColor, positionOffset);
                    atmosphereHeader.setBackgroundColor(color);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
