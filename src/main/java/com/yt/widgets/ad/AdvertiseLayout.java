/*
 * Inflates a layout holding one large ad image and a strip of four images, and fills them from an
 * AdBannerData. A caller passes the data, an aspect ratio and a pixel width to setAdDataSpecWidth.
 * If both lists are empty it hides the whole view; otherwise it attaches the inflated layout once
 * and calls requestSize. requestSize sizes both sections, loads their images, wires clicks that
 * dispatch link URIs, and binds tracking data pairs to each image. requestSize reads bannerData,
 * so it must run only after setAdDataSpecWidth has stored non-null data.
 */
package com.yt.widgets.ad;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.basectx.R;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.TraceCarrier;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.utils.image.MakeImageUtil;
import com.yt.widgets.CircleImageView;

public class AdvertiseLayout extends LinearLayout {

    /**
     * Inflated without attaching, then added as the only child the first time valid data arrives.
     */
    View rootView;

    private CircleImageView mSignleAd;
    private CardView mFourAd;
    private ImageView mAd1, mAd2, mAd3, mAd4;
    /**
     * Height-to-width ratio for the single image; 0 leaves the height the layout file gives it.
     */
    private float firstRowAspect = 0;

    /**
     * Width in pixels supplied by the caller, not taken from measurement; both sections size from
     * it.
     */
    private int measureWidth;

    private AdBannerData bannerData;

    public AdvertiseLayout(Context context) {
        this(context, null);
    }

