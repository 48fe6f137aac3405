/*
 * Binds the R.layout.fragment_report tree, rooted in a NestedScrollView, to fifteen child views:
 * six MaterialButtons, two TextInputEditTexts, two TextInputLayouts, a ProgressBar and four
 * TextViews. Control always goes from inflate to bind to the private constructor. bind checks all
 * fifteen ids in a fixed order before constructing, so a layout that lacks any one of them makes
 * the whole binding fail instead of yielding a partly filled object. A caller holding a binding
 * can rely on every field being non-null.
 */
package org.prilazo.pilieciokamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.prilazo.pilieciokamera.R;

public final class FragmentReportBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Six buttons of the same type follow; their order here, in the constructor and in bind must
   * stay in step.
   */
  @NonNull
  public final MaterialButton btnGpsRefresh;

  @NonNull
  public final MaterialButton btnGpsSettings;

  @NonNull
  public final MaterialButton btnPick;

  @NonNull
  public final MaterialButton btnPickLocation;

  @NonNull
  public final MaterialButton btnRecord;

  @NonNull
  public final MaterialButton btnSubmit;

  /**
   * The TextInputEditText fields and the TextInputLayout fields are found by distinct ids, so each
   * pair is two separate views, not one.
   */
  @NonNull
  public final TextInputEditText inputDescription;

  @NonNull
  public final TextInputEditText inputTitle;

  @NonNull
  public final TextInputLayout layoutDescription;

  @NonNull
  public final TextInputLayout layoutTitle;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView txtGps;

  @NonNull
  public final TextView txtLocationState;

  @NonNull
  public final TextView txtStatus;

  @NonNull
  public final TextView txtVideo;

  /**
   * The parameters arrive in the same order in which bind passes them. Many share a type, so
   * swapping two of them, such as btnPick and btnPickLocation, would still compile but would bind
   * each field to the wrong view.
   */
  private FragmentReportBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnGpsRefresh, @NonNull MaterialButton btnGpsSettings,
      @NonNull MaterialButton btnPick, @NonNull MaterialButton btnPickLocation,
      @NonNull MaterialButton btnRecord, @NonNull MaterialButton btnSubmit,
      @NonNull TextInputEditText inputDescription, @NonNull TextInputEditText inputTitle,
      @NonNull TextInputLayout layoutDescription, @NonNull TextInputLayout layoutTitle,
      @NonNull ProgressBar progress, @NonNull TextView txtGps, @NonNull TextView txtLocationState,
      @NonNull TextView txtStatus, @NonNull TextView txtVideo) {
    this.rootView = rootView;
    this.btnGpsRefresh = btnGpsRefresh;
    this.btnGpsSettings = btnGpsSettings;
    this.btnPick = btnPick;
    this.btnPickLocation = btnPickLocation;
    this.btnRecord = btnRecord;
    this.btnSubmit = btnSubmit;
    this.inputDescription = inputDescription;
    this.inputTitle = inputTitle;
    this.layoutDescription = layoutDescription;
    this.layoutTitle = layoutTitle;
    this.progress = progress;
    this.txtGps = txtGps;
    this.txtLocationState = txtLocationState;
    this.txtStatus = txtStatus;
    this.txtVideo = txtVideo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the layout root itself for bind. When
    // attachToParent is true, the root is added afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves id holding the first missing view. For example, if the six buttons and both
    // edit texts are found but layout_description is absent, the message names layout_description
    // and the six lookups after it never run.
    missingId: {
      id = R.id.btn_gps_refresh;
      MaterialButton btnGpsRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnGpsRefresh == null) {
        break missingId;
      }

      id = R.id.btn_gps_settings;
      MaterialButton btnGpsSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnGpsSettings == null) {
        break missingId;
      }

      id = R.id.btn_pick;
      MaterialButton btnPick = ViewBindings.findChildViewById(rootView, id);
      if (btnPick == null) {
        break missingId;
      }

      id = R.id.btn_pick_location;
      MaterialButton btnPickLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnPickLocation == null) {
        break missingId;
      }

      id = R.id.btn_record;
      MaterialButton btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.input_description;
      TextInputEditText inputDescription = ViewBindings.findChildViewById(rootView, id);
      if (inputDescription == null) {
        break missingId;
      }

      id = R.id.input_title;
      TextInputEditText inputTitle = ViewBindings.findChildViewById(rootView, id);
      if (inputTitle == null) {
        break missingId;
      }

      id = R.id.layout_description;
      TextInputLayout layoutDescription = ViewBindings.findChildViewById(rootView, id);
      if (layoutDescription == null) {
        break missingId;
      }

      id = R.id.layout_title;
      TextInputLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      // R.id.progress and R.id.txt_status are also looked up by other bindings in this package;
      // each lookup is confined to this rootView's tree, so the shared names do not clash.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.txt_gps;
      TextView txtGps = ViewBindings.findChildViewById(rootView, id);
      if (txtGps == null) {
        break missingId;
      }

      id = R.id.txt_location_state;
      TextView txtLocationState = ViewBindings.findChildViewById(rootView, id);
      if (txtLocationState == null) {
        break missingId;
      }

      id = R.id.txt_status;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      id = R.id.txt_video;
      TextView txtVideo = ViewBindings.findChildViewById(rootView, id);
      if (txtVideo == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a NestedScrollView.
      return new FragmentReportBinding((NestedScrollView) rootView, btnGpsRefresh, btnGpsSettings,
          btnPick, btnPickLocation, btnRecord, btnSubmit, inputDescription, inputTitle,
          layoutDescription, layoutTitle, progress, txtGps, txtLocationState, txtStatus, txtVideo);
    }
    // getResourceName turns the id left by the break into a readable package:type/name string for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
