/*
 * Binds a section title row for the group list: one TextView inside a LinearLayout root. inflate
 * builds item_group_list_title and passes the root to bind. bind requires tv_item_title among the
 * root's descendants and throws otherwise.
 */
package com.belderix.page_group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belderix.page_group.R;

public final class ItemGroupListTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvItemTitle;

  /**
   * Private; instances come only from bind.
   */
  private ItemGroupListTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupListTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupListTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view as the row root and gives
    // it that parent's layout params.
    View root = inflater.inflate(R.layout.item_group_list_title, parent, false);
    // A true flag calls addView on parent, so parent must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupListTitleBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // The only lookup succeeded; a root that is not a LinearLayout fails at this cast.
      return new ItemGroupListTitleBinding((LinearLayout) rootView, tvItemTitle);
    }
    // With a single lookup, a failure here always names tv_item_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