    public AdvertiseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertiseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // A LinearLayout skips onDraw by default; this turns drawing back on.
        setWillNotDraw(false);
        // Passing this as parent gives rootView LinearLayout params, which setRootViewMarginTop
        // casts to, while attaching waits until there is data to show.
        rootView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_ad_one_four, this, false);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        mSignleAd = rootView.findViewById(R.id.signle_ad);

        mFourAd = rootView.findViewById(R.id.four_ad);
        mAd1 = rootView.findViewById(R.id.ad_1);
        mAd2 = rootView.findViewById(R.id.ad_2);
        mAd3 = rootView.findViewById(R.id.ad_3);
        mAd4 = rootView.findViewById(R.id.ad_4);

        // Both sections start hidden; requestSize decides which to show.
        mSignleAd.setVisibility(GONE);
        mFourAd.setVisibility(GONE);
    }

    public void setRootViewMarginTop(int topPx) {
        // Edits the params in place with no requestLayout, so the margin shows on the next layout
        // pass.
        LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.topMargin = topPx;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void setAdDataSpecWidth(AdBannerData adData, float firstRowAspect, int measureWidth) {
        this.firstRowAspect = firstRowAspect;
        this.bannerData = adData;
        // Valid if either list has an item. For example, an empty firstModel with three
        // secondModel items still counts, but requestSize then hides both sections, leaving only
        // the white background.
        boolean valid = adData != null && (adData.firstModel != null && adData.firstModel.size() > 0 || adData.secondModel != null && adData.secondModel.size() > 0);
        if (!valid) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            this.measureWidth = measureWidth;

            // Guards repeated calls, since adding a view that already has a parent throws.
            if (getChildCount() == 0) {
                addView(rootView);
            }
            requestSize();
        }
    }


    /**
     * 请求一次，如果重新设置尺寸，可以只设置size然后请求
     */
    public void requestSize() {
        // Only the first item of firstModel is ever shown.
        if (bannerData.firstModel != null && bannerData.firstModel.size() > 0) {
            mSignleAd.setVisibility(VISIBLE);

            if (Float.compare(firstRowAspect, 0) != 0) {
                // Example: aspect 0.4 and width 1080 give a height of 432 px; the int cast
                // truncates.
                float realHeight = firstRowAspect * measureWidth;
                mSignleAd.getLayoutParams().height = (int) realHeight;
            }
            final AdBannerData.AdBannerItem item = bannerData.firstModel.get(0);
            ImageLoader.loadOriginalImage(mSignleAd, item.imgUrl, false);
            mSignleAd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginAgent.onClick(v);
                    // With an empty link, a click is only reported to PluginAgent and goes
                    // nowhere.
                    if (!TextUtils.isEmpty(item.linkUrl)) {
                        Dispatcher.instance.dispatch(AppCoreRuntime.context, Uri.parse(item.linkUrl));
                    }
                }
            });

            // Tracking attributes for the view: title as event name, the redpil identifier as
            // event id, and event type "1".
            DataPairs dataPairs = DataPairs.getInstance();
            dataPairs.eventName(item.title);
            dataPairs.eventId(item.redpilIdentifier);
            dataPairs.eventType("1");
            dataPairs.extendFields(item.extendFields);
            TraceCarrier.bindDataPairs(mSignleAd, dataPairs);
        } else {
            mSignleAd.setVisibility(GONE);
        }

        // Needs exactly four items; three or five hides the strip entirely.
        if (bannerData.secondModel != null && bannerData.secondModel.size() == 4) {
            mFourAd.setVisibility(VISIBLE);

            int fourWidth = measureWidth / 4;
            // Integer math. Example: width 1080 gives 270, and 270 × 40 / 39 = 276 after
            // truncation, so each cell is slightly taller than wide.
            int fourHeight = fourWidth * 40 / 39;
            ViewGroup.LayoutParams params = mFourAd.getLayoutParams();
            params.height = fourHeight;

            // One listener serves all four images: it reads the link from the view's default tag,
            // and a null tag (empty link) skips dispatch.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginAgent.onClick(v);
                    Object o = v.getTag();
                    if (o != null) {
                        Uri uri = Uri.parse((String) o);
                        Dispatcher.instance.dispatch(AppCoreRuntime.context, uri);
                    }
                }
            };
            ImageLoader.loadUrl(mAd1, MakeImageUtil.convertWebp(bannerData.secondModel.get(0).imgUrl, ""));
            ImageLoader.loadUrl(mAd2, MakeImageUtil.convertWebp(bannerData.secondModel.get(1).imgUrl, ""));
            ImageLoader.loadUrl(mAd3, MakeImageUtil.convertWebp(bannerData.secondModel.get(2).imgUrl, ""));
            ImageLoader.loadUrl(mAd4, MakeImageUtil.convertWebp(bannerData.secondModel.get(3).imgUrl, ""));

            // The default tag holds the link with pageTitle added, which is what the listener
            // dispatches.
            mAd1.setTag(appendTitle(bannerData.secondModel.get(0).linkUrl, bannerData.secondModel.get(0).title));
            mAd2.setTag(appendTitle(bannerData.secondModel.get(1).linkUrl, bannerData.secondModel.get(1).title));
            mAd3.setTag(appendTitle(bannerData.secondModel.get(2).linkUrl, bannerData.secondModel.get(2).title));
            mAd4.setTag(appendTitle(bannerData.secondModel.get(3).linkUrl, bannerData.secondModel.get(3).title));

            // The redpil identifier is kept under a keyed tag so it does not overwrite the link in
            // the default tag.
            mAd1.setTag(R.id.zalrerio_adapter_tag, bannerData.secondModel.get(0).redpilIdentifier);
            mAd2.setTag(R.id.zalrerio_adapter_tag, bannerData.secondModel.get(1).redpilIdentifier);
            mAd3.setTag(R.id.zalrerio_adapter_tag, bannerData.secondModel.get(2).redpilIdentifier);
            mAd4.setTag(R.id.zalrerio_adapter_tag, bannerData.secondModel.get(3).redpilIdentifier);

            mAd1.setOnClickListener(onClickListener);
            mAd2.setOnClickListener(onClickListener);
            mAd3.setOnClickListener(onClickListener);
            mAd4.setOnClickListener(onClickListener);

            // The size check above makes this run exactly four times, with index i bound to mAd1
            // through mAd4 in order.
            for (int i = 0; i < bannerData.secondModel.size(); i++) {
                AdBannerData.AdBannerItem item = bannerData.secondModel.get(i);
                DataPairs imageDataPairs = DataPairs.getInstance();
                imageDataPairs.eventName(item.title);
                imageDataPairs.eventId(item.redpilIdentifier);
                imageDataPairs.extendFields(item.extendFields);
                imageDataPairs.eventType("1");

                if (i == 0) {
                    TraceCarrier.bindDataPairs(mAd1, imageDataPairs);
                } else if (i == 1) {
                    TraceCarrier.bindDataPairs(mAd2, imageDataPairs);
                } else if (i == 2) {
                    TraceCarrier.bindDataPairs(mAd3, imageDataPairs);
                } else if (i == 3) {
                    TraceCarrier.bindDataPairs(mAd4, imageDataPairs);
                }
            }
        } else {
            mFourAd.setVisibility(GONE);
        }

    }

    /**
     * Returns null for an empty link so the click does nothing. Otherwise it adds the encoded
     * title as pageTitle, using & if the link already has a query. Example: "a?id=7" with title
     * "New Deals" becomes "a?id=7&pageTitle=New%20Deals".
     */
    private String appendTitle(String link, String title) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        if (link.contains("?")) {
            return link + "&pageTitle=" + Uri.encode(title);
        } else {
            return link + "?pageTitle=" + Uri.encode(title);
        }
    }
}
