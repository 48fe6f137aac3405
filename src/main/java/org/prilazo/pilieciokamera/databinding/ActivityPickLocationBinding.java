/*
 * Gives the location-picking screen typed access to its views. Callers go through inflate, which
 * inflates the layout and calls bind, or they call bind with a tree they already inflated. bind
 * checks five ids in a fixed order and builds the binding only when every one of them resolves to
 * a view. Otherwise it throws with the name of the first missing id.
 */
package org.prilazo.pilieciokamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import org.osmdroid.views.MapView;

import org.prilazo.pilieciokamera.R;

/**
 * Binds R.layout.activity_pick_location: the map and the bottom bar with the centre label and
 * its two buttons.
 */
public final class ActivityPickLocationBinding implements ViewBinding {
  /**
   * The cast in bind requires the layout's root element to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final MaterialButton btnUseGps;

  @NonNull
  public final MapView map;

  @NonNull
  public final TextView txtCoords;

  private ActivityPickLocationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull MaterialButton btnConfirm,
      @NonNull MaterialButton btnUseGps, @NonNull MapView map, @NonNull TextView txtCoords) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnConfirm = btnConfirm;
    this.btnUseGps = btnUseGps;
    this.map = map;
    this.txtCoords = txtCoords;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPickLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPickLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's root; passing parent still gives
    // that root layout parameters of the parent's type.
    View root = inflater.inflate(R.layout.activity_pick_location, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPickLocationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each id is stored before its lookup, so after a break it names the missing view;
      // bottom_bar is checked first and txt_coords last.
      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_use_gps;
      MaterialButton btnUseGps = ViewBindings.findChildViewById(rootView, id);
      if (btnUseGps == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.txt_coords;
      TextView txtCoords = ViewBindings.findChildViewById(rootView, id);
      if (txtCoords == null) {
        break missingId;
      }

      return new ActivityPickLocationBinding((LinearLayout) rootView, bottomBar, btnConfirm,
          btnUseGps, map, txtCoords);
    }
    // The message carries the resource name, such as the package-qualified name of map, rather
    // than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
