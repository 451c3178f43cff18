/*
 * Gives typed access to the views of the item_automation_scene layout: a CustomizeSwitchView, a
 * MarqueeTextView, an ImageView and a TextView under a ConstraintLayout root. Both inflate
 * overloads build the view tree from that layout and pass it to bind. bind finds each child by id
 * and calls the private constructor only after every lookup succeeds. bind can also be called on a
 * tree inflated elsewhere, and because all fields are final, one holder always refers to one tree.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.CustomizeSwitchView;
import com.belderix.module_base.widget.MarqueeTextView;
import com.belderix.mxapp.page.scene.R;

public final class ItemAutomationSceneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomizeSwitchView automationAction;

  @NonNull
  public final MarqueeTextView automationDesc;

  @NonNull
  public final ImageView automationIcon;

  @NonNull
  public final TextView automationName;

  private ItemAutomationSceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomizeSwitchView automationAction, @NonNull MarqueeTextView automationDesc,
      @NonNull ImageView automationIcon, @NonNull TextView automationName) {
    this.rootView = rootView;
    this.automationAction = automationAction;
    this.automationDesc = automationDesc;
    this.automationIcon = automationIcon;
    this.automationName = automationName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAutomationSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAutomationSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater make LayoutParams for parent's
    // type, and the root is then added by hand. If attachToParent is true, parent must not be
    // null, or addView throws.
    View root = inflater.inflate(R.layout.item_automation_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAutomationSceneBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so after a break it names the absent view. For example, if
    // automation_action and automation_desc are found but automation_icon is not, id is
    // R.id.automation_icon.
    int id;
    missingId: {
      id = R.id.automation_action;
      CustomizeSwitchView automationAction = ViewBindings.findChildViewById(rootView, id);
      if (automationAction == null) {
        break missingId;
      }

      id = R.id.automation_desc;
      MarqueeTextView automationDesc = ViewBindings.findChildViewById(rootView, id);
      if (automationDesc == null) {
        break missingId;
      }

      id = R.id.automation_icon;
      ImageView automationIcon = ViewBindings.findChildViewById(rootView, id);
      if (automationIcon == null) {
        break missingId;
      }

      id = R.id.automation_name;
      TextView automationName = ViewBindings.findChildViewById(rootView, id);
      if (automationName == null) {
        break missingId;
      }

      return new ItemAutomationSceneBinding((ConstraintLayout) rootView, automationAction,
          automationDesc, automationIcon, automationName);
    }
    // Only a break reaches this line, and the message carries the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
