/*
 * Binds the single tv_hint TextView of the fragment_no_search_result layout, under a LinearLayout
 * root. Either inflate overload ends in bind, which returns the binding when tv_hint exists and
 * otherwise throws with its resource name.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriza.platform.R;

public final class FragmentNoSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvHint;

  private FragmentNoSearchResultBinding(@NonNull LinearLayout rootView, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is left unattached and receives no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled below rather than by the inflater, with the parent supplying layout
    // params only.
    View root = inflater.inflate(R.layout.fragment_no_search_result, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoSearchResultBinding bind(@NonNull View rootView) {
    // Only tv_hint is required, so the break always leads to an error naming that id.
    int id;
    missingId: {
      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new FragmentNoSearchResultBinding((LinearLayout) rootView, tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
