/*
 * Overlays loading, empty and error panels on top of a given content view, inflating each panel
 * from a ViewStub only when it is first needed. The public constructor wraps the content view in a
 * new FrameLayout that takes its place and index in the parent, then stacks this view above it.
 * Callers pick a state through the show methods, which record it in mCurrentEmptyType and make the
 * view visible; onVisibilityChanged then inflates the matching panel and hides the other two. The
 * set methods inflate and fill a panel's text, image and click listener before it is shown, and
 * hide makes the overlay invisible without touching panel state.
 */
package com.yt.widgets.empty;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalrerio.ui.R;

import com.yt.util.Logs;
import com.yt.widgets.flowlayout.ViewIdGenerator;

public class StatusView extends FrameLayout {

  /**
   * Set once the overlay is attached, so the layout methods never wrap or add the view twice.
   */
  boolean mIsLayoutUpdated = false;
  private EmptyListener mEmptyListener;
  private ErrorListener mErrorListener;
  /**
   * Panel state applied on the next visible transition; it starts as EMPTY, and NOT_NETWORK
   * changes no panel because neither ifInitView nor onVisibilityChanged handles it.
   */
  private StatusType mCurrentEmptyType = StatusType.EMPTY;

  /**
   * Each panel stays null until its ViewStub is inflated or a view is handed in, so access to
   * panels not yet used must be null-safe.
   */
  private View mLoadingView;
  private View mErrorView;
  private View mEmptyView;

  /**
   * Held only until the overlay is attached, then cleared so the view keeps no reference to the
   * activity or the content view.
   */
  private Activity mActivity;
  private View contentView;

  //region 初始化
  private StatusView(Context context) {
    this(context, null);
  }

