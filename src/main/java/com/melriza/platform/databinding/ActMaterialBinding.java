/*
 * Binds the act_material layout, whose LinearLayout root holds a button container, a menu
 * container, two recycler lists and a mask view. bind looks each one up by id and either returns a
 * binding with all of them or throws a NullPointerException naming the first id not found.
 */
package com.melriza.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melriza.platform.R;

public final class ActMaterialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flButtonContainer;

  /**
   * Not a child: bind sets this to the root view itself, so it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout materialLlContainer;

  @NonNull
  public final RelativeLayout rlMenuContainer;

  @NonNull
  public final XRecyclerView rvList;

  @NonNull
  public final RecyclerView rvMenu;

  @NonNull
  public final View viewMask;

  private ActMaterialBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flButtonContainer, @NonNull LinearLayout materialLlContainer,
      @NonNull RelativeLayout rlMenuContainer, @NonNull XRecyclerView rvList,
      @NonNull RecyclerView rvMenu, @NonNull View viewMask) {
    this.rootView = rootView;
    this.flButtonContainer = flButtonContainer;
    this.materialLlContainer = materialLlContainer;
    this.rlMenuContainer = rlMenuContainer;
    this.rvList = rvList;
    this.rvMenu = rvMenu;
    this.viewMask = viewMask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActMaterialBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names the missing view. The
    // checks run fl_button_container, rl_menu_container, rv_list, rv_menu, view_mask, and only the
    // first missing one is reported.
    int id;
    missingId: {
      id = R.id.fl_button_container;
      FrameLayout flButtonContainer = rootView.findViewById(id);
      if (flButtonContainer == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it can never be the cause of a break.
      LinearLayout materialLlContainer = (LinearLayout) rootView;

      id = R.id.rl_menu_container;
      RelativeLayout rlMenuContainer = rootView.findViewById(id);
      if (rlMenuContainer == null) {
        break missingId;
      }

      id = R.id.rv_list;
      XRecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.rv_menu;
      RecyclerView rvMenu = rootView.findViewById(id);
      if (rvMenu == null) {
        break missingId;
      }

      id = R.id.view_mask;
      View viewMask = rootView.findViewById(id);
      if (viewMask == null) {
        break missingId;
      }

      return new ActMaterialBinding((LinearLayout) rootView, flButtonContainer,
          materialLlContainer, rlMenuContainer, rvList, rvMenu, viewMask);
    }
    // Example: with rv_list absent from the layout, id is R.id.rv_list here, and the message ends
    // with the name getResourceName gives for it, of the form package:id/rv_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
