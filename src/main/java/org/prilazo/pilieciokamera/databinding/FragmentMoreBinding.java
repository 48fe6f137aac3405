/*
 * Wraps a view tree inflated from R.layout.fragment_more, whose root must be a NestedScrollView,
 * and keeps direct references to its eight MaterialCardView rows so callers need no repeated
 * lookups. Both inflate overloads end in bind, the one place where the tree is checked and the
 * binding is built. bind can also be called on a tree inflated elsewhere. An instance exists only
 * once every row id has been found, so each public field is non-null for the binding's whole life.
 */
package org.prilazo.pilieciokamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import org.prilazo.pilieciokamera.R;

public final class FragmentMoreBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as a NestedScrollView rather
   * than a plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialCardView rowCamera;

  @NonNull
  public final MaterialCardView rowCityProblems;

  @NonNull
  public final MaterialCardView rowInitiatives;

  @NonNull
  public final MaterialCardView rowLegal;

  @NonNull
  public final MaterialCardView rowLogin;

  @NonNull
  public final MaterialCardView rowNotifications;

  @NonNull
  public final MaterialCardView rowSupport;

  @NonNull
  public final MaterialCardView rowUrgent;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private FragmentMoreBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialCardView rowCamera, @NonNull MaterialCardView rowCityProblems,
      @NonNull MaterialCardView rowInitiatives, @NonNull MaterialCardView rowLegal,
      @NonNull MaterialCardView rowLogin, @NonNull MaterialCardView rowNotifications,
      @NonNull MaterialCardView rowSupport, @NonNull MaterialCardView rowUrgent) {
    this.rootView = rootView;
    this.rowCamera = rowCamera;
    this.rowCityProblems = rowCityProblems;
    this.rowInitiatives = rowInitiatives;
    this.rowLegal = rowLegal;
    this.rowLogin = rowLogin;
    this.rowNotifications = rowNotifications;
    this.rowSupport = rowSupport;
    this.rowUrgent = rowUrgent;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_ attributes and nothing is attached;
    // use the three-argument overload when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can build the root's layout params
    // from it, while attaching is left to the next step; attachToParent may only be true with a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id on the first view
    // that could not be found. For example, if row_camera is found but row_city_problems is not,
    // the exception names row_city_problems and the later rows are never looked up.
    missingId: {
      id = R.id.row_camera;
      MaterialCardView rowCamera = ViewBindings.findChildViewById(rootView, id);
      if (rowCamera == null) {
        break missingId;
      }

      id = R.id.row_city_problems;
      MaterialCardView rowCityProblems = ViewBindings.findChildViewById(rootView, id);
      if (rowCityProblems == null) {
        break missingId;
      }

      id = R.id.row_initiatives;
      MaterialCardView rowInitiatives = ViewBindings.findChildViewById(rootView, id);
      if (rowInitiatives == null) {
        break missingId;
      }

      id = R.id.row_legal;
      MaterialCardView rowLegal = ViewBindings.findChildViewById(rootView, id);
      if (rowLegal == null) {
        break missingId;
      }

      id = R.id.row_login;
      MaterialCardView rowLogin = ViewBindings.findChildViewById(rootView, id);
      if (rowLogin == null) {
        break missingId;
      }

      id = R.id.row_notifications;
      MaterialCardView rowNotifications = ViewBindings.findChildViewById(rootView, id);
      if (rowNotifications == null) {
        break missingId;
      }

      id = R.id.row_support;
      MaterialCardView rowSupport = ViewBindings.findChildViewById(rootView, id);
      if (rowSupport == null) {
        break missingId;
      }

      id = R.id.row_urgent;
      MaterialCardView rowUrgent = ViewBindings.findChildViewById(rootView, id);
      if (rowUrgent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a NestedScrollView, for example when
      // bind is handed the root of another layout.
      return new FragmentMoreBinding((NestedScrollView) rootView, rowCamera, rowCityProblems,
          rowInitiatives, rowLegal, rowLogin, rowNotifications, rowSupport, rowUrgent);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message shows a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
