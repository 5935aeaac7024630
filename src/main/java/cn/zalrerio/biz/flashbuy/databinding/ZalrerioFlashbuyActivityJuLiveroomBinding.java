/*
 * Holds typed references to a RecyclerView and an IconTextView found inside a LinearLayout root.
 * bind runs the lookups in a fixed order, and the first one that comes back null stops the process
 * and is reported by resource name. So a layout missing both views reports only live_rv_juhuasuan.
 */
package cn.zalrerio.biz.flashbuy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.biz.flashbuy.R;

import com.yt.custom.view.IconTextView;

public final class ZalrerioFlashbuyActivityJuLiveroomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by live_rv_juhuasuan and non-null once bind returns.
   */
  @NonNull
  public final RecyclerView liveRvJuhuasuan;

  @NonNull
  public final IconTextView liveTvJuhuasuanBack;

  private ZalrerioFlashbuyActivityJuLiveroomBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView liveRvJuhuasuan, @NonNull IconTextView liveTvJuhuasuanBack) {
    this.rootView = rootView;
    this.liveRvJuhuasuan = liveRvJuhuasuan;
    this.liveTvJuhuasuanBack = liveTvJuhuasuanBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalrerioFlashbuyActivityJuLiveroomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalrerioFlashbuyActivityJuLiveroomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. addView below attaches it when requested, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.zalrerio_flashbuy_activity_ju_liveroom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalrerioFlashbuyActivityJuLiveroomBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it names the view that failed.
      id = R.id.live_rv_juhuasuan;
      RecyclerView liveRvJuhuasuan = rootView.findViewById(id);
      if (liveRvJuhuasuan == null) {
        break missingId;
      }

      id = R.id.live_tv_juhuasuan_back;
      IconTextView liveTvJuhuasuanBack = rootView.findViewById(id);
      if (liveTvJuhuasuanBack == null) {
        break missingId;
      }

      // The root is cast only after both children are found. A wrong root type therefore shows up
      // as ClassCastException, not as a missing-view error.
      return new ZalrerioFlashbuyActivityJuLiveroomBinding((LinearLayout) rootView, liveRvJuhuasuan,
          liveTvJuhuasuanBack);
    }
    // The local String has the same name as the block label. Java keeps labels in a separate
    // namespace, so both compile.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
