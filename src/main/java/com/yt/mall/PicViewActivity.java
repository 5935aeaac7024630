/*
 * Shows picture addresses in a full-screen ViewPager. The static entry points all lead into start,
 * which copies the lists into the Intent, clamps the start index and adds FLAG_ACTIVITY_NEW_TASK
 * for a context that is not an Activity. onCreate reads the extras back, creates pages only as the
 * pager asks for them, adds a thumbnail strip only when there is more than one picture, and keeps
 * the "n/total" indicator and the thumbnail highlight in step with the selected page.
 */
package com.yt.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.image.imageloader.ImageLoader;
import com.pinchimageview.PinchImageView;
import com.zalrerio.basectx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Full-screen pager of pictures. Each page shows the large picture, or the small one when no large
 * one is given; a tap closes the screen. With several pictures a strip of the small ones picks the page.
 */
public class PicViewActivity extends AppCompatActivity {
    /**
     * These extra keys are shared by start and onCreate, so both sides must use the same strings.
     */
    private static final String EXTRA_BIG_URLS = "bigUrls";
    private static final String EXTRA_SMALL_URLS = "smallUrls";
    private static final String EXTRA_INDEX = "curIndex";

    /**
     * A single picture always opens at index 0.
     */
    public static void showBigImage(Context context, ImageView view, String smallUrl, String bigUrl) {
        ArrayList<String> big = new ArrayList<>();
        big.add(bigUrl);
        ArrayList<String> small = new ArrayList<>();
        small.add(smallUrl);
        start(context, big, small, 0);
    }

    public static void showBigImages(Context context, List<String> bigUrls, List<String> smallUrls, List<String> sizes,
                                     List<String> rects, int curIndex, HashMap<String, Object> localParamMap) {
        start(context, bigUrls, smallUrls, curIndex);
    }

    /**
     * origins are the large pictures and thumbnails the small ones.
     */
    public static void showBigImages(Context context, List<ImageView> imageViews, List<String> origins,
                                     List<String> thumbnails, int position) {
        start(context, origins, thumbnails, position);
    }

    private static void start(Context context, List<String> bigUrls, List<String> smallUrls, int index) {
        // With no context or no pictures, nothing is opened.
        if (context == null || bigUrls == null || bigUrls.isEmpty()) return;
        Intent intent = new Intent(context, PicViewActivity.class);
        // The lists are copied, so the caller's later changes do not reach the Intent.
        intent.putStringArrayListExtra(EXTRA_BIG_URLS, new ArrayList<>(bigUrls));
        if (smallUrls != null) intent.putStringArrayListExtra(EXTRA_SMALL_URLS, new ArrayList<>(smallUrls));
        // The index is clamped to the list: 5 with 3 pictures gives 2, and -1 gives 0.
        intent.putExtra(EXTRA_INDEX, Math.max(0, Math.min(index, bigUrls.size() - 1)));
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A picture given as a drawable id (the demo pictures) or as an address. */
    private static void show(ImageView view, String url) {
        // A text of digits only is parsed as a drawable resource id; any other text, including
        // empty, goes to ImageLoader.
        if (!TextUtils.isEmpty(url) && TextUtils.isDigitsOnly(url)) {
            view.setImageResource(Integer.parseInt(url));
        } else {
            ImageLoader.load(view, url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_view);
        final ArrayList<String> big = getIntent().getStringArrayListExtra(EXTRA_BIG_URLS);
        final ArrayList<String> small = getIntent().getStringArrayListExtra(EXTRA_SMALL_URLS);
        // Started without any pictures, for example when re-created without the extras, the screen
        // closes at once.
        if (big == null || big.isEmpty()) {
            finish();
            return;
        }
        final TextView indicator = findViewById(R.id.pic_view_indicator);
        final ViewPager pager = findViewById(R.id.pic_view_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return big.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is its own view, so identity is the match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                PinchImageView image = new PinchImageView(container.getContext());
                String url = big.get(position);
                // An empty large address falls back to the small one at the same position, if
                // there is one.
                if (TextUtils.isEmpty(url) && small != null && position < small.size()) url = small.get(position);
                show(image, url);
                image.setOnClickListener(v -> finish());
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages the pager lets go of are removed, so only the pages near the current one
                // stay in the container.
                container.removeView((View) object);
            }
        });
        final LinearLayout thumbs = findViewById(R.id.pic_view_thumbs);
        // The loop condition includes big.size() > 1, so a single picture gets no strip.
        for (int i = 0; big.size() > 1 && i < big.size(); i++) {
            ImageView thumb = new ImageView(this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A 48 dp square in pixels: at density 3 that is 144 px, with a right margin of 24 px.
            int size = (int) (48 * getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 6;
            // Uses the small address when present and non-empty, else the large one.
            String url = small != null && i < small.size() && !TextUtils.isEmpty(small.get(i)) ? small.get(i) : big.get(i);
            show(thumb, url);
            final int page = i;
            // Jumps without smooth scrolling; onPageSelected then updates the indicator and the
            // highlight.
            thumb.setOnClickListener(v -> pager.setCurrentItem(page, false));
            thumbs.addView(thumb, params);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + big.size());
                for (int i = 0; i < thumbs.getChildCount(); i++) {
                    // The selected thumbnail is fully opaque and the others are at 0.4.
                    thumbs.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
                }
            }
        });
        // The indicator and highlight are also set by hand, because setting the pager to page 0
        // when it is already on it does not raise onPageSelected.
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        pager.setCurrentItem(index, false);
        indicator.setText((index + 1) + "/" + big.size());
        for (int i = 0; i < thumbs.getChildCount(); i++) {
            thumbs.getChildAt(i).setAlpha(i == index ? 1f : 0.4f);
        }
        // The indicator is hidden for a single picture.
        indicator.setVisibility(big.size() > 1 ? View.VISIBLE : View.GONE);
    }
}
