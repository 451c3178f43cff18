/*
 * Binds the quick scene-creation dialog layout, whose root is a FrameLayout, to seven typed child
 * references: five CreateSceneItemView entries and two LinearLayout containers. An instance comes
 * from inflate, which inflates the layout and hands its root to bind, or from bind on a root
 * inflated elsewhere. bind looks up the children by id in a fixed order. It either builds the
 * instance with all of them present or throws, naming the first absent id. All fields are final
 * and set once, so a binding describes a single inflated view tree for its whole lifetime.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;
import com.belderix.mxapp.page.scene.widget.CreateSceneItemView;

public final class DialogFastCreateSceneBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CreateSceneItemView backHome;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout fastCreateScene;

  @NonNull
  public final CreateSceneItemView goOut;

  @NonNull
  public final CreateSceneItemView movie;

  @NonNull
  public final CreateSceneItemView read;

  @NonNull
  public final CreateSceneItemView sleep;

  /**
   * Private, so the only way to get an instance is through bind after all seven children are
   * found.
   */
  private DialogFastCreateSceneBinding(@NonNull FrameLayout rootView,
      @NonNull CreateSceneItemView backHome, @NonNull LinearLayout content,
      @NonNull LinearLayout fastCreateScene, @NonNull CreateSceneItemView goOut,
      @NonNull CreateSceneItemView movie, @NonNull CreateSceneItemView read,
      @NonNull CreateSceneItemView sleep) {
    this.rootView = rootView;
    this.backHome = backHome;
    this.content = content;
    this.fastCreateScene = fastCreateScene;
    this.goOut = goOut;
    this.movie = movie;
    this.read = read;
    this.sleep = sleep;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFastCreateSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no layout params from a container;
    // the caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFastCreateSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params, and attaching happens in the next step when
    // requested. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_fast_create_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFastCreateSceneBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores its id before searching, so a break leaves id pointing at the view that was
    // not found.
    missingId: {
      id = R.id.back_home;
      CreateSceneItemView backHome = ViewBindings.findChildViewById(rootView, id);
      if (backHome == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fast_create_scene;
      LinearLayout fastCreateScene = ViewBindings.findChildViewById(rootView, id);
      if (fastCreateScene == null) {
        break missingId;
      }

      id = R.id.go_out;
      CreateSceneItemView goOut = ViewBindings.findChildViewById(rootView, id);
      if (goOut == null) {
        break missingId;
      }

      id = R.id.movie;
      CreateSceneItemView movie = ViewBindings.findChildViewById(rootView, id);
      if (movie == null) {
        break missingId;
      }

      id = R.id.read;
      CreateSceneItemView read = ViewBindings.findChildViewById(rootView, id);
      if (read == null) {
        break missingId;
      }

      id = R.id.sleep;
      CreateSceneItemView sleep = ViewBindings.findChildViewById(rootView, id);
      if (sleep == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException if bind is given a root of another type,
      // even when all seven children were found.
      return new DialogFastCreateSceneBinding((FrameLayout) rootView, backHome, content,
          fastCreateScene, goOut, movie, read, sleep);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
