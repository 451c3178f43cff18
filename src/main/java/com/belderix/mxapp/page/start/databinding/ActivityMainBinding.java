/*
 * Gives typed access to the main activity layout under a RelativeLayout root, exposing thirty
 * child views. The layout holds four tab groups (home, mine, room, scene) plus a toolbar, a
 * navigation bar, red-pointer markers and a container. inflate builds R.layout.activity_main and
 * passes the tree to bind. bind resolves every child id one after another, in the alphabetical
 * order of the ids. If all are found, bind passes them positionally to the private constructor.
 * Otherwise it throws, naming the first missing id. All fields are final and set only in that
 * constructor, so a binding never holds a null view.
 */
package com.belderix.mxapp.page.start.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belderix.mxapp.page.start.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast in bind requires the inflated root to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so only View methods such as visibility changes are available on it
   * without a cast; notificationRedPointer below is typed the same way.
   */
  @NonNull
  public final View addRedPointer;

  @NonNull
  public final TextView bleState;

  @NonNull
  public final LinearLayout familyManager;

  @NonNull
  public final TextView familyName;

  /**
   * The four fl fields, like frameContainer after them, share the FrameLayout type. A mix-up
   * between them in the constructor call would still compile.
   */
  @NonNull
  public final FrameLayout flHome;

  @NonNull
  public final FrameLayout flMine;

  @NonNull
  public final FrameLayout flRoom;

  @NonNull
  public final FrameLayout flScene;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TextView homeName;

  /**
   * The four tab icons are plain ImageViews. Their order follows the ids home, mine, room, scene,
   * as it does for the fl, lottie and tab groups.
   */
  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivMine;

  @NonNull
  public final ImageView ivRoom;

  @NonNull
  public final ImageView ivScene;

  @NonNull
  public final ImageView layoutAddSmall;

  /**
   * Four Lottie animation views. Only three carry a tab suffix; lottieView is bound from the id
   * lottie_view as it stands.
   */
  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final LottieAnimationView lottieViewMine;

  @NonNull
  public final LottieAnimationView lottieViewRoom;

  @NonNull
  public final LottieAnimationView lottieViewScene;

  @NonNull
  public final TextView mineName;

  @NonNull
  public final LinearLayout navigation;

  @NonNull
  public final View notificationRedPointer;

  @NonNull
  public final ImageView notifications;

  @NonNull
  public final TextView roomName;

  @NonNull
  public final TextView sceneName;

  /**
   * Each tab is bound as a ConstraintLayout. bind throws ClassCastException if the layout changes
   * the class of tab_home, tab_mine, tab_room or tab_scene.
   */
  @NonNull
  public final ConstraintLayout tabHome;

  @NonNull
  public final ConstraintLayout tabMine;

  @NonNull
  public final ConstraintLayout tabRoom;

  @NonNull
  public final ConstraintLayout tabScene;

  /**
   * Same R.id.toolbar as in ActivityAppStateBinding, but this layout uses a ConstraintLayout, so
   * it is typed that way here.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * The parameters run in the same order as the lookups in bind and the fields above. Adding a
   * view means inserting it at the matching position in all three places, or same-typed views end
   * up in each other's fields.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull View addRedPointer,
      @NonNull TextView bleState,
      @NonNull LinearLayout familyManager,
      @NonNull TextView familyName,
      @NonNull FrameLayout flHome,
      @NonNull FrameLayout flMine,
      @NonNull FrameLayout flRoom,
      @NonNull FrameLayout flScene,
      @NonNull FrameLayout frameContainer,
      @NonNull TextView homeName,
      @NonNull ImageView ivHome,
      @NonNull ImageView ivMine,
      @NonNull ImageView ivRoom,
      @NonNull ImageView ivScene,
      @NonNull ImageView layoutAddSmall,
      @NonNull LottieAnimationView lottieView,
      @NonNull LottieAnimationView lottieViewMine,
      @NonNull LottieAnimationView lottieViewRoom,
      @NonNull LottieAnimationView lottieViewScene,
      @NonNull TextView mineName,
      @NonNull LinearLayout navigation,
      @NonNull View notificationRedPointer,
      @NonNull ImageView notifications,
      @NonNull TextView roomName,
      @NonNull TextView sceneName,
      @NonNull ConstraintLayout tabHome,
      @NonNull ConstraintLayout tabMine,
      @NonNull ConstraintLayout tabRoom,
      @NonNull ConstraintLayout tabScene,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.addRedPointer = addRedPointer;
    this.bleState = bleState;
    this.familyManager = familyManager;
    this.familyName = familyName;
    this.flHome = flHome;
    this.flMine = flMine;
    this.flRoom = flRoom;
    this.flScene = flScene;
    this.frameContainer = frameContainer;
    this.homeName = homeName;
    this.ivHome = ivHome;
    this.ivMine = ivMine;
    this.ivRoom = ivRoom;
    this.ivScene = ivScene;
    this.layoutAddSmall = layoutAddSmall;
    this.lottieView = lottieView;
    this.lottieViewMine = lottieViewMine;
    this.lottieViewRoom = lottieViewRoom;
    this.lottieViewScene = lottieViewScene;
    this.mineName = mineName;
    this.navigation = navigation;
    this.notificationRedPointer = notificationRedPointer;
    this.notifications = notifications;
    this.roomName = roomName;
    this.sceneName = sceneName;
    this.tabHome = tabHome;
    this.tabMine = tabMine;
    this.tabRoom = tabRoom;
    this.tabScene = tabScene;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root receives layout params from parent but is attached below only if attachToParent is
    // true. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its resource name.
    int id;
    // Any null lookup breaks out of this block past the return. The id variable then still holds
    // the failed id, so only the first missing view in the sequence is reported even if several
    // are absent.
    missingId: {
      id = R.id.add_red_pointer;
      // findChildViewById casts its result to the declared type at each assignment. A view of the
      // wrong class under an id throws ClassCastException rather than being reported as missing.
      View addRedPointer = ViewBindings.findChildViewById(rootView, id);
      if (addRedPointer == null) {
        break missingId;
      }

      id = R.id.ble_state;
      TextView bleState = ViewBindings.findChildViewById(rootView, id);
      if (bleState == null) {
        break missingId;
      }

      id = R.id.family_manager;
      LinearLayout familyManager = ViewBindings.findChildViewById(rootView, id);
      if (familyManager == null) {
        break missingId;
      }

      id = R.id.family_name;
      TextView familyName = ViewBindings.findChildViewById(rootView, id);
      if (familyName == null) {
        break missingId;
      }

      id = R.id.fl_home;
      FrameLayout flHome = ViewBindings.findChildViewById(rootView, id);
      if (flHome == null) {
        break missingId;
      }

      id = R.id.fl_mine;
      FrameLayout flMine = ViewBindings.findChildViewById(rootView, id);
      if (flMine == null) {
        break missingId;
      }

      id = R.id.fl_room;
      FrameLayout flRoom = ViewBindings.findChildViewById(rootView, id);
      if (flRoom == null) {
        break missingId;
      }

      id = R.id.fl_scene;
      FrameLayout flScene = ViewBindings.findChildViewById(rootView, id);
      if (flScene == null) {
        break missingId;
      }

      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.home_name;
      TextView homeName = ViewBindings.findChildViewById(rootView, id);
      if (homeName == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.iv_mine;
      ImageView ivMine = ViewBindings.findChildViewById(rootView, id);
      if (ivMine == null) {
        break missingId;
      }

      id = R.id.iv_room;
      ImageView ivRoom = ViewBindings.findChildViewById(rootView, id);
      if (ivRoom == null) {
        break missingId;
      }

      id = R.id.iv_scene;
      ImageView ivScene = ViewBindings.findChildViewById(rootView, id);
      if (ivScene == null) {
        break missingId;
      }

      id = R.id.layout_add_small;
      ImageView layoutAddSmall = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddSmall == null) {
        break missingId;
      }

      // The four Lottie lookups run back to back. If, for example, both lottie_view_mine and
      // lottie_view_scene are missing, the message names lottie_view_mine.
      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.lottie_view_mine;
      LottieAnimationView lottieViewMine = ViewBindings.findChildViewById(rootView, id);
      if (lottieViewMine == null) {
        break missingId;
      }

      id = R.id.lottie_view_room;
      LottieAnimationView lottieViewRoom = ViewBindings.findChildViewById(rootView, id);
      if (lottieViewRoom == null) {
        break missingId;
      }

      id = R.id.lottie_view_scene;
      LottieAnimationView lottieViewScene = ViewBindings.findChildViewById(rootView, id);
      if (lottieViewScene == null) {
        break missingId;
      }

      id = R.id.mine_name;
      TextView mineName = ViewBindings.findChildViewById(rootView, id);
      if (mineName == null) {
        break missingId;
      }

      id = R.id.navigation;
      LinearLayout navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.notification_red_pointer;
      View notificationRedPointer = ViewBindings.findChildViewById(rootView, id);
      if (notificationRedPointer == null) {
        break missingId;
      }

      id = R.id.notifications;
      ImageView notifications = ViewBindings.findChildViewById(rootView, id);
      if (notifications == null) {
        break missingId;
      }

      id = R.id.room_name;
      TextView roomName = ViewBindings.findChildViewById(rootView, id);
      if (roomName == null) {
        break missingId;
      }

      id = R.id.scene_name;
      TextView sceneName = ViewBindings.findChildViewById(rootView, id);
      if (sceneName == null) {
        break missingId;
      }

      id = R.id.tab_home;
      ConstraintLayout tabHome = ViewBindings.findChildViewById(rootView, id);
      if (tabHome == null) {
        break missingId;
      }

      id = R.id.tab_mine;
      ConstraintLayout tabMine = ViewBindings.findChildViewById(rootView, id);
      if (tabMine == null) {
        break missingId;
      }

      id = R.id.tab_room;
      ConstraintLayout tabRoom = ViewBindings.findChildViewById(rootView, id);
      if (tabRoom == null) {
        break missingId;
      }

      id = R.id.tab_scene;
      ConstraintLayout tabScene = ViewBindings.findChildViewById(rootView, id);
      if (tabScene == null) {
        break missingId;
      }

      // The last lookup. Reaching the return below means all thirty children were found non-null.
      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Thirty positional arguments follow the constructor's parameter order. Because many share a
      // type, for example five FrameLayouts and six TextViews, a misplaced argument compiles
      // silently.
      return new ActivityMainBinding((RelativeLayout) rootView, addRedPointer, bleState,
          familyManager, familyName, flHome, flMine, flRoom, flScene, frameContainer, homeName,
          ivHome, ivMine, ivRoom, ivScene, layoutAddSmall, lottieView, lottieViewMine,
          lottieViewRoom, lottieViewScene, mineName, navigation, notificationRedPointer,
          notifications, roomName, sceneName, tabHome, tabMine, tabRoom, tabScene, toolbar);
    }
    // getResourceName yields a package:type/entry string, so a missing ble_state produces a
    // message ending in id/ble_state.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