  private StatusView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Attaches the stub-holding layout as children, so findViewById on this view can reach the
    // three stubs.
    LayoutInflater.from(getContext()).inflate(R.layout.list_empty_view, this, true);
    // Starts hidden, so no panel shows until a show method is called.
    setVisibility(View.INVISIBLE);
  }
  //endregion

  /**
   * 将 contentView 包裹在新的 FrameLayout 中，并把本视图覆盖在 contentView 之上
   *
   * @param activity
   * @param contentView
   */
  public StatusView(final Activity activity, View contentView) {
    this(activity);
    mActivity = activity;
    this.contentView = contentView;
    // Wrapping happens right away, so contentView must already have a parent ViewGroup when this
    // constructor runs.
    ifUpdateLayoutParams();
  }

  /**
   * Adds this view to the activity's content frame as a sibling instead of wrapping, sized to
   * contentView's height and shifted down to its position.
   */
  private void ifUpdateLayoutParams2() {
    if (!mIsLayoutUpdated) {
      if (mActivity == null) return;
      ViewGroup content = mActivity.findViewById(android.R.id.content);
      if (content == null) {
        return;
      }

      int[] position = new int[2];
      contentView.getLocationInWindow(position);
      int nHeight = contentView.getHeight();
      // A zero height means contentView is not laid out yet; returning leaves the flag false so a
      // later call can try again.
      if (nHeight == 0) {
        return;
      }

      FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT, nHeight);
      // Turns the window y into a margin inside the content frame, e.g. contentView at window y
      // 200 with a 72 px status bar gives a top margin of 128; if the dimen is missing, -1 is
      // subtracted instead.
      params2.topMargin = position[1] - getStatusBarHeight();
      setLayoutParams(params2);

      if (getParent() != null) return; //已被添加，无需再操作

      content.addView(this);

      mIsLayoutUpdated = true;
      mActivity = null;
      contentView = null;
    }
  }

  private void ifUpdateLayoutParams() {
    if (!mIsLayoutUpdated && mActivity != null) {
      // The parent is used unchecked, so a contentView without a parent throws here.
      ViewGroup parent = ((ViewGroup) contentView.getParent());
      int index = parent.indexOfChild(contentView);
      ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
      // The slot index and layout params are read before removal so the wrapper can take the
      // content view's exact place in the parent.
      parent.removeView(contentView);
      FrameLayout frameLayout = new FrameLayout(this.getContext());
      frameLayout.setId(ViewIdGenerator.generateViewId());
      parent.addView(frameLayout, index, layoutParams);
      frameLayout.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
      // Added last, so this view is drawn above the content view inside the wrapper.
      frameLayout.addView(this);
      mIsLayoutUpdated = true;
      mActivity = null;
      contentView = null;
    }
  }

  private void setCurrentEmptyType(StatusType emptyType) {
    mCurrentEmptyType = emptyType;
  }

  private void setEmptyView(View mEmptyView) {
    this.mEmptyView = mEmptyView;
  }

  private void setLoadingView(View loadingView) {
    mLoadingView = loadingView;
  }

  private void setErrorView(View errorView) {
    mErrorView = errorView;
  }

  public void setErrorListener(ErrorListener errorListener) {
    mErrorListener = errorListener;
  }

  public void setEmptyListener(EmptyListener emptyListener) {
    this.mEmptyListener = emptyListener;
  }

  private void setViewVisibility(View v, int visibility) {
    if(v!=null)v.setVisibility(visibility);
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
  }

  /**
   * A view given here replaces the stub-inflated panel for that type, since ifInitView inflates
   * only while the field is null; NOT_NETWORK only records the type.
   */
  private void setTypeWithView(StatusType type, View emView) {
    mCurrentEmptyType = type;
    if (type == StatusType.LOADING) {
      setLoadingView(emView);
    } else if (type == StatusType.EMPTY) {
      setEmptyView(emView);
    } else if (type == StatusType.ERROR) {
      setErrorView(emView);
    }
  }

  private int getStatusBarHeight() {
    int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
    // Returns -1 when the platform has no status_bar_height dimen.
    return resourceId > 0 ? mActivity.getResources().getDimensionPixelSize(resourceId) : -1;
  }

  //region viewStub延迟加载视图
  private void ifInitView(StatusType emType) {
    // Each stub is inflated at most once: inflation removes the stub from the hierarchy, so the
    // cached field is the only handle to the panel afterwards.
    switch (emType) {
      case LOADING:
        if (mLoadingView == null) {
           mLoadingView = ((ViewStub) findViewById(R.id.stub_list_loading)).inflate();
        }
        break;
      case EMPTY:
        if (mEmptyView == null) {
           mEmptyView = ((ViewStub) findViewById(R.id.stub_list_empty)).inflate();
           mEmptyView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
               // The listener is read at click time, so a later setEmptyListener takes effect
               // without rebinding.
               if (mEmptyListener != null) mEmptyListener.onEmptyViewClick();
             }
           });
        }
        break;
      case ERROR:
        if (mErrorView == null) {
           mErrorView = ((ViewStub) findViewById(R
                  .id.stub_list_error)).inflate();
           mErrorView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
               // Read at click time as well, so setErrorListener or setError can swap it after
               // inflation.
               if (mErrorListener != null) mErrorListener.onErrorViewClick();
             }
           });
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    Logs.d("empty", "onVisibilityChanged");
    if (visibility == View.VISIBLE) {
      // Inflating first makes the current state's panel non-null before it is shown directly
      // below; the other two go through setViewVisibility, which skips null panels.
      ifInitView(mCurrentEmptyType);
      Logs.d("empty", "onVisibilityChanged-----true");
      switch (mCurrentEmptyType) {
        case EMPTY:
          mEmptyView.setVisibility(View.VISIBLE);
          setViewVisibility(mLoadingView, GONE);
          setViewVisibility(mErrorView, GONE);
          break;
        case ERROR:
          mErrorView.setVisibility(View.VISIBLE);
          setViewVisibility(mLoadingView, GONE);
          setViewVisibility(mEmptyView, GONE);
          break;
        case LOADING:
          mLoadingView.setVisibility(View.VISIBLE);
          setViewVisibility(mEmptyView, GONE);
          setViewVisibility(mErrorView, GONE);
          break;
        default:
          break;
      }
    }
  }
  //endregion

  //region 刷新视图
  private void show() {
    // Child views are switched in onVisibilityChanged, which Android calls only on an actual
    // visibility change, so it is called directly when the view is already visible.
    if (getVisibility() == View.VISIBLE) {
      onVisibilityChanged(this, View.VISIBLE);
    } else {
      setVisibility(View.VISIBLE);
    }
  }

  public void hide() {
    // INVISIBLE keeps the overlay's space in the layout, and the panels keep their contents and
    // visibility for the next show.
    setVisibility(View.INVISIBLE);
  }

  public void showLoading(String loading) {
    // The loading panel must exist before its text view is looked up; a null or empty text keeps
    // the previous label.
    ifInitView(StatusType.LOADING);
    if (!TextUtils.isEmpty(loading)) {
      TextView loadingDescTv = mLoadingView.findViewById(R.id.loading_desc);
      loadingDescTv.setText(loading);
    }
    setCurrentEmptyType(StatusType.LOADING);
    show();
  }

  public void showLoading() {
    showLoading(null);
  }

  public void showEmpty(String msg) {
    // Uses msg as both title and description; image 0 and a null listener leave the current image
    // and listener unchanged.
    setEmpty(msg, 0, null);
    showEmtpy();
  }

  public void showEmtpy() {
    setCurrentEmptyType(StatusType.EMPTY);
    show();
  }

  public void showError() {
    setCurrentEmptyType(StatusType.ERROR);
    show();
  }

  public void showError(String msg) {
    setError(msg, 0, null);
    showError();
  }

  /**
   * 方法描述：设置自定义空视图，标题与描述使用同一文案 <p>
   */
  public void setEmpty(String title, int emptyImg, EmptyListener emptyListener) {
    setEmpty(title, title, emptyImg, emptyListener);
  }

  @Deprecated
  public void setEmpty(String title, String desc, int emptyImg, EmptyListener emptyListener) {
    // Inflates the panel here, so it can be filled before it is ever shown.
    ifInitView(StatusType.EMPTY);
    TextView titleTv = mEmptyView.findViewById(R.id.tv_title);
    // Unlike setError, an empty title hides the title view instead of keeping its old text.
    if (!TextUtils.isEmpty(title)) {
      titleTv.setText(title);
      titleTv.setVisibility(View.VISIBLE);
    } else {
      titleTv.setVisibility(View.GONE);
    }

    TextView descTv = mEmptyView.findViewById(R.id.tv_empty_desc);
    if (!TextUtils.isEmpty(desc)) {
      descTv.setText(desc);
      descTv.setVisibility(View.VISIBLE);
    } else {
      descTv.setVisibility(View.GONE);
    }

    // Zero or negative ids keep the current image.
    if (emptyImg > 0) {
      ImageView emptyIV = mEmptyView.findViewById(R.id.empty_iv);

      emptyIV.setImageResource(emptyImg);
    }
    // A null listener keeps the existing one; only setEmptyListener(null) clears it.
    if (emptyListener != null) {
      mEmptyListener = emptyListener;
    }
  }

  /**
   * 方法描述：设置自定义错误信息 <p>
   */
  public void setError(String title, int errImg, ErrorListener errorListener) {
    // Inflates the error panel, so it can be filled before showError makes it visible.
    ifInitView(StatusType.ERROR);
    if (errImg > 0) {
      ImageView errIV = mErrorView.findViewById(R.id.error_iv);
      errIV.setImageResource(errImg);
    }
    // An empty title keeps whatever text the error panel already shows.
    if (!TextUtils.isEmpty(title)) {
      TextView titleTV = mErrorView.findViewById(R.id.error_desc);
      titleTV.setText(title);
    }
    if (errorListener != null) {
      mErrorListener = errorListener;
    }
  }
  //endregion

  public interface EmptyListener {
    void onEmptyViewClick();
  }

  public interface ErrorListener {
    void onErrorViewClick();
  }

}
