/*
 * Gives the map screen typed access to its views. inflate creates the layout and passes its root
 * to bind. bind resolves four ids in order and returns them with the root. If an id has no view,
 * it throws with the name of the first one missing.
 */
package org.prilazo.pilieciokamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import org.osmdroid.views.MapView;

import org.prilazo.pilieciokamera.R;

/**
 * Binds R.layout.fragment_map: the map, its two buttons and the progress indicator.
 */
public final class FragmentMapBinding implements ViewBinding {
  /**
   * bind casts the given view to FrameLayout, so the layout's root element must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnMyLocation;

  @NonNull
  public final MaterialButton btnRefresh;

  @NonNull
  public final MapView map;

  @NonNull
  public final ProgressBar progress;

  private FragmentMapBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnMyLocation,
      @NonNull MaterialButton btnRefresh, @NonNull MapView map, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.btnMyLocation = btnMyLocation;
    this.btnRefresh = btnRefresh;
    this.map = map;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent here, so the root's layout_ attributes are not applied during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this is the layout's root; parent only supplies layout parameters,
    // and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Setting id before each lookup means a break leaves the missing view's id here for the
      // message.
      id = R.id.btn_my_location;
      MaterialButton btnMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnMyLocation == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      MaterialButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded.
      return new FragmentMapBinding((FrameLayout) rootView, btnMyLocation, btnRefresh, map,
          progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
