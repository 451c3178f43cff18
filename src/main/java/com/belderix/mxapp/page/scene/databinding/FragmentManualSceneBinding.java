/*
 * Binds the fragment_manual_scene layout, pairing the empty-state include with the RecyclerView
 * found under rv_one_key_list. Callers either inflate the layout or pass an existing root to bind.
 * Both paths end in bind, which throws a NullPointerException naming the first ID it cannot find.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;

public final class FragmentManualSceneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutEmptyViewBinding emptyView;

  /**
   * List found under rv_one_key_list. It and the empty-state binding are always present together
   * in a holder, because bind never builds one while a lookup is missing.
   */
  @NonNull
  public final RecyclerView rvOneKeyList;

  private FragmentManualSceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEmptyViewBinding emptyView, @NonNull RecyclerView rvOneKeyList) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.rvOneKeyList = rvOneKeyList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManualSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManualSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_manual_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManualSceneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      LayoutEmptyViewBinding binding_emptyView = LayoutEmptyViewBinding.bind(emptyView);

      id = R.id.rv_one_key_list;
      RecyclerView rvOneKeyList = ViewBindings.findChildViewById(rootView, id);
      if (rvOneKeyList == null) {
        break missingId;
      }

      return new FragmentManualSceneBinding((ConstraintLayout) rootView, binding_emptyView,
          rvOneKeyList);
    }
    // getResourceName yields the full resource name, package and type included, and that name is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
