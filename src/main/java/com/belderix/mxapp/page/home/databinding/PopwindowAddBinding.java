/*
 * Binds the popwindow_add layout: a FrameLayout root with an add-device container, add-group and
 * add-scene texts, a scan text and a small indicator view. inflate creates the tree from the
 * layout and always passes it through bind. bind checks all five children in turn, so the binding
 * exists only when every one of them was found.
 */
package com.belderix.mxapp.page.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.home.R;

public final class PopwindowAddBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout addDevice;

  @NonNull
  public final TextView addGroup;

  /**
   * Typed as a plain View, so only View methods such as setVisibility are available on it without
   * a cast.
   */
  @NonNull
  public final View addRedPointer;

  @NonNull
  public final TextView addScene;

  @NonNull
  public final TextView scan;

  private PopwindowAddBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout addDevice,
      @NonNull TextView addGroup, @NonNull View addRedPointer, @NonNull TextView addScene,
      @NonNull TextView scan) {
    this.rootView = rootView;
    this.addDevice = addDevice;
    this.addGroup = addGroup;
    this.addRedPointer = addRedPointer;
    this.addScene = addScene;
    this.scan = scan;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopwindowAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached binding. With no parent, the root's own layout attributes are not
    // turned into layout params until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopwindowAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with attachToParent false on the inflater keeps the returned
    // root the inflated view itself. The view is then attached by hand only when the flag asks for
    // it.
    View root = inflater.inflate(R.layout.popwindow_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopwindowAddBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The five lookups stop at the first absent view. id keeps that view's id, for example
    // R.id.add_scene if only the scene text is missing, and the code after the block reports it.
    missingId: {
      id = R.id.add_device;
      LinearLayout addDevice = ViewBindings.findChildViewById(rootView, id);
      if (addDevice == null) {
        break missingId;
      }

      id = R.id.add_group;
      TextView addGroup = ViewBindings.findChildViewById(rootView, id);
      if (addGroup == null) {
        break missingId;
      }

      id = R.id.add_red_pointer;
      View addRedPointer = ViewBindings.findChildViewById(rootView, id);
      if (addRedPointer == null) {
        break missingId;
      }

      id = R.id.add_scene;
      TextView addScene = ViewBindings.findChildViewById(rootView, id);
      if (addScene == null) {
        break missingId;
      }

      id = R.id.scan;
      TextView scan = ViewBindings.findChildViewById(rootView, id);
      if (scan == null) {
        break missingId;
      }

      // The cast of rootView to FrameLayout only happens after every child is found, so a missing
      // id is reported before any root type mismatch would surface.
      return new PopwindowAddBinding((FrameLayout) rootView, addDevice, addGroup, addRedPointer,
          addScene, scan);
    }
    // getResourceName converts the remembered int id into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
