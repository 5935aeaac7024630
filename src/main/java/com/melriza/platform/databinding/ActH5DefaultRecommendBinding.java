/*
 * Binds the act_h5_default_recommend layout: inflate creates the view tree and bind finds the
 * single XRecyclerView by id. The result is a binding that holds the list and the LinearLayout
 * root, or a NullPointerException that names the missing id.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melriza.platform.R;

public final class ActH5DefaultRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XRecyclerView rvDefaultRecommend;

  private ActH5DefaultRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull XRecyclerView rvDefaultRecommend) {
    this.rootView = rootView;
    this.rvDefaultRecommend = rvDefaultRecommend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActH5DefaultRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated unattached and then added by hand; attachToParent true needs a
   * non-null parent, or addView fails with a NullPointerException.
   */
  @NonNull
  public static ActH5DefaultRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_h5_default_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout or the cast throws ClassCastException; findViewById also
   * searches the root's descendants, so the list can sit at any depth.
   */
  @NonNull
  public static ActH5DefaultRecommendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_default_recommend;
      XRecyclerView rvDefaultRecommend = rootView.findViewById(id);
      if (rvDefaultRecommend == null) {
        break missingId;
      }

      return new ActH5DefaultRecommendBinding((LinearLayout) rootView, rvDefaultRecommend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
