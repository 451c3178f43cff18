/*
 * Binds the valid-time-interval dialog layout, whose root is a LinearLayout, to fifteen typed
 * child references. These are three FrameLayouts, five RadioButtons, a RadioGroup, a RecyclerView,
 * a CustomizeSwitchView, an ImageView and three TextViews. inflate creates the tree and passes its
 * root to bind, which can also be called on a root inflated elsewhere. bind checks all fifteen ids
 * in a fixed order and throws a NullPointerException naming the first one missing, so a
 * constructed binding never holds a null view. The instance stores references only and attaches no
 * listeners or state of its own.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.CustomizeSwitchView;
import com.belderix.mxapp.page.scene.R;

public final class DialogValidTimeIntervalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout allDay;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final FrameLayout endTime;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RadioButton repeatCustom;

  @NonNull
  public final RadioButton repeatEveryday;

  @NonNull
  public final RadioButton repeatOnce;

  @NonNull
  public final RadioButton repeatWeekend;

  @NonNull
  public final RadioButton repeatWorkday;

  @NonNull
  public final RadioGroup rgRepetitionMode;

  @NonNull
  public final RecyclerView rvCustomWeek;

  @NonNull
  public final FrameLayout startTime;

  @NonNull
  public final CustomizeSwitchView switchAction;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartTime;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument is
   * non-null.
   */
  private DialogValidTimeIntervalBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout allDay, @NonNull TextView btnConfirm, @NonNull FrameLayout endTime,
      @NonNull ImageView ivClose, @NonNull RadioButton repeatCustom,
      @NonNull RadioButton repeatEveryday, @NonNull RadioButton repeatOnce,
      @NonNull RadioButton repeatWeekend, @NonNull RadioButton repeatWorkday,
      @NonNull RadioGroup rgRepetitionMode, @NonNull RecyclerView rvCustomWeek,
      @NonNull FrameLayout startTime, @NonNull CustomizeSwitchView switchAction,
      @NonNull TextView tvEndTime, @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.allDay = allDay;
    this.btnConfirm = btnConfirm;
    this.endTime = endTime;
    this.ivClose = ivClose;
    this.repeatCustom = repeatCustom;
    this.repeatEveryday = repeatEveryday;
    this.repeatOnce = repeatOnce;
    this.repeatWeekend = repeatWeekend;
    this.repeatWorkday = repeatWorkday;
    this.rgRepetitionMode = rgRepetitionMode;
    this.rvCustomWeek = rvCustomWeek;
    this.startTime = startTime;
    this.switchAction = switchAction;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogValidTimeIntervalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and receives no layout params from a container; the
    // caller must add it to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogValidTimeIntervalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false so parent only supplies layout params. The
    // root is added in the next step when requested, and a true flag with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.dialog_valid_time_interval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogValidTimeIntervalBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run from all_day to tv_start_time. For example, a layout missing both iv_close and
    // tv_end_time fails at iv_close, which is the id reported, and tv_end_time is never checked.
    missingId: {
      id = R.id.all_day;
      FrameLayout allDay = ViewBindings.findChildViewById(rootView, id);
      if (allDay == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.end_time;
      FrameLayout endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.repeat_custom;
      RadioButton repeatCustom = ViewBindings.findChildViewById(rootView, id);
      if (repeatCustom == null) {
        break missingId;
      }

      id = R.id.repeat_everyday;
      RadioButton repeatEveryday = ViewBindings.findChildViewById(rootView, id);
      if (repeatEveryday == null) {
        break missingId;
      }

      id = R.id.repeat_once;
      RadioButton repeatOnce = ViewBindings.findChildViewById(rootView, id);
      if (repeatOnce == null) {
        break missingId;
      }

      id = R.id.repeat_weekend;
      RadioButton repeatWeekend = ViewBindings.findChildViewById(rootView, id);
      if (repeatWeekend == null) {
        break missingId;
      }

      id = R.id.repeat_workday;
      RadioButton repeatWorkday = ViewBindings.findChildViewById(rootView, id);
      if (repeatWorkday == null) {
        break missingId;
      }

      id = R.id.rg_repetition_mode;
      RadioGroup rgRepetitionMode = ViewBindings.findChildViewById(rootView, id);
      if (rgRepetitionMode == null) {
        break missingId;
      }

      id = R.id.rv_custom_week;
      RecyclerView rvCustomWeek = ViewBindings.findChildViewById(rootView, id);
      if (rvCustomWeek == null) {
        break missingId;
      }

      id = R.id.start_time;
      FrameLayout startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.switch_action;
      CustomizeSwitchView switchAction = ViewBindings.findChildViewById(rootView, id);
      if (switchAction == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout comes after all fifteen lookups. A root of another
      // type therefore fails with ClassCastException only once every child has been found.
      return new DialogValidTimeIntervalBinding((LinearLayout) rootView, allDay, btnConfirm,
          endTime, ivClose, repeatCustom, repeatEveryday, repeatOnce, repeatWeekend, repeatWorkday,
          rgRepetitionMode, rvCustomWeek, startTime, switchAction, tvEndTime, tvStartTime);
    }
    // getResourceName converts the failing numeric id into its full resource name. The failure is
    // raised as a NullPointerException, not a custom exception type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
