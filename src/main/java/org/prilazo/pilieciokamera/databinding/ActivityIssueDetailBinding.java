/*
 * Lets callers reach the issue detail views through fields instead of repeated id lookups. inflate
 * builds the view tree from the layout and passes its root to bind, and bind can also be called on
 * a tree the caller already has. bind looks up ten views by id in a fixed order. It either returns
 * a binding that holds all of them, or throws an exception naming the first id it could not find.
 * The fields are final, so a binding never points at other views later.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import org.prilazo.pilieciokamera.R;

/**
 * Binds R.layout.activity_issue_detail: the toolbar, the issue texts and the link buttons.
 */
public final class ActivityIssueDetailBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so a layout whose root element is another type
   * fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnEditLocation;

  @NonNull
  public final MaterialButton btnMaps;

  @NonNull
  public final MaterialButton btnPlayVideo;

  @NonNull
  public final MaterialButton btnYoutube;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView txtBody;

  @NonNull
  public final TextView txtMeta;

  @NonNull
  public final TextView txtStatus;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtVideoNote;

  private ActivityIssueDetailBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnEditLocation, @NonNull MaterialButton btnMaps,
      @NonNull MaterialButton btnPlayVideo, @NonNull MaterialButton btnYoutube,
      @NonNull MaterialToolbar toolbar, @NonNull TextView txtBody, @NonNull TextView txtMeta,
      @NonNull TextView txtStatus, @NonNull TextView txtTitle, @NonNull TextView txtVideoNote) {
    this.rootView = rootView;
    this.btnEditLocation = btnEditLocation;
    this.btnMaps = btnMaps;
    this.btnPlayVideo = btnPlayVideo;
    this.btnYoutube = btnYoutube;
    this.toolbar = toolbar;
    this.txtBody = txtBody;
    this.txtMeta = txtMeta;
    this.txtStatus = txtStatus;
    this.txtTitle = txtTitle;
    this.txtVideoNote = txtVideoNote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIssueDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout parameters from, so the
    // layout_ attributes on the root element are not applied here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIssueDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater returns the layout's own root
    // rather than parent; parent is still passed so that root gets layout parameters of the
    // parent's type.
    View root = inflater.inflate(R.layout.activity_issue_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because the view is added through it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIssueDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup, so after any break it still holds the id that failed. The
      // views are checked in this order: if both btn_maps and txt_body are absent, btn_maps is the
      // one reported.
      id = R.id.btn_edit_location;
      MaterialButton btnEditLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnEditLocation == null) {
        break missingId;
      }

      id = R.id.btn_maps;
      MaterialButton btnMaps = ViewBindings.findChildViewById(rootView, id);
      if (btnMaps == null) {
        break missingId;
      }

      id = R.id.btn_play_video;
      MaterialButton btnPlayVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayVideo == null) {
        break missingId;
      }

      id = R.id.btn_youtube;
      MaterialButton btnYoutube = ViewBindings.findChildViewById(rootView, id);
      if (btnYoutube == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_body;
      TextView txtBody = ViewBindings.findChildViewById(rootView, id);
      if (txtBody == null) {
        break missingId;
      }

      id = R.id.txt_meta;
      TextView txtMeta = ViewBindings.findChildViewById(rootView, id);
      if (txtMeta == null) {
        break missingId;
      }

      id = R.id.txt_status;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_video_note;
      TextView txtVideoNote = ViewBindings.findChildViewById(rootView, id);
      if (txtVideoNote == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view.
      return new ActivityIssueDetailBinding((LinearLayout) rootView, btnEditLocation, btnMaps,
          btnPlayVideo, btnYoutube, toolbar, txtBody, txtMeta, txtStatus, txtTitle, txtVideoNote);
    }
    // Turns the integer id into its package-qualified resource name, so the message says which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
