/*
 * Binds the item_language layout to a typed reference for its single SettingItemView. inflate
 * creates the view tree and hands its root to bind, which finds the view by id and pairs it with
 * the root. A layout without that view makes bind throw NullPointerException naming the missing
 * id.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.SettingItemView;
import com.belderix.mxapp.page.mine.R;

/**
 * Binds item_language: one language row, a SettingItemView whose icon marks the chosen language.
 */
public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SettingItemView language;

  private ItemLanguageBinding(@NonNull FrameLayout rootView, @NonNull SettingItemView language) {
    this.rootView = rootView;
    this.language = language;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation, so the value passed on to bind is the item root, not the
    // parent.
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.language;
      SettingItemView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout for this cast to succeed.
      return new ItemLanguageBinding((FrameLayout) rootView, language);
    }
    // Runs only when the lookup failed; id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
