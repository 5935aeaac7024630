/*
 * Shows a swipeable full-screen gallery with a top bar, a "current/total" indicator and an
 * optional bottom caption. Each page is a nested ImageFragment that loads one URL into a
 * pinch-zoom view. A single tap on a page posts a private EventBus event, which the outer fragment
 * receives while its view exists and uses to slide the bars in or out. A long press offers saving
 * the image. initView wires views and listeners, and initData then reads the arguments and
 * installs the pager adapter.
 */
package cn.zalrerio.detail.evaluate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zalrerio.bugly.support.HiCrashReport;
import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.ViewUtils;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.pinchimageview.PinchImageView;
import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.common.fragment.PermissionCommon;
import com.yt.util.ArrayUtils;
import com.yt.widgets.dialog.SavePhotoDialog;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ImagePreViewFragment extends BaseFragment {

    private static final String KEY_URL_LIST = "URL_LIST";
    private static final String KEY_POSITION = "POSITION";
    private static final String KEY_CONTENT = "CONTENT";

    public static ImagePreViewFragment newInstance(String[] urlList, int position, String content) {
        Bundle argument = new Bundle();
        argument.putStringArray(KEY_URL_LIST, urlList);
        argument.putInt(KEY_POSITION, position);
        argument.putString(KEY_CONTENT, content);
        ImagePreViewFragment fragment = new ImagePreViewFragment();
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_evaluate_image_preview;
    }

    private View top;
    private TextView bottom;
    private TextView indicator;
    private ViewPager viewPager;

    /**
     * Starts empty and is replaced by the argument array in initData.
     */
    private String[] urlArr = new String[0];
    /**
     * True while the top and bottom bars are on screen; each tap event flips it.
     */
    private boolean isShow = true;

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // The guard avoids double registration when the view is rebuilt; onDestroyView undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        top = rootView.findViewById(R.id.top);
        bottom = rootView.findViewById(R.id.bottom);
        indicator = rootView.findViewById(R.id.indicator);
        viewPager = rootView.findViewById(R.id.view_pager);

        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                // mActivity can be null once the fragment is detached.
                if (null != mActivity) {
                    mActivity.finish();
                }
            }
        });
        View.OnClickListener emptyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这里设置一个空白点击 防止点击item 导致消失
                PluginAgent.onClick(v);
            }
        };
        top.setOnClickListener(emptyClickListener);
        bottom.setOnClickListener(emptyClickListener);
        // Keeps the indicator in step with swipes after the initial setup.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setIndicator(position);
            }
        });
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // Without arguments, neither the caption nor the adapter is set.
        if (null == arguments) {
            return;
        }

        final String content = arguments.getString(KEY_CONTENT);
        // The caption bar is hidden when the content is null or empty.
        ViewUtils.setVisibility(bottom, !TextUtils.isEmpty(content));
        bottom.setText(content);

        urlArr = arguments.getStringArray(KEY_URL_LIST);
        // With no URLs, no adapter is installed and the indicator keeps its layout text.
        if (ArrayUtils.isEmpty(urlArr)) {
            return;
        }
        int position = arguments.getInt(KEY_POSITION, 0);
        // Pages are children of this fragment's own fragment manager; each index maps to one URL.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ImageFragment.newInstance(urlArr[position]);
            }

            @Override
            public int getCount() {
                return urlArr.length;
            }
        });
        // The indicator is set directly rather than relying on the page listener, which may not
        // fire when the start position is already current. Example: position 2 of 5 shows "3/5".
        setIndicator(position);
        viewPager.setCurrentItem(position);
    }

    private void setIndicator(int position) {
        // One-based display, e.g. index 0 of 4 URLs gives "1/4".
        indicator.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, urlArr.length));
    }

    /**
     * eventbus for image single click
     */
    private static class EvaluateImageClickEvent {
    }

    @Subscribe
    public void onEvent(EvaluateImageClickEvent event) {
        isShow = !isShow;
        toggleTopAndBottom();
    }

    private void toggleTopAndBottom() {
        // When hiding, the top bar moves up by its own height and the bottom bar down by its own,
        // pushing both off their edges; showing returns both to 0. Heights are read at toggle
        // time.
        int topY = isShow ? 0 : -top.getHeight();
        top.animate()
                .translationY(topY);
        int bottomY = isShow ? 0 : bottom.getHeight();
        bottom.animate()
                .translationY(bottomY);
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view goes so that no tap event reaches a fragment without views.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * image item
     */
    public static class ImageFragment extends Fragment {

        private static final String KEY_URL = "URL";

        public static ImageFragment newInstance(String url) {
            Bundle args = new Bundle();
            args.putString(KEY_URL, url);
            ImageFragment fragment = new ImageFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The pinch-zoom view is the whole page; no layout is inflated.
            PinchImageView imageView = new PinchImageView(getActivity());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginAgent.onClick(v);
                    // Every registered ImagePreViewFragment receives this and toggles its bars.
                    EventBus.getDefault().post(new EvaluateImageClickEvent());
                }
            });
            // Without arguments, the page shows no image and has no long-press action.
            if (null != getArguments()) {
                String url = getArguments().getString(KEY_URL);
                ImageLoader.load(imageView, url);
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        FragmentActivity activity = getActivity();
                        // Returning false leaves the long press unconsumed when there is no host.
                        if (null == activity) {//not expect
                            return false;
                        }
                        // Saving needs a BaseActivity, so other hosts get no dialog.
                        if (!(activity instanceof BaseActivity)) {//not expect
                            return false;
                        }
                        // Any exception from building or showing the dialog goes to the crash
                        // reporter, and the press still counts as handled.
                        try {
                            SavePhotoDialog savePhotoDialog = new SavePhotoDialog(activity);
                            savePhotoDialog.setOnSavePhotoListener(new SavePhotoDialog.SavePhotoListener() {
                                @Override
                                public void savePhoto() {
                                    // The URL captured for this page is passed along so the
                                    // network image can be saved.
                                    PermissionCommon.saveNetImage((BaseActivity) activity, url);
                                }
                            });
                            savePhotoDialog.show();
                        } catch (Exception e) {
                            HiCrashReport.postCatchedException(e);
                        }
                        return true;
                    }
                });
            }
            return imageView;
        }
    }
}
