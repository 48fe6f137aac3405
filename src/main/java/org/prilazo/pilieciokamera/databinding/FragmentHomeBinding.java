/*
 * Gives the home screen typed access to its cards. Callers get an instance from inflate, which
 * builds the tree and calls bind, or they call bind with an existing tree. bind looks up each card
 * by id in a fixed order, from card_camera to card_urgent. The first card that is absent stops the
 * search and is named in the exception. Unlike the other screens here, the root is a
 * NestedScrollView.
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

/**
 * Binds R.layout.fragment_home: the eight home cards, all required.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Scrollable root; bind casts the given view to NestedScrollView, so the layout's root element
   * must be one.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialCardView cardCamera;

  @NonNull
  public final MaterialCardView cardInitiatives;

  @NonNull
  public final MaterialCardView cardLegal;

  @NonNull
  public final MaterialCardView cardLogin;

  @NonNull
  public final MaterialCardView cardNotifications;

  @NonNull
  public final MaterialCardView cardPetitions;

  @NonNull
  public final MaterialCardView cardSupport;

  @NonNull
  public final MaterialCardView cardUrgent;

  /**
   * Private, so each instance comes out of bind with all eight cards already found.
   */
  private FragmentHomeBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialCardView cardCamera, @NonNull MaterialCardView cardInitiatives,
      @NonNull MaterialCardView cardLegal, @NonNull MaterialCardView cardLogin,
      @NonNull MaterialCardView cardNotifications, @NonNull MaterialCardView cardPetitions,
      @NonNull MaterialCardView cardSupport, @NonNull MaterialCardView cardUrgent) {
    this.rootView = rootView;
    this.cardCamera = cardCamera;
    this.cardInitiatives = cardInitiatives;
    this.cardLegal = cardLegal;
    this.cardLogin = cardLogin;
    this.cardNotifications = cardNotifications;
    this.cardPetitions = cardPetitions;
    this.cardSupport = cardSupport;
    this.cardUrgent = cardUrgent;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters are not created from its layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the layout's root because attachToRoot is false. Attaching happens only
    // through the addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id always holds the id being looked up, so a break leaves it on the missing card. With
      // card_legal and card_urgent both absent, card_legal is reported because it comes first.
      id = R.id.card_camera;
      MaterialCardView cardCamera = ViewBindings.findChildViewById(rootView, id);
      if (cardCamera == null) {
        break missingId;
      }

      id = R.id.card_initiatives;
      MaterialCardView cardInitiatives = ViewBindings.findChildViewById(rootView, id);
      if (cardInitiatives == null) {
        break missingId;
      }

      id = R.id.card_legal;
      MaterialCardView cardLegal = ViewBindings.findChildViewById(rootView, id);
      if (cardLegal == null) {
        break missingId;
      }

      id = R.id.card_login;
      MaterialCardView cardLogin = ViewBindings.findChildViewById(rootView, id);
      if (cardLogin == null) {
        break missingId;
      }

      id = R.id.card_notifications;
      MaterialCardView cardNotifications = ViewBindings.findChildViewById(rootView, id);
      if (cardNotifications == null) {
        break missingId;
      }

      id = R.id.card_petitions;
      MaterialCardView cardPetitions = ViewBindings.findChildViewById(rootView, id);
      if (cardPetitions == null) {
        break missingId;
      }

      id = R.id.card_support;
      MaterialCardView cardSupport = ViewBindings.findChildViewById(rootView, id);
      if (cardSupport == null) {
        break missingId;
      }

      id = R.id.card_urgent;
      MaterialCardView cardUrgent = ViewBindings.findChildViewById(rootView, id);
      if (cardUrgent == null) {
        break missingId;
      }

      // Reached only when all eight cards are non-null.
      return new FragmentHomeBinding((NestedScrollView) rootView, cardCamera, cardInitiatives,
          cardLegal, cardLogin, cardNotifications, cardPetitions, cardSupport, cardUrgent);
    }
    // getResourceName turns the integer id into its package-qualified name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
