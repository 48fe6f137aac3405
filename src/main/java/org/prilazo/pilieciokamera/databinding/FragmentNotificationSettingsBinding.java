/*
 * Binds the R.layout.fragment_notification_settings tree, rooted in a NestedScrollView, to five
 * SwitchMaterial fields and one TextView. Construction always flows through bind: each inflate
 * overload inflates the layout, optionally adds it to a parent, then passes the root on. bind
 * resolves the six ids in a fixed order and builds the object only when every one was found, so
 * callers may use each field without null checks.
 */
package org.prilazo.pilieciokamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import org.prilazo.pilieciokamera.R;

public final class FragmentNotificationSettingsBinding implements ViewBinding {
  /**
   * getRoot returns this same object that was passed to bind, typed as NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final SwitchMaterial swCity;

  @NonNull
  public final SwitchMaterial swInitiatives;

  @NonNull
  public final SwitchMaterial swLegal;

  @NonNull
  public final SwitchMaterial swPetitions;

  @NonNull
  public final SwitchMaterial swUrgent;

  @NonNull
  public final TextView txtStatus;

  /**
   * Only bind calls this, after it has checked every argument.
   */
  private FragmentNotificationSettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull SwitchMaterial swCity, @NonNull SwitchMaterial swInitiatives,
      @NonNull SwitchMaterial swLegal, @NonNull SwitchMaterial swPetitions,
      @NonNull SwitchMaterial swUrgent, @NonNull TextView txtStatus) {
    this.rootView = rootView;
    this.swCity = swCity;
    this.swInitiatives = swInitiatives;
    this.swLegal = swLegal;
    this.swPetitions = swPetitions;
    this.swUrgent = swUrgent;
    this.txtStatus = txtStatus;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater drops the root's layout_ attributes and attaches
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned View as the layout root, which bind needs;
    // with attach true the inflater would return the parent instead. Attaching is then done by
    // hand with addView.
    View root = inflater.inflate(R.layout.fragment_notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, and a break leaves it on the first missing view. For
    // example, if sw_city and sw_initiatives are found but sw_legal is not, the message names
    // sw_legal and sw_petitions, sw_urgent and txt_status are skipped.
    missingId: {
      id = R.id.sw_city;
      SwitchMaterial swCity = ViewBindings.findChildViewById(rootView, id);
      if (swCity == null) {
        break missingId;
      }

      id = R.id.sw_initiatives;
      SwitchMaterial swInitiatives = ViewBindings.findChildViewById(rootView, id);
      if (swInitiatives == null) {
        break missingId;
      }

      id = R.id.sw_legal;
      SwitchMaterial swLegal = ViewBindings.findChildViewById(rootView, id);
      if (swLegal == null) {
        break missingId;
      }

      id = R.id.sw_petitions;
      SwitchMaterial swPetitions = ViewBindings.findChildViewById(rootView, id);
      if (swPetitions == null) {
        break missingId;
      }

      id = R.id.sw_urgent;
      SwitchMaterial swUrgent = ViewBindings.findChildViewById(rootView, id);
      if (swUrgent == null) {
        break missingId;
      }

      id = R.id.txt_status;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      return new FragmentNotificationSettingsBinding((NestedScrollView) rootView, swCity,
          swInitiatives, swLegal, swPetitions, swUrgent, txtStatus);
    }
    // Reached only through a break, never after the return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
