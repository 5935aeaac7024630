/*
 * Drives the image and video carousel at the top of the detail page. onBindData builds a
 * BannerAdapter over the module's media list only when that list is non-empty and differs from the
 * one already shown. It then hands the adapter to the Banner2 widget along with the activity's
 * fragment manager. The adapter creates one image or video fragment per position and caches it,
 * while the page listener re-shows the indicator when an image page is selected. setBannerScroll
 * and setIndicatorVisibility forward to the widget, so they need initView to have run.
 */
package cn.zalrerio.detail.template;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zalrerio.detail.BannerImageFragment;
import cn.zalrerio.detail.R;
import cn.zalrerio.detail.video.BannerVideoFragment;
import cn.zalrerio.detail.widget.banner.Banner2;

import com.zalrerio.model.detail.modules.BannerModuleData;
import com.zalrerio.model.detail.modules.DetailModule;
import com.yt.util.ArrayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BannerT extends DetailHolder<List<BannerModuleData>> {
    private BannerAdapter adapter;
    private Banner2 banner;

    public BannerT(View item) {
        super(item);
    }

    public void setBannerScroll(boolean shouldScroll) {
        banner.setBannerScroll(shouldScroll);
    }

    public void setIndicatorVisibility(int visibility) {
        banner.setIndicatorVisibility(visibility);
    }

    @Override
    protected void initView() {
        // The holder works both when the root view is the Banner2 itself and when it only contains
        // one with id banner.
        if (itemView instanceof Banner2) {
            banner = (Banner2) itemView;
        } else {
            banner = itemView.findViewById(R.id.banner);
        }
        banner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (BannerT.this.isNullableData()) return;
                List<BannerModuleData> list = BannerT.this.getData().getData();
                if (ArrayUtils.isEmpty(list)) return;
                if (position < 0 || position >= list.size()) {
                    return;
                }
                BannerModuleData item = list.get(position);
                if (item == null) return;
                // Only non-video pages (videoId 0 or less) turn the indicator on. Selecting a
                // video page leaves the indicator as it is.
                if (item.getVideoId() <= 0) {
                    setIndicatorVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onBindData(DetailModule<List<BannerModuleData>> module) {
        List<BannerModuleData> list = module.getData();
        if (!needRefresh(list)) {
            return;
        }
        Context context = getContext();
        // Outside a FragmentActivity no adapter is created, so the banner keeps whatever it showed
        // before.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            adapter = new BannerAdapter(fragmentManager, list);
            banner.setAdapter(adapter, fragmentManager);
        }
    }

    private boolean needRefresh(List<BannerModuleData> dataList) {
        // A null or empty list returns false, so the previous pages stay instead of the banner
        // being emptied.
        if (ArrayUtils.isEmpty(dataList)) {
            return false;
        }

        // Lists are compared element by element with equals. Rebinding equal data keeps the old
        // adapter and its cached fragments.
        return adapter == null || !Arrays.deepEquals(adapter.getMediaList().toArray(), dataList.toArray());
    }

    private static class BannerAdapter extends FragmentPagerAdapter {
        private final List<BannerModuleData> mediaList;
        private final String[] urlArr;
        private final SparseArray<Fragment> cache = new SparseArray<>();

        BannerAdapter(FragmentManager fm, List<BannerModuleData> mediaList) {
            super(fm);
            this.mediaList = mediaList;
            // Only non-null items with a non-empty picture URL enter urlArr, so its indices can
            // differ from page positions. For [A with URL, B without, C with URL], urlArr has 2
            // entries while C sits at position 2.
            List<String> urlList = new ArrayList<>(mediaList.size());
            for (int i = 0; i < mediaList.size(); i++) {
                BannerModuleData media = mediaList.get(i);
                if (media != null) {
                    String url = media.getPicUrl();
                    if (!TextUtils.isEmpty(url)) {
                        urlList.add(url);
                    }
                }
            }
            urlArr = urlList.toArray(new String[0]);
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are cached per position, so asking again for the same page returns the
            // same instance.
            Fragment fragment = cache.get(position);
            if (fragment == null) {
                BannerModuleData media = mediaList.get(position);
                if (media != null && media.getVideoId() > 0) {
                    fragment = BannerVideoFragment.newInstance(media.getPicUrl(), media.getVideoId(), media.getScaleType(), urlArr, position);
                } else {
                    fragment = BannerImageFragment.newInstance(media != null ? media.getPicUrl() : null, urlArr, position);
                }
                cache.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public long getItemId(int position) {
            try {
                BannerModuleData media = mediaList.get(position);
                // The id mixes the picture URL's hash with the video id. A null item or null URL
                // throws here and falls back to the default id.
                return media.getPicUrl().hashCode() + media.getVideoId();
            } catch (Exception ignore) {
                return super.getItemId(position);
            }
        }

        @Override
        public int getCount() {
            // Null entries still count as pages; getItem gives them an image fragment with a null
            // URL.
            return mediaList.size();
        }

        List<BannerModuleData> getMediaList() {
            return mediaList;
        }
    }
}
