/*
 * Binds a layout with two children, a FrameLayout used to clear the field and an EditText, that is
 * inflated straight into a caller-supplied parent rather than under a root of its own. inflate
 * adds the layout's views to parent and then binds parent, so getRoot returns that parent.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;

import java.util.Objects;

public final class WidgetClearEditText2Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout clearKeywords;

  @NonNull
  public final EditText input;

  private WidgetClearEditText2Binding(@NonNull View rootView,
      @NonNull FrameLayout clearKeywords, @NonNull EditText input) {
    this.rootView = rootView;
    this.clearKeywords = clearKeywords;
    this.input = input;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetClearEditText2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws NullPointerException with the message "parent" before any inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the content to the non-null parent, which is why bind then
    // searches parent for the children.
    inflater.inflate(R.layout.widget_clear_edit_text_2, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetClearEditText2Binding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A missing view leaves id on that view for the message below; clearKeywords is looked up
    // before input.
    missingId: {
      id = R.id.clearKeywords;
      FrameLayout clearKeywords = rootView.findViewById(id);
      if (clearKeywords == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      return new WidgetClearEditText2Binding(rootView, clearKeywords, input);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
