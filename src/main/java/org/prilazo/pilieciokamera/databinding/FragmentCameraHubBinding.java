/*
 * Gives the camera hub screen typed access to its pager and tab strip. inflate builds the layout
 * and calls bind. bind finds camera_pager and then camera_tabs and returns them with the root, or
 * throws if either is missing. This class only holds the views and does not connect the tabs to
 * the pager.
 */
package org.prilazo.pilieciokamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.prilazo.pilieciokamera.R;

/**
 * Binds R.layout.fragment_camera_hub: the tab strip and the pager it follows.
 */
public final class FragmentCameraHubBinding implements ViewBinding {
  /**
   * bind casts to LinearLayout, so the layout's root element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 cameraPager;

  @NonNull
  public final TabLayout cameraTabs;

  private FragmentCameraHubBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 cameraPager,
      @NonNull TabLayout cameraTabs) {
    this.rootView = rootView;
    this.cameraPager = cameraPager;
    this.cameraTabs = cameraTabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraHubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraHubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's root; parent, if given, only supplies
    // layout parameters here.
    View root = inflater.inflate(R.layout.fragment_camera_hub, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraHubBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is updated before each lookup, so after a break it names the missing view.
      id = R.id.camera_pager;
      ViewPager2 cameraPager = ViewBindings.findChildViewById(rootView, id);
      if (cameraPager == null) {
        break missingId;
      }

      id = R.id.camera_tabs;
      TabLayout cameraTabs = ViewBindings.findChildViewById(rootView, id);
      if (cameraTabs == null) {
        break missingId;
      }

      return new FragmentCameraHubBinding((LinearLayout) rootView, cameraPager, cameraTabs);
    }
    // Looks up the readable resource name of the missing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
