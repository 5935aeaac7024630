/*
 * Runs the product detail screen. It builds a status layout around a RecyclerView of detail
 * modules, a header banner, two title bars, a bottom button bar, a floating coupon, an H5 SKU web
 * fragment and a recommendation fragment. onCreate creates a DetailPresenter, which fetches data
 * and calls back into the fill* methods of DetailContract.View. A scroll listener and a
 * header-behavior offset listener keep the anchor tab bar in step with the list position and the
 * header offset. Material sharing runs shareOrSaveMaterial, then download, the storage permission,
 * MaterialPicSaveTask, ShareMaterialDialog and finally onActivityResult, which branches on the
 * shared materialType field.
 */
package cn.zalrerio.detail;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.detail.template.BannerT;
import cn.zalrerio.detail.template.ButtonsT;
import cn.zalrerio.detail.template.FloatCouponHolder;
import cn.zalrerio.detail.util.MaterialPicSaveTask;
import cn.zalrerio.detail.util.ViewUtils;
import cn.zalrerio.detail.widget.DetailStatusLayout;
import cn.zalrerio.detail.widget.DetailTitle;
import cn.zalrerio.detail.widget.DetailTitle2;
import cn.zalrerio.detail.widget.LockableNestedScrollView;
import cn.zalrerio.detail.widget.SelectionRecyclerView;
import cn.zalrerio.detail.widget.ShareMaterialDialog;
import cn.zalrerio.detail.widget.banner.Banner2;
import cn.zalrerio.dynamiclayout.method.DefaultMethodChannel;
import cn.zalrerio.dynamiclayout.method.IMethodHandle;
import cn.zalrerio.secret.PaiSecretViewManager;
import cn.zalrerio.ui.widget.dialog.YTCommonDialog;
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.util.TraceHolder;
import com.zalrerio.holder.OneAdapter;
import com.zalrerio.model.detail.model.MaterialPicture;
import com.zalrerio.model.detail.model2.BaseInfo;
import com.zalrerio.model.detail.model2.DetailRespData2;
import com.zalrerio.model.detail.model2.RefreshData;
import com.zalrerio.model.detail.modules.BannerModuleData;
import com.zalrerio.model.detail.modules.ButtonModuleData;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.FloatCouponModuleData;
import com.zalrerio.model.detail.modules.MallActiveModuleData;
import com.zalrerio.model.detail.modules.MaterialModuleData;
import com.zalrerio.model.detail.modules.TitleAnchor;
import com.zalrerio.model.detail.modules.TitleModuleData;
import com.zalrerio.model.detail.sku.Sku;
import com.zalrerio.nav.Nav;
import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.base.webview.SchemeUrlHandler;
import com.yt.mall.events.ChangePriceSuccessEvent;
import com.yt.mall.recommend.goods.RecommendGoodsFragment;
import com.yt.mall.recommend.listener.IRecommendLoadListener;
import com.yt.mall.recommend.widget.HomeBehavior;
import com.yt.mall.service.ISkuService;
import com.yt.mall.share.BubbleShareDialog2;
import com.yt.mall.share.H5ShareParams;
import com.yt.mall.share.ShareEntry;
import com.yt.mall.share.utils.ShareUtil;
import com.yt.mall.statistics.RedpilParams;
import com.yt.mall.third.ThirdAccountProxy;
import com.yt.mall.webview.fragment.DetailWebViewFragment;
import com.yt.mall.webview.fragment.IDetailWeb;
import com.yt.statistics.StatisticsLogger;
import com.yt.statistics.YtStatService;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.statistics.config.ExtrasDataProvider;
import com.yt.statistics.storage.RpPageExtra;
import com.yt.util.ArrayUtils;
import com.yt.util.ClipboardUtils;
import com.yt.util.NetworkUtil;
import com.yt.util.ToastUtils;
import com.yt.utils.DisplayUtil;
import com.yt.utils.FloatViewUtils;
import com.yt.widgets.dialog.choicedialog.ChoiceDialog;
import com.yt.widgets.window.FloatContainer;
import com.yt.widgets.window.FloatView;
import com.yt.widgets.window.model.MarqueeNoticeData;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Activity that acts as the View for DetailPresenter and also serves as the permission callback,
 * the statistics extras provider, the dynamic-layout method handler, the recommendation load
 * listener, the web refresh callback and the SKU service bridge. Most user actions are forwarded
 * to the presenter or turned into navigation URIs.
 */
