/*
 * Binds the three required children of the search_layout_guess_result layout to typed fields under
 * a LinearLayout root. Inflating goes through bind, which looks up each child by id in order and
 * throws a NullPointerException naming the first missing one, so a binding exists only when all
 * three are present.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;

public final class SearchLayoutGuessResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView searchTvNoresult;

  @NonNull
  public final TextView searchTvNoresultNexttip;

  @NonNull
  public final LinearLayout suggestLayout;

  private SearchLayoutGuessResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView searchTvNoresult, @NonNull TextView searchTvNoresultNexttip,
      @NonNull LinearLayout suggestLayout) {
    this.rootView = rootView;
    this.searchTvNoresult = searchTvNoresult;
    this.searchTvNoresultNexttip = searchTvNoresultNexttip;
    this.suggestLayout = suggestLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutGuessResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the returned root is detached and gets no layout parameters from
    // its XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchLayoutGuessResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_layout_guess_result, parent, false);
    // A true attachToParent needs a non-null parent; the root is then appended to it through
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchLayoutGuessResultBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Checks run in field order, so with several views missing the message names the earliest one;
    // for example, search_tv_noresult is reported before suggestLayout.
    missingId: {
      id = R.id.search_tv_noresult;
      TextView searchTvNoresult = rootView.findViewById(id);
      if (searchTvNoresult == null) {
        break missingId;
      }

      id = R.id.search_tv_noresult_nexttip;
      TextView searchTvNoresultNexttip = rootView.findViewById(id);
      if (searchTvNoresultNexttip == null) {
        break missingId;
      }

      id = R.id.suggestLayout;
      LinearLayout suggestLayout = rootView.findViewById(id);
      if (suggestLayout == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException for a root of another type, and it runs
      // only after all three lookups succeed.
      return new SearchLayoutGuessResultBinding((LinearLayout) rootView, searchTvNoresult,
          searchTvNoresultNexttip, suggestLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