@AutoTracePage(title = "商品详情", eventId = "6.4.3.0.0")
public class GoodsDetailActivity extends BaseActivity implements
        DetailContract.View,
        EasyPermissions.PermissionCallbacks,
        ExtrasDataProvider, IMethodHandle,
        IRecommendLoadListener, DetailWebViewFragment.OnRefreshCallback, ISkuService.Bridge {

    /**
     * Intent extra keys written by start(). onCreate reads the three id keys and fillPreBanner
     * reads the preview image key.
     */
    private static final String KEY_ITEM_ID = "ITEM_ID";
    private static final String KEY_STORE_ID = "STORE_ID";
    private static final String KEY_SUPPLIER_ID = "SUPPLIER_ID";
    private static final String KEY_SOURCE_FROM = "SOURCE_FROM";
    private static final String KEY_TIME = "TIME";
    private static final String KEY_PRE_IMAGE_URL = "PRE_IMAGE_URL";
    /**
     * Request code for the qualification upload screen opened by uploadFoodLicense. A RESULT_OK
     * reply with this code makes onActivityResult reload the detail.
     */
    private static final int REQUEST_CODE_FOOD_LICENSE = 0x60;
    /**
     * Behavior taken from the RecyclerView's CoordinatorLayout params in onCreate. It is null when
     * the layout sets no behavior, so every use checks for null first.
     */
    private HomeBehavior headerBehavior;
    private View recommendFragmentLayout;
    /**
     * Created in onCreate, and setPresenter can replace it. Several callbacks check it for null
     * because they can arrive before onCreate has built it.
     */
    DetailContract.Presenter presenter;

    private DetailStatusLayout contentView;
    /**
     * Created lazily by registerTemplates. Its data list is the list that the scroll listener, the
     * anchor lookup and findDataPositionAndScrollTo index into.
     */
    private OneAdapter<DetailModule<?>> adapter;

    private SelectionRecyclerView mRecycleView;
    private AppBarLayout mAppbarLayout;
    private MaterialPicture singlePictureInfo;
    private View topCoordinatorLayout;
    /**
     * Read from a debug SharedPreferences flag in onCreate. When true, openSku and the purchase
     * buttons open the native skuService instead of the H5 web fragment.
     */
    private boolean enableNativeSku = false;
    /**
     * Resolved through Nav when the activity is constructed. It can be null, so showSku returns
     * early in that case.
     */
    private final ISkuService skuService = Nav.getService(ISkuService.class);

    /**
     * Packs the ids, the source, the time, the preview image URL and the statistics map into the
     * launch intent. Only the three ids and the preview URL are read back by this class.
     */
    public static void start(Context context, String itemId, String storeId, String supplierId,
                             String sourceFrom, String time, String preImageUrl, HashMap<String, Object> statisticsExpandMap) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra(KEY_ITEM_ID, itemId);
        intent.putExtra(KEY_STORE_ID, storeId);
        intent.putExtra(KEY_SUPPLIER_ID, supplierId);
        intent.putExtra(KEY_SOURCE_FROM, sourceFrom);
        intent.putExtra(KEY_TIME, time);
        intent.putExtra(KEY_PRE_IMAGE_URL, preImageUrl);
        intent.putExtra("url_handler_extra", statisticsExpandMap);
        context.startActivity(intent);
    }

    /**
     * The active-module countdown. fillData replaces it on every call, and cancelTimer stops it
     * and clears it to null.
     */
    private CountDownTimer countDownTimer;
    /**
     * URLs queued for MaterialPicSaveTask. download(MaterialModuleData) clears and refills it with
     * picture URLs, and setVideoUrl appends the fetched video URL.
     */
    private final List<String> pictureList = new ArrayList<>();
    private DetailWebViewFragment mDetailWeb;
    /**
     * Starts as the material's item type. showShareMaterialDialog may overwrite it with "SAVE" or
     * "PICTURES", and onActivityResult switches on the final value.
     */
    private String materialType;
    /**
     * Whether the current material action is a save rather than a share. It is set first in
     * shareOrSaveMaterial because download() and showShareMaterialDialog read it after
     * asynchronous steps.
     */
    private boolean isSave;
    /**
     * Local file paths that MaterialPicSaveTask reports on success. onActivityResult shares or
     * opens the first entry.
     */
    private List<String> filePathList;
    /**
     * Size of pictureList taken in download() before a single-picture share trims the list.
     * showShareMaterialDialog uses a value above 1 to choose "PICTURES".
     */
    private int originSize;
    private DetailTitle2 anchorPoint;
    private RecommendGoodsFragment mRecommendGoodsFragment;
    private BannerT bannerT;
    private DetailTitle detailHeader;
    /**
     * Set only by setVideoPortraitFullScreen. onBackPressed reads it to leave portrait full screen
     * before finishing.
     */
    private boolean isFullScreen;

    //是否是竖屏状态
    private boolean isPortrait;

    /**
     * Callbacks to the video player that registers through setVideoControlLister. They fire on
     * rotation (onConfigurationChanged), on back press while full screen or landscape, and on
     * activity resume and pause.
     */
    public interface IVideoControlListener {
        void onLandscape2Portrait();

        void onPortrait2Landscape();

        void onFull2Nomal();

        void setOrientation();

        void onVideoResume();

        void onVideoPause();
    }

    /**
     * Video player callback target. It is null until setVideoControlLister is called, so every
     * forward checks it first.
     */
    private IVideoControlListener mVideoControlListener;

    /**
     * Setup order matters here. The status layout comes first so that retry can call refresh. The
     * adapter is created before it is attached. The views are found before fillPreBanner. The
     * presenter is created after the header and button holders exist, because its callbacks fill
     * them. The recommendation fragment is added last, since it reads the item and store ids from
     * the presenter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // DetailStatusLayout becomes the root view. The inflated detail layout is registered as
        // its CONTENT state, and showError later switches the same root to its EMPTY state.
        contentView = new DetailStatusLayout(this);
        contentView.setOnRetryListener(new DetailStatusLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                GoodsDetailActivity.this.refresh();
            }
        });
        contentView.addView(DetailStatusLayout.State.CONTENT, View.inflate(this, R.layout.activity_goods_detail, null));
        setContentView(contentView);

        // This debug-only switch is read once per activity creation, so toggling it takes effect
        // only on the next launch.
        enableNativeSku = getSharedPreferences("DEBUG_SETTINGS_SP", MODE_PRIVATE).getBoolean("DEBUG_SETTINGS_SP_KEY_ENABLE_NATIVE_SKU", false);

        DetailEnvUtil.closeHardwareIfOppoR7(contentView);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Guarded because greenrobot EventBus throws when the same subscriber registers twice.
        // onDestroy unregisters it in the same guarded way.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The ids from the launch intent seed the presenter's RefreshData. callback() can later
        // replace this data when the web fragment asks for a refresh.
        RefreshData refreshData = new RefreshData();
        refreshData.setItemId(getIntent().getStringExtra(KEY_ITEM_ID));
        refreshData.setStoreId(getIntent().getStringExtra(KEY_STORE_ID));
        refreshData.setSupplierId(getIntent().getStringExtra(KEY_SUPPLIER_ID));

        mRecycleView = findViewById(R.id.goods_detail_ry);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        // This must run before setAdapter, because registerTemplates is the only place the adapter
        // field is assigned.
        registerTemplates();
        mRecycleView.setAdapter(adapter);
        mRecycleView.addOnScrollListener(new OnScrollListener());

        mAppbarLayout = findViewById(R.id.app_bar);
        detailHeader = findViewById(R.id.header1);
        anchorPoint = findViewById(R.id.header2);
        // Shows the preview image passed in the intent, if any, so the banner is not blank while
        // the real detail request is in flight.
        this.bannerT = new BannerT(findViewById(R.id.banner_container));
        fillPreBanner();

        this.buttonsT = new ButtonsT(findViewById(R.id.bottom_button));
        this.floatCouponHolder = new FloatCouponHolder(findViewById(R.id.float_coupon_out_layout));
        // Lets the content draw under a transparent status bar. API 23 and higher also request
        // dark status-bar icons, and older APIs fall back to the translucent status flag.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            int visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(visibility);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The title bar is made as tall as the status bar plus 44dp, and its top padding equals
        // the status bar height so its content sits below the bar. For example, a 72px status bar
        // at density 3 gives 72 + 132 = 204px.
        int statusBarHeight = DisplayUtil.getStatusBarHeight();
        detailHeader.getLayoutParams().height = statusBarHeight + DisplayUtil.dip2px(44);
        detailHeader.setPadding(detailHeader.getPaddingLeft(), statusBarHeight, detailHeader.getPaddingRight(), detailHeader.getPaddingBottom());
        // Registers this activity so that dynamic-layout method calls reach handle(). onDestroy
        // removes the registration.
        DefaultMethodChannel.Companion.getInstance().registerHandle(this);

        // false marks a normal load. callback() passes true when the web fragment triggers the
        // reload.
        presenter = new DetailPresenter(this, refreshData);
        presenter.getDetail(false);

        // The cast fails with an exception if the RecyclerView's behavior is some other type. The
        // result is null if no behavior is set, and the later uses of this field check for that.
        headerBehavior = (HomeBehavior) ((CoordinatorLayout.LayoutParams)
                mRecycleView.getLayoutParams()).getBehavior();
        recommendFragmentLayout = findViewById(R.id.recommend_fragment_fl);
        topCoordinatorLayout = findViewById(R.id.topCoordinatorLayout);
        addRecommendFragment();
        addBehaviorListener();
    }

    /**
     * Works out which module lies under the bottom edge of the anchor bar and passes it to
     * DetailTitle2, which selects the matching tab.
     */
    private class OnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (!(layoutManager instanceof LinearLayoutManager)) {
                return;
            }
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            // Once the list cannot scroll further down, the last tab is selected directly. The
            // final sections may never reach the anchor line.
            if (!recyclerView.canScrollVertically(1)) {  //滑动到底部
                anchorPoint.setLastTabLayoutPosition();
                return;
            }
            List<DetailModule<?>> dataList = adapter.getDataList();
            // The search starts at the first visible position. The first and last positions bound
            // the walk through the data list.
            DetailModule<?> anchorPointItem = findAnchorPointItem(dataList,
                    firstVisibleItemPosition,
                    firstVisibleItemPosition,
                    lastVisibleItemPosition);
            // If no child straddles the anchor line, the first visible module is used instead. The
            // try block covers positions such as -1, which LinearLayoutManager returns when
            // nothing is visible.
            if (anchorPointItem == null) {
                try {
                    anchorPointItem = adapter.getDataList().get(firstVisibleItemPosition);
                } catch (Exception e) {
                    return;
                }
            }
            anchorPoint.findIdentifier(anchorPointItem);
        }

        /**
         * Walks adapter positions from i to last and maps each one to a child view index (i -
         * first). It returns the first module whose view spans the y coordinate equal to the
         * anchor bar's height. For example, with the anchor height at 150, a child with top 100
         * and bottom 400 matches.
         */
        private DetailModule<?> findAnchorPointItem(List<DetailModule<?>> data, int i, int first, int last) {
            if (i < 0 || i >= data.size()) {
                return null;
            }
            SelectionRecyclerView rv = mRecycleView;
            if (i > last) {
                return null;
            }
            DetailModule<?> shadowItem = data.get(i);
            int childNumber = i - first;
            // Positions that have no attached child view are skipped, and the walk moves on to the
            // next position.
            if (childNumber < 0 || childNumber >= rv.getChildCount()) {
                return findAnchorPointItem(data, i + 1, first, last);
            }
            float top = anchorPoint.getHeight();
            View view = rv.getChildAt(childNumber);
            int vt = view.getTop();
            int vb = view.getBottom();
            // The top is inclusive and the bottom exclusive, so a view that ends exactly at the
            // line is skipped in favour of the one that starts there.
            if (vt <= top && vb > top) {
                return shadowItem;
            } else {
                return findAnchorPointItem(data, i + 1, first, last);
            }
        }
    }


    /**
     * Uses the presenter's item and store ids, so the presenter must already exist. The listener
     * is set after the commit and receives onFirstPageDataLoaded.
     */
    private void addRecommendFragment() {
        mRecommendGoodsFragment = RecommendGoodsFragment.newInstance(140,
                presenter.getRefreshData().getItemId(),
                presenter.getRefreshData().getStoreId(),
                true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.recommend_fragment_fl, mRecommendGoodsFragment)
                .commit();
        mRecommendGoodsFragment.setMRecommendLoadListener(this);
    }

    /**
     * 监听头部滚动，更新锚点标题透明度和 banner 视差位移
     */
    private void addBehaviorListener() {
        // deltaY is computed as screen width minus anchor bar height, and alpha is the offset
        // divided by deltaY, clamped to 0..1. With a width of 1080 and an anchor height of 200,
        // deltaY is 880, so an offset of 440 gives alpha 0.5. The banner moves at 0.3 of the
        // offset, 132px in this example. Once alpha reaches 1 the floating coupon scrolls.
        if (headerBehavior != null) {
            headerBehavior.addOnOffsetChangedListener(new HomeBehavior.OnOffsetChangedListener() {
                private float deltaY;
                private View bannerLayout;

                @Override
                public void onOffsetChanged(View appBarLayout, int verticalOffset, float yProgress, float viewShowPercent) {
                    // deltaY is computed lazily, and again while it is not yet positive, because
                    // the anchor bar's height is only known after layout.
                    if (this.deltaY <= 0) {
                        this.deltaY = getResources().getDisplayMetrics().widthPixels - anchorPoint.getHeight();
                    }
                    float alpha = verticalOffset / deltaY;
                    anchorPoint.alpha(alpha > 1 ? 1 : (alpha < 0 ? 0 : alpha));
                    if (bannerLayout == null) {
                        bannerLayout = findViewById(R.id.header_nested_scrollview);
                    }
                    bannerLayout.setTranslationY((int) (verticalOffset * 0.3));
                    if (alpha >= 1) {
                        floatCouponHolder.scroll();
                    }
                }
            });
        }
    }

    /**
     * Runs on every return to the foreground, so data other than the main detail is refetched each
     * time the screen becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.getOtherData();
        }
    }

    /**
     * The web fragment's refresh callback replaces the presenter's refresh data and reloads with
     * the flag set to true.
     */
    @Override
    public void callback(RefreshData data) {
        presenter.setRefreshData(data);
        presenter.getDetail(true);
    }

    /**
     * The native SKU service calls back here, through the bridge passed in showSku, with the
     * chosen SKU.
     */
    @Override
    public void onSkuClosed(ISkuService.Result result) {
        if (presenter == null) {
            return;
        }
        presenter.onSkuClosed(result.getSku());
    }

    /**
     * Applies only when no related list is needed. The recommendation container is shown once and
     * the header scroll range is reset, because the scrollable height has changed. An empty first
     * page additionally re-measures the bottom height.
     */
    @Override
    public void onFirstPageDataLoaded(boolean isEmpty, boolean needRelativeList) {
        if (!needRelativeList) {
            if (recommendFragmentLayout != null && recommendFragmentLayout.getVisibility() != View.VISIBLE) {
                recommendFragmentLayout.setVisibility(View.VISIBLE);
                if (headerBehavior != null) {
                    headerBehavior.resetTotalScrollRange();
                }
            }
            if (isEmpty) {
                if (headerBehavior != null) {
                    headerBehavior.reMeasureBottomHeight();
                }
            }
        }
    }

    /**
     * initH5Web disables the bottom buttons, and this listener enables them again once the web
     * fragment reports it is ready. It then hides the loading indicator and closes the SKU
     * web-init and total-enable timing spans.
     */
    private IDetailWeb.BtnStateChangeListener mBtnStateChangeListener = new IDetailWeb.BtnStateChangeListener() {


        @Override
        public void onReady() {
            buttonsT.setButtonClickable(true);
            hideLoading();
            DetailApm.endSkuWebInit(GoodsDetailActivity.this);
            DetailApm.endTotalEnable(GoodsDetailActivity.this);
        }
    };

    /**
     * Disables the buttons on every call but creates the web fragment only once. noBatch picks
     * which detail H5 URL DetailEnvUtil supplies. commitAllowingStateLoss avoids the exception a
     * plain commit would throw after state is saved. The local variable shadows the field, which
     * is assigned right after the commit.
     */
    private void initH5Web(boolean noBatch) {
        buttonsT.setButtonClickable(false);
        if (mDetailWeb != null) {
            return;
        }
        DetailWebViewFragment mDetailWeb = new DetailWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", noBatch ? DetailEnvUtil.getDetailH5UrlNoBatch() : DetailEnvUtil.getDetailH5Url());
        mDetailWeb.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.h5_container, mDetailWeb).commitAllowingStateLoss();
        this.mDetailWeb = mDetailWeb;
        mDetailWeb.setBottomBtnStateChangeListener(mBtnStateChangeListener);
        TraceHolder.setPageExtendFields(GoodsDetailActivity.class, getRedpilParams());
    }

    /**
     * A sku type of 2 selects the no-batch URL. The private overload runs first so that mDetailWeb
     * is non-null when initH5Data is called.
     */
    @Override
    public void initH5Web(DetailRespData2 detailRespData, String realItemType) {
        initH5Web(detailRespData.getBaseInfo().getSkuType() == 2);
        mDetailWeb.initH5Data(realItemType);
    }

    /**
     * The web fragment must exist even when the native SKU flag is on, because this guard checks
     * it before either path.
     */
    @Override
    public void openSku() {
        if (mDetailWeb != null && presenter != null) {
            if (enableNativeSku) {
                showSku(Sku.Action.BUY_FEATURE);
            } else {
                mDetailWeb.show();
            }
        }
    }

    /**
     * Passes this activity as the bridge, so the result comes back through onSkuClosed.
     */
    private void showSku(Sku.Action action) {
        if (skuService == null) {
            return;
        }
        skuService.show(this,
                presenter.getSkuRespData(),
                presenter.getRefreshData().getItemId(),
                presenter.getRefreshData().getStoreId(),
                action,
                Sku.From.DETAIL,
                this);
    }

    /**
     * Shows recommendations on the next global layout of the list, so they are requested after the
     * detail content has been laid out. The listener removes itself so it runs once.
     */
    @Override
    public void initRecommendGoods() {
        if (mRecommendGoodsFragment != null && mRecycleView != null) {
            //layout加载完再调用
            mRecycleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mRecommendGoodsFragment.showRecommends();
                    mRecycleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    private void registerTemplates() {
        if (adapter == null) {
            adapter = new OneAdapter<>(new DetailItemTypePool());
        }
    }

    /**
     * Binds the same title module to both bars. The share button opens ShareClickListener. A tab
     * click scrolls to the module whose anchor matches the tab's TitleAnchor and logs a click
     * event with the tab title.
     */
    @Override
    public void fillTitle(DetailModule<TitleModuleData> module, H5ShareParams shareParams) {
        DetailTitle simpleTitle = detailHeader;
        DetailTitle2 anchorTitle = anchorPoint;
        simpleTitle.setRespData(module, shareParams);
        anchorTitle.setRespData(module);
        simpleTitle.getShare().setOnClickListener(new ShareClickListener(module, shareParams));
        anchorTitle.setTabSelectedListener(new DetailTitle2.OnTabClickListener() {
            @Override
            public void onClick(TabLayout.Tab tab, int position, String title) {
                if (tab != null && tab.getTag() instanceof TitleAnchor) {
                    TitleAnchor anchor = (TitleAnchor) tab.getTag();
                    String anchorName = anchor.getAnchor();
                    if (!TextUtils.isEmpty(anchorName)) {
                        findDataPositionAndScrollTo(anchorName);
                    }
                }
                if (!TextUtils.isEmpty(title)) {
                    RedPillExtensionsKt.collect(RedPillExtensionsKt.newClickRedPill(title,
                            "详情页顶部锚点", getRedpilParams()));
                }
            }
        });
    }

    /**
     * Opens the bubble share dialog anchored to the share button. Each share option records its
     * statistics point and then routes to material list, forward share, activity poster,
     * pai-secret key or mini-program share.
     */
    private class ShareClickListener implements View.OnClickListener {
        private final DetailModule<TitleModuleData> detailModule;
        private final H5ShareParams params;

        private ShareClickListener(final DetailModule<TitleModuleData> detailModule,
                                   final H5ShareParams params) {
            this.detailModule = detailModule;
            this.params = params;
        }

        @Override
        public void onClick(View v) {
            // Reports the click to the codeless tracking agent before the dialog is built.
            PluginAgent.onClick(v);
            final Activity context = GoodsDetailActivity.this;
            BubbleShareDialog2 shareDialog = new BubbleShareDialog2(GoodsDetailActivity.this, params);
            shareDialog.setShareListener(new BubbleShareDialog2.ShareListener() {
                @Override
                public void pictureShare(long from, long itemId, String itemName) {
                    StatisticsLogger.saveStatisticsPoint("图文分享按钮", "1", "6.0.0.0.0", "6.4.3.4.3", getRedpilParams());
                    // Builds a small JSON object by string concatenation and URL-encodes it, so
                    // that it travels as the single params query value of the material list URI.
                    String params = URLEncoder.encode("{\"groupId\":\"" + from + "\",\"itemId\":\"" + itemId + "\",\"goodsName\":\"" + itemName + "\"}");
                    SchemeUrlHandler urlHandler = SchemeUrlHandler.getInstance();
                    urlHandler.dispatch(context, Uri.parse("hipacapp://MaterialList?params=" + params));
                }

                @Override
                public void transmitShare(H5ShareParams.ShareInfo shareInfo, String picture) {
                    StatisticsLogger.saveStatisticsPoint("转发分享按钮", "1", "6.0.0.0.0", "6.4.3.4.4", getRedpilParams());
                    // Goods that need a food licence prompt an upload instead of sharing.
                    // Otherwise the share opens, and goods not yet on sale in the shop are also
                    // pushed to the mini shop with the flag set to false.
                    if (detailModule.getData().isNeedFoodLicense()) {
                        uploadFoodLicense(detailModule.getBaseInfo().getShopId(),
                                "您好，根据国家相关规定，经营食品类商品需提供食品经营许可证，请先上传资质");
                    } else {
                        GoodsDetailActivity.this.transmitShare();
                        if (!detailModule.getBaseInfo().isShopOnSale()) {
                            presenter.pushGoodsToMiniShop(false);
                        }
                    }
                }

                @Override
                public void activityShare(long id, String poster) {
                    StatisticsLogger.saveStatisticsPoint("详情页到店活动按钮", "1", "6.0.0.0.0", "6.4.3.4.5", getRedpilParams());
                    SchemeUrlHandler urlHandler = SchemeUrlHandler.getInstance();
                    urlHandler.dispatch(context, Uri.parse(poster));
                }

                @Override
                public void keyShare(long id) {
                    StatisticsLogger.saveStatisticsPoint("商品详情拍口令按钮", "1", "6.0.0.0.0", "6.4.3.4.6", getRedpilParams());
                    // Requests the secret key with an empty argument. The result arrives through
                    // showPaiSecretKey.
                    presenter.getParSecretKey("");
                }

                @Override
                public void miniProgramShare(H5ShareParams.MiniProgram miniProgram) {
                    // The presenter fetches the share info for this type, so the dialog's
                    // MiniProgram argument is not used here.
                    presenter.getShareInfoByType();
                    StatisticsLogger.saveStatisticsPoint("小程序分享", "1", "6.0.0.0.0", "6.4.3.4.11", getRedpilParams());
                }
            });
            shareDialog.setAnchorView(v).show();
            StatisticsLogger.saveStatisticsPoint("分享", "1", "6.0.0.0.0", "6.4.3.4.2", getRedpilParams());
        }
    }

    @Override
    public void setMsgUnreadCount(int unreadNum) {
        detailHeader.setMsgUnreadCount(unreadNum);
    }

    /**
     * JSON form of getRedpilParams2. This is the string attached to statistics points and page
     * extras.
     */
    @Override
    public String getRedpilParams() {
        RedpilParams params = getRedpilParams2();
        return params.toJson();
    }

    /**
     * Adds supplier_id and store_id only when they are non-empty, but always adds item_id. For
     * example, a supplier of "", a store of "9" and an item of "5" give store_id and item_id only.
     * A missing presenter or refresh data yields empty params.
     */
    @Override
    public RedpilParams getRedpilParams2() {
        RedpilParams params = RedpilParams.newParams();
        if (presenter == null)
            return params;
        if (presenter.getRefreshData() == null) {
            return params;
        }
        if (!TextUtils.isEmpty(presenter.getRefreshData().getSupplierId())) {
            params.add("supplier_id", presenter.getRefreshData().getSupplierId());
        }
        if (!TextUtils.isEmpty(presenter.getRefreshData().getStoreId())) {
            params.add("store_id", presenter.getRefreshData().getStoreId());
        }
        params.add("item_id", presenter.getRefreshData().getItemId());
        return params;
    }

    /**
     * Uses the same encoded params format as the picture share. Nothing happens when the share
     * params or their material info are absent.
     */
    @Override
    public void goMaterial() {
        H5ShareParams params = presenter.getShareParams();
        if (params != null && params.materialInfo != null) {
            H5ShareParams.MaterialInfo materialInfo = params.materialInfo;
            String paramsStr = URLEncoder.encode("{\"groupId\":\"" + materialInfo.groupId + "\",\"itemId\":\"" + materialInfo.itemId + "\",\"goodsName\":\"" + materialInfo.goodsName + "\"}");
            SchemeUrlHandler urlHandler = SchemeUrlHandler.getInstance();
            urlHandler.dispatch(this, Uri.parse("hipacapp://MaterialList?params=" + paramsStr));
        }
    }

    /**
     * 当 banner 提供放大功能后调用此方法把 banner 从当前容器剥离后提供直出
     *
     * @see #fillBanner(DetailModule)
     */
    @Override
    public void controlBannerFullScreen(boolean full) {
        if (bannerT == null) {
            return;
        }
        // A view can have only one parent, so the banner is detached first. Adding it while still
        // attached would throw.
        View bannerView = bannerT.itemView;
        ViewParent currentParent = bannerView.getParent();
        if (currentParent instanceof ViewGroup) {
            ((ViewGroup) currentParent).removeView(bannerView);
        }
        if (full) {
            contentView.addView(bannerView);
            if (bannerView instanceof Banner2) {
                // In full screen the banner ratio becomes real screen height divided by width, for
                // example 2340 / 1080 ≈ 2.17, so it fills the display.
                DisplayMetrics metrics = new DisplayMetrics();
                ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
                ((Banner2) bannerView).setRatio(1f * metrics.heightPixels / metrics.widthPixels);
            }
        } else {
            // Back in the header scroll view the banner returns to a 1:1 ratio. The coordinator is
            // re-laid out 100ms later so that it picks up the restored header height.
            ViewGroup parent = findViewById(R.id.header_nested_scrollview);
            parent.addView(bannerView);
            if (bannerView instanceof Banner2) {
                ((Banner2) bannerView).setRatio(1F);
            }
            topCoordinatorLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (topCoordinatorLayout != null) {
                        topCoordinatorLayout.requestLayout();
                    }
                }
            }, 100);
        }
    }

    /**
     * Finds the first module whose anchor equals the tab's anchor. Position 0 scrolls the behavior
     * to the top and expands the app bar. Any other position collapses the app bar, updates the
     * header and bottom views, and smooth-scrolls with an offset equal to the anchor bar height so
     * the section starts below the bar.
     */
    private void findDataPositionAndScrollTo(String anchor) {
        List<DetailModule<?>> dataList = adapter.getDataList();
        if (ArrayUtils.isEmpty(dataList)) {
            return;
        }
        int target = -1;
        for (int i = 0; i < dataList.size(); i++) {
            DetailModule<?> dataModule = dataList.get(i);
            if (TextUtils.equals(dataModule.getAnchor(), anchor)) {
                target = i;
                break;
            }
        }
        if (target == -1) {
            return;
        }
        float top = anchorPoint.getHeight();
        if (target == 0) {
            backToTop();
            mAppbarLayout.setExpanded(true, true);
        } else {
            mAppbarLayout.setExpanded(false, true);
            updateHeaderAndBottomView();
            mRecycleView.smoothMoveToPosition(target, top);
        }
    }

    /**
     * Does nothing when the RecyclerView has no HomeBehavior.
     */
    private void backToTop() {
        if (headerBehavior != null) {
            headerBehavior.smoothScrollToTop();
        }
    }

    /**
     * 更新状态条和底部操作栏位置
     */
    private void updateHeaderAndBottomView() {
        if (headerBehavior != null) {
            headerBehavior.updateHeaderAndBottomView();
        }
    }

    /**
     * Reloads the detail with the flag set to false. This is used by retry, the countdown expiry
     * and a successful licence upload.
     */
    @Override
    public void refresh() {
        presenter.getDetail(false);
    }

    /**
     * Wraps the preview URL in a one-item banner module. The real banner data delivered later
     * through fillBanner replaces it.
     */
    private void fillPreBanner() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra(KEY_PRE_IMAGE_URL);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        BannerModuleData data = new BannerModuleData();
        data.setPicUrl(url);
        List<BannerModuleData> list = new ArrayList<>();
        list.add(data);
        DetailModule<List<BannerModuleData>> module = new DetailModule<>();
        module.setData(list);
        fillBanner(module);
    }

    @Override
    public void fillBanner(DetailModule<List<BannerModuleData>> module) {
        this.bannerT.bindData(module);
    }

    /**
     * The empty state is cleared only for non-empty data. Each call restarts the activity
     * countdown, and cancelTimer ensures only one timer runs. Every 100ms tick subtracts 100 from
     * each positive downTime. When a downTime reaches 0 or below, the detail is refreshed; for
     * example 250 becomes 150, then 50, then -50, and the refresh happens on the third tick.
     */
    @Override
    public void fillData(final List<DetailModule<?>> data) {
        if (!ArrayUtils.isEmpty(data)) {
            clearStatus();
        }
        //处理精确锚点
        anchorPoint.processPrecisionPos(data);
        adapter.notifyDataSetChanged(data);
        cancelTimer();
        final List<DetailModule<MallActiveModuleData>> activeModuleList = presenter.getActiveModuleList();
        if (!ArrayUtils.isEmpty(activeModuleList)) {
            // A duration of Long.MAX_VALUE keeps the ticks running until cancelTimer stops them,
            // so onFinish is not reached in practice.
            countDownTimer = new CountDownTimer(Long.MAX_VALUE, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    for (DetailModule<MallActiveModuleData> module : activeModuleList) {
                        MallActiveModuleData moduleData = module.getData();
                        if (moduleData != null) {
                            // Only positive values are decremented, so each module triggers a
                            // refresh at most once before fresh data replaces the list.
                            if (moduleData.getDownTime() > 0) {
                                moduleData.setDownTime(moduleData.getDownTime() - 100);
                                if (moduleData.getDownTime() <= 0) {
                                    //活动结束,重新获取详情
                                    GoodsDetailActivity.this.refresh();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    for (DetailModule<MallActiveModuleData> module : activeModuleList) {
                        MallActiveModuleData moduleData = module.getData();
                        if (moduleData == null) {
                            continue;
                        }
                        moduleData.setDownTime(0);
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Holder for the bottom button bar built in onCreate. Its clicks go to
     * bottomButtonClickListener.
     */
    private ButtonsT buttonsT;

    /**
     * Checks run in a fixed order: pop-up type 1 shows a dialog leading to the aptitude page,
     * pop-up type 2 asks for a food licence, a non-empty linkUrl navigates directly, and only then
     * does the button type choose the action. clickInfoButton reuses this same logic.
     */
    private final ButtonsT.OnButtonClickListener bottomButtonClickListener = new ButtonsT.OnButtonClickListener() {
        @Override
        public void onClick(ButtonModuleData buttonData, BaseInfo baseInfo) {
            if (buttonData == null || baseInfo == null) {
                return;
            }
            int type = buttonData.getType();
            String tips = buttonData.getTips();
            if (buttonData.getPopUpType() == 1) {
                new YTCommonDialog.DialogBuilder(GoodsDetailActivity.this)
                        .setItemText(TextUtils.isEmpty(tips) ? "" : tips)
                        .setItemBtn(new YTDialogItemMallBtnCouple("稍后再说", "去更新") {
                            @Override
                            public void clickRightBtn(String type) {
                                super.clickRightBtn(type);
                                Nav.from(GoodsDetailActivity.this).to("hipacapp://mall/YTAptitudeMessage");
                            }
                        })
                        .builder();
                return;
            }
            if (buttonData.getPopUpType() == 2) {
                uploadFoodLicense(baseInfo.getShopId(), tips);
                return;
            }
            String linkUrl = buttonData.getLinkUrl();
            if (!TextUtils.isEmpty(linkUrl)) {
                Nav.from(GoodsDetailActivity.this).to(linkUrl);
                return;
            }
            // The purchase types open the native SKU sheet when the debug flag is on and the web
            // fragment otherwise. That path needs mDetailWeb to have been created by initH5Web.
            if (type == ButtonModuleData.TYPE_ADD_TO_CART) {
                if (enableNativeSku) {
                    showSku(Sku.Action.ADD_TO_CART);
                } else {
                    mDetailWeb.showAddToCart();
                }
            } else if (type == ButtonModuleData.TYPE_BUY) {
                if (enableNativeSku) {
                    showSku(Sku.Action.BUY);
                } else {
                    mDetailWeb.showBuy();
                }
            } else if (type == ButtonModuleData.TYPE_BUY_SELF) {
                if (enableNativeSku) {
                    showSku(Sku.Action.BUY_SELF);
                } else {
                    mDetailWeb.showBuySelf();
                }
            } else if (type == ButtonModuleData.TYPE_MANIFEST) {
                presenter.toggleChecklist();
            } else if (type == ButtonModuleData.TYPE_SHARE_TO_CONSUMER) {
                GoodsDetailActivity.this.transmitShare();
                if (!baseInfo.isShopOnSale()) {
                    presenter.pushGoodsToMiniShop(false);
                }
            } else if (type == ButtonModuleData.TYPE_PUSH_MINI) {
                presenter.pushGoodsToMiniShop(true);
            } else if (type == ButtonModuleData.TYPE_CONTACT_IM) {
                String imUrl = buttonData.getImUrl();
                if (!TextUtils.isEmpty(imUrl)) {
                    Nav.from(GoodsDetailActivity.this).to(imUrl);
                }
            } else if (type == ButtonModuleData.TYPE_STORE) {
                // The store id goes into the URI as is. If the id is null the query value becomes
                // the text "null".
                String params = "hipacapp://mall/SupplierShop?" + "storeId=" + presenter.getRefreshData().getStoreId();
                Nav.from(GoodsDetailActivity.this).to(params);
            }else if (type == ButtonModuleData.TYPE_PRICE_SORT) {
                String params = String.format(Locale.getDefault(),"hipacapp://mall/DetailItemPriceList?itemId=%s", presenter.getRefreshData().getItemId());
                Nav.from(GoodsDetailActivity.this).to(params);
            } else if (type == ButtonModuleData.TYPE_FAVORITE) {
                presenter.toggleFavorite();
            }
        }
    };

    /**
     * The click listener is set before binding so that buttons created by bindData can use it.
     */
    @Override
    public void fillBottomButton(DetailModule<List<ButtonModuleData>> module) {
        buttonsT.setButtonClickListener(bottomButtonClickListener);
        buttonsT.bindData(module);
    }

    /**
     * Shows the key returned for the key-share option in the shared pai-secret dialog.
     */
    @Override
    public void showPaiSecretKey(String secretKey) {
        PaiSecretViewManager.INSTANCE.showAlertDialog(this, secretKey);
    }

    /**
     * 引导上传食品经营许可证
     */
    private void uploadFoodLicense(final String shopId, String msg) {
        new YTCommonDialog.DialogBuilder(this)
                .setItemText(TextUtils.isEmpty(msg) ? "" : msg)
                .setItemBtn(new YTDialogItemMallBtnCouple("取消", "我要上传") {
                    @Override
                    public void clickRightBtn(String type) {
                        super.clickRightBtn(type);
                        String uri = "hipacapp://mall/QualificationUpload?shopId=" + shopId;
                        // Opened for a result, so a successful upload comes back to
                        // onActivityResult and reloads the detail.
                        Nav.from(GoodsDetailActivity.this).to(uri, REQUEST_CODE_FOOD_LICENSE);
                    }
                }).builder();
    }

    /**
     * Opens the share screen for the current item with fixed query flags.
     */
    @Override
    public void transmitShare() {
        String params = String.format(Locale.getDefault(),
                "hipacapp://mall/Share?itemId=%s&isFromChangePrice=false&sourceFrom=2",
                presenter.getRefreshData().getItemId());
        Dispatcher.instance.dispatch(this, Uri.parse(params));
    }

    /**
     * Opens the price change screen for the current item. A successful change is reported back
     * through ChangePriceSuccessEvent.
     */
    @Override
    public void changePrice() {
        String params = String.format(Locale.getDefault(),
                "hipacapp://mall/ChangePrice?itemId=%s&sourceFrom=2&showTitleType=1",
                presenter.getRefreshData().getItemId());
        Dispatcher.instance.dispatch(this, Uri.parse(params));
    }

    /**
     * Reacts only to price changes for the item on this screen. In that case the presenter may
     * drop the push-to-mini-shop button.
     */
    @Subscribe
    public void onEvent(ChangePriceSuccessEvent event) {
        if (event == null) {
            return;
        }
        if (TextUtils.equals(event.getItemId(), presenter.getRefreshData().getItemId())) {
            presenter.deletePushGoodsToMiniShopButtonIfNeeded();
        }
    }

    /**
     * Confirmation before removing the item from the frequent-purchase checklist. Only the
     * positive button calls the presenter, and both buttons log their own statistics points.
     */
    @Override
    public void showConfirmDialog() {
        ChoiceDialog choiceDialog = ChoiceDialog.getInstance();
        choiceDialog.setDialogTitle("温馨提示");
        choiceDialog.setDialogTitleDividerVisibility(false);
        choiceDialog.setDialogMessage("确定把该商品从常购清单中移除吗？");
        choiceDialog.setDialogMessageVisibility(true);
        choiceDialog.setDialogMessageDividerVisibility(true);
        choiceDialog.setPositiveBtnTextColor(Color.parseColor("#fa3246"));
        choiceDialog.setNegativeBtnTextColor(Color.parseColor("#333333"));
        choiceDialog.setDialogCoupleStyleSetting("确定", "取消", new ChoiceDialog.DialogStyleCoupleCallback() {
            @Override
            public boolean onPositiveButtonClick() {
                StatisticsLogger.saveStatisticsPoint("移除常购清单确定按钮", "1", "6.0.0.0.0", "6.4.3.1.15", "");
                presenter.cancelAddToChecklist();
                return false;
            }

            @Override
            public boolean onNegativeButtonClick() {
                StatisticsLogger.saveStatisticsPoint("移除常购清单取消按钮", "1", "6.0.0.0.0", "6.4.3.1.16", "");
                return false;
            }
        });
        choiceDialog.setLabel("6.4.3.1.15", "6.4.3.1.16");
        showDialogFragment(choiceDialog);
    }

    /**
     * Confirmation before removing the item from favourites. Only the positive button calls
     * removeFavoriteItem.
     */
    @Override
    public void showConfirmDialogFavorite() {
        ChoiceDialog choiceDialog = ChoiceDialog.getInstance();
        choiceDialog.setDialogTitle("温馨提示");
        choiceDialog.setDialogTitleDividerVisibility(false);
        choiceDialog.setDialogMessage("确定取消收藏吗？");
        choiceDialog.setDialogMessageVisibility(true);
        choiceDialog.setDialogMessageDividerVisibility(true);
        choiceDialog.setPositiveBtnTextColor(Color.parseColor("#fa3246"));
        choiceDialog.setNegativeBtnTextColor(Color.parseColor("#333333"));
        choiceDialog.setDialogCoupleStyleSetting("确定", "取消", new ChoiceDialog.DialogStyleCoupleCallback() {
            @Override
            public boolean onPositiveButtonClick() {
                presenter.removeFavoriteItem();
                return false;
            }

            @Override
            public boolean onNegativeButtonClick() {
                return false;
            }
        });
        showDialogFragment(choiceDialog);
    }

    /**
     * Forwards resume and pause to the video player, if one is registered, so playback follows the
     * activity lifecycle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoControlListener != null) {
            mVideoControlListener.onVideoResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoControlListener != null) {
            mVideoControlListener.onVideoPause();
        }
    }

    /**
     * Landscape hides all chrome around the banner and portrait restores it, then the video player
     * is told which way the rotation went.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setFullScreenStatus(false);
            if (mVideoControlListener != null) {
                mVideoControlListener.onLandscape2Portrait();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreenStatus(true);
            if (mVideoControlListener != null) {
                mVideoControlListener.onPortrait2Landscape();
            }
        }
    }

    /**
     * Full screen disables header scrolling and banner scrolling and hides the bottom bar and both
     * title bars. Leaving full screen reverses each step. The marquee notice, when present, is
     * hidden while full screen is on.
     */
    private void setFullScreenStatus(boolean isFullScreen) {
        if (isFullScreen) {
            //全屏时，去掉滚动效果，隐藏底部Button和不可视区部分
            setScrollFlags(0);
            this.bannerT.setBannerScroll(false);
            this.buttonsT.itemView.setVisibility(View.GONE);
            this.detailHeader.setVisibility(View.GONE);
            this.anchorPoint.setVisibility(View.GONE);
        } else {
            //去掉全屏，恢复正常状态
            setScrollFlags(1);
            this.bannerT.setBannerScroll(true);
            this.buttonsT.itemView.setVisibility(View.VISIBLE);
            this.detailHeader.setVisibility(View.VISIBLE);
            this.anchorPoint.setVisibility(View.VISIBLE);
        }
        View marqueeNoticeView = findViewById(R.id.marquee_notice_layout);
        if (marqueeNoticeView != null) {
            ViewUtils.setVisibility(marqueeNoticeView, !isFullScreen);
        }
    }

    /**
     * Only zero versus non-zero matters here: zero locks the header scroll view.
     */
    private void setScrollFlags(int scrollFlags) {
        LockableNestedScrollView scrollView = findViewById(R.id.header_nested_scrollview);
        scrollView.setScrollEnable(scrollFlags != 0);
    }

    /**
     * isPortrait becomes true once setVideoPortraitFullScreen runs, and the shown code never sets
     * it back. In that mode back leaves full screen first. Otherwise, in landscape, back asks the
     * player to restore orientation. In every remaining case back finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (isPortrait) {
            if (isFullScreen) {
                setVideoPortraitFullScreen(false);
                if (mVideoControlListener != null) {
                    mVideoControlListener.onFull2Nomal();
                }
            } else {
                finish();
            }
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (mVideoControlListener != null) {
                    mVideoControlListener.setOrientation();
                }
            } else {
                finish();
            }
        }
    }

    /**
     * 控制角标显示隐藏
     */
    public void setIndicatorVisible(int visibility) {
        this.bannerT.setIndicatorVisibility(visibility);
    }

    /**
     * 竖屏播放视频最大化
     */
    public void setVideoPortraitFullScreen(boolean isFullScreen) {
        // The flags are stored before anything else so that onBackPressed sees the new state. The
        // banner is then moved between containers before the surrounding chrome is toggled.
        this.isFullScreen = isFullScreen;
        this.isPortrait = true;
        controlBannerFullScreen(isFullScreen);
        setFullScreenStatus(isFullScreen);
    }

    /**
     * Registers the single video player callback target and replaces any earlier one.
     */
    public void setVideoControlLister(IVideoControlListener videoControlListener) {
        mVideoControlListener = videoControlListener;
    }

    /**
     * Clearing the field after cancel makes repeated calls harmless. Both fillData and onDestroy
     * rely on this.
     */
    private void cancelTimer() {
        if (countDownTimer == null) {
            return;
        }
        countDownTimer.cancel();
        countDownTimer = null;
    }

    /**
     * Stops the countdown so it cannot refresh after destruction. EventBus and the method channel
     * are then unregistered, mirroring onCreate.
     */
    @Override
    protected void onDestroy() {
        cancelTimer();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        DefaultMethodChannel.Companion.getInstance().unRegisterHandle(this);
        super.onDestroy();
    }

    /**
     * Expects an object like {"fun":"jump","params":{"linkUrl":"..."}} and returns true only when
     * a non-empty linkUrl was dispatched. A missing key or a wrong JSON type throws inside the try
     * block, and the method then returns false.
     */
    @Override
    public boolean handle(View view, JsonObject jsonObject) {
        try {
            if (jsonObject != null) {
                if (TextUtils.equals("jump", jsonObject.get("fun").getAsString())) {
                    JsonObject jump = jsonObject.get("params").getAsJsonObject();
                    String url = jump.get("linkUrl").getAsString();
                    if (!TextUtils.isEmpty(url)) {
                        Dispatcher.instance.dispatch(this, Uri.parse(url));
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because a grant for request 12 re-runs download() through its annotation.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * After a permanent denial the system prompt cannot reappear, so the user is sent to the app
     * settings dialog instead.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Info-area buttons follow the same routing as the bottom bar.
     */
    @Override
    public void clickInfoButton(ButtonModuleData buttonData, BaseInfo baseInfo) {
        bottomButtonClickListener.onClick(buttonData, baseInfo);
    }

    /**
     * The empty body means the default restoring of view state from the bundle does not run.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void setPresenter(DetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Both the empty case and the no-network case go through showError with a fixed message.
     */
    @Override
    public void showEmpty() {
        showError("未获取到数据");
    }

    /**
     * Switches the status layout to its EMPTY state with the given message. Its retry listener
     * calls refresh.
     */
    @Override
    public void showError(String error) {
        DetailStatusLayout.EmptyData data = DetailStatusLayout.EmptyData.newInstance().errorMsg(error);
        contentView.showEmpty(data);
    }

    @Override
    public void showNoNetwork() {
        showError("网络开小差了~");
    }

    /**
     * Removing the EMPTY state returns the status layout to the content that fillData has just
     * bound.
     */
    private void clearStatus() {
        contentView.removeView(DetailStatusLayout.State.EMPTY);
    }

    /**
     * isSave is stored before the download starts. When the device is not on Wi-Fi, a confirmation
     * dialog appears first, and only the "continue" button starts the download.
     */
    @Override
    public void shareOrSaveMaterial(final MaterialModuleData data, boolean isSave) {
        this.isSave = isSave;
        if (!NetworkUtil.isWifiConnected(this)) {
            ChoiceDialog choiceDialog = ChoiceDialog.getInstance();
            choiceDialog.setDialogTitle("温馨提示");
            choiceDialog.setDialogTitleDividerVisibility(false);
            choiceDialog.setDialogMessage("当前为非WiFi网络，继续下载会消耗手机流量");
            choiceDialog.setDialogCoupleStyleSetting("继续", getString(R.string.operation_cancel), new ChoiceDialog.DialogStyleCoupleCallback() {
                @Override
                public boolean onPositiveButtonClick() {
                    download(data);
                    return false;
                }

                @Override
                public boolean onNegativeButtonClick() {
                    return false;
                }
            });
            GoodsDetailActivity.this.showDialogFragment(choiceDialog);
        } else {
            download(data);
        }
        data.getId();
    }

    /**
     * Presenter callback after getVideoUrl. download(MaterialModuleData) cleared the list
     * beforehand, so the video URL is normally its only entry.
     */
    @Override
    public void setVideoUrl(String videoUrl) {
        pictureList.add(videoUrl);
        download();
    }

    /**
     * Copies the material text, with HTML removed, to the clipboard before downloading. Video
     * materials fetch their URL asynchronously and continue in setVideoUrl. Other types queue
     * every picture URL and download right away.
     */
    private void download(MaterialModuleData data) {
        this.singlePictureInfo = data.getSinglePictureInfo();
        ClipboardUtils.copyToClipboard(GoodsDetailActivity.this, "素材", Html.fromHtml(data.getMaterialText()).toString());
        this.pictureList.clear();
        this.materialType = data.getItemType();
        if ("VIDEO".equals(this.materialType)) {
            presenter.getVideoUrl(data.getVideoId());
        } else {
            for (MaterialPicture picture : data.getPictureListNew()) {
                pictureList.add(picture.getPicture());
            }
            download();
        }
    }

    /**
     * Downloads only once both storage permissions are held. Otherwise it requests them with code
     * 12, and the annotation calls this method again on grant. originSize is recorded before a
     * picture share trims the list to the single picture: three pictures give originSize 3 but a
     * one-item list.
     */
    @AfterPermissionGranted(12)
    private void download() {
        String[] params = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        if (EasyPermissions.hasPermissions(this, params)) {
            this.originSize = this.pictureList.size();
            if (!isSave && "PICTURE".equals(this.materialType)) {
                this.pictureList.clear();
                if (this.singlePictureInfo != null && !TextUtils.isEmpty(this.singlePictureInfo.getPicture())) {
                    this.pictureList.add(this.singlePictureInfo.getPicture());
                }
            }
            downloadPicture(this.pictureList, this.materialType);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission), 12, params);
        }
    }

    /**
     * Saves the listed URLs in the background. On success the file paths are kept for
     * onActivityResult and the share dialog opens, while a failure only shows a toast.
     */
    private void downloadPicture(List<String> list, String type) {
        MaterialPicSaveTask task = new MaterialPicSaveTask(this, list, type);
        task.setCallback(new MaterialPicSaveTask.Callback() {
            @Override
            public void onError() {
                ToastUtils.showShortToast("下载失败，请稍后再试");
            }

            @Override
            public void onSuccess(List<String> list) {
                filePathList = list;
                showShareMaterialDialog();
            }
        });
        task.execute();
    }

    /**
     * A save turns the type into "SAVE". A share whose original list had more than one entry
     * becomes "PICTURES". Any other type, such as a single "PICTURE" or a "VIDEO", keeps its value
     * for onActivityResult.
     */
    private void showShareMaterialDialog() {
        if (isSave) {
            materialType = "SAVE";
        } else if (originSize > 1){
            materialType = "PICTURES";
        }
        ShareMaterialDialog.start(this, singlePictureInfo, materialType);
    }

    /**
     * A licence upload result reloads the detail. A ShareMaterialDialog result branches on the
     * final materialType, and nothing happens if that type is empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_FOOD_LICENSE) {
            refresh();
        }
        if (resultCode == RESULT_OK && requestCode == ShareMaterialDialog.REQUEST_CODE) {
            if (TextUtils.isEmpty(materialType)) {
                return;
            }
            switch (materialType) {
                case "POSTER":
                    YtStatService.onEvent(this, "material_download");
                    StatisticsLogger.saveStatisticsPoint("打开相册按钮", "1", "6.0.0.0.0", "6.4.10.2.2", getRedpilParams());
                    if (filePathList != null && filePathList.size() > 0) {
                        File saveFile = new File(filePathList.get(0));
                        // Replacing the VM policy with a default builder drops the file-URI
                        // exposure check. That lets Uri.fromFile be passed in the view intent on
                        // API 24 and higher without FileUriExposedException.
                        if (saveFile.exists() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());
                        }
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // setDataAndType replaces the media-store URI given in the constructor, so
                        // the gallery opens the first saved file.
                        intent.setDataAndType(Uri.fromFile(saveFile), "image/*");
                        startActivity(intent);
                    }
                    break;
                case "SAVE":
                    StatisticsLogger.saveStatisticsPoint("打开微信-多图", "1", "6.0.0.0.0", "6.4.10.2.4", getRedpilParams());
                    share2Wechat();
                    break;
                case "VIDEO":
                    share2Wechat();
                    break;
                case "PICTURES":
                    StatisticsLogger.saveStatisticsPoint("分享到微信-多图", "1", "6.0.0.0.0", "6.4.10.2.5", getRedpilParams());
                    shareToWechatMoment(filePathList);
                    break;
                case "PICTURE":
                    YtStatService.onEvent(this, "material_share");
                    shareToWechatMoment(filePathList);
                    StatisticsLogger.saveStatisticsPoint("分享到微信-单图", "1", "6.0.0.0.0", "6.4.10.2.1", getRedpilParams());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows a toast and stops if the chat app is not installed. Otherwise it launches the app's
     * launcher component in a new task.
     */
    private void share2Wechat() {
        ThirdAccountProxy thirdAccountProxy = new ThirdAccountProxy();
        thirdAccountProxy.init(this);
        if (!ThirdAccountProxy.isWechatInstall(this)) {
            ToastUtils.showShortToast("微信尚未安装，请安装");
            return;
        }
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivity(intent);
    }

    /**
     * Only the first saved file is handed to ShareUtil, even when several pictures were saved.
     */
    private void shareToWechatMoment(List<String> shareImageList) {
        if (shareImageList != null && shareImageList.size() > 0) {
            ShareEntry shareEntry = new ShareEntry();
            shareEntry.imagePath = shareImageList.get(0);
            shareEntry.platform = 1;
            ShareUtil.getInstance().shareLocalImage(shareEntry);
        }
    }

    /**
     * Skips notices the user has already closed. The container is cleared before attaching a new
     * float view, so only one notice is shown at a time.
     */
    @Override
    public void showMarqueeNotice(MarqueeNoticeData noticeData) {
        if (noticeData == null) {
            return;
        }
        if (FloatViewUtils.hasClosed(noticeData)) {
            return;
        }
        ViewGroup viewGroup = findViewById(R.id.marquee_notice_layout);
        viewGroup.removeAllViews();
        FloatView floatView = FloatView.Factory.get("marquee_notice", this);
        floatView.setData(noticeData);
        floatView.attach(FloatContainer.Factory.viewGroup(viewGroup));
    }

    /**
     * Page statistics extras: a fixed title and code, plus the redpill params once a presenter
     * exists.
     */
    @Override
    public com.yt.statistics.storage.RpPageExtra provideStatisticExtras() {
        RpPageExtra rpPageExtra = new RpPageExtra();
        if (presenter != null) {
            rpPageExtra.extendFields = getRedpilParams();
        }
        rpPageExtra.title = "商品详情页";
        rpPageExtra.statisticsCode = "6.4.3.0.0";
        return rpPageExtra;
    }

    /**
     * Holder for the floating coupon view. The header offset listener also tells it to scroll once
     * the anchor bar is fully opaque.
     */
    private FloatCouponHolder floatCouponHolder;

    /**
     * Binds coupon data delivered by the presenter to the floating holder created in onCreate.
     */
    @Override
    public void fillFloatCoupon(DetailModule<FloatCouponModuleData> data) {
        this.floatCouponHolder.bindData(data);
    }
}
