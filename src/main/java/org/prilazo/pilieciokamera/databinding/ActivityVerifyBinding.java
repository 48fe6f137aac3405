/*
 * Gives the verification screen typed access to its views. inflate creates the view tree from the
 * layout and passes it to bind, and bind can also be called on an existing tree. bind resolves
 * five ids in order and returns a binding that holds them together with the root. If any id has no
 * view, it throws and names the first one missing.
 */
package org.prilazo.pilieciokamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import org.prilazo.pilieciokamera.R;

/**
 * Binds R.layout.activity_verify: the verification info, the two answers and the result.
 */
public final class ActivityVerifyBinding implements ViewBinding {
  /**
   * bind casts the given root to LinearLayout, so this class works only with a layout whose root
   * element is one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final MaterialButton btnReject;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView txtInfo;

  @NonNull
  public final TextView txtResult;

  /**
   * Private, so bind is the only way to get an instance, and every argument is a view it has
   * found.
   */
  private ActivityVerifyBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnConfirm,
      @NonNull MaterialButton btnReject, @NonNull ProgressBar progress, @NonNull TextView txtInfo,
      @NonNull TextView txtResult) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnReject = btnReject;
    this.progress = progress;
    this.txtInfo = txtInfo;
    this.txtResult = txtResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout parameters
    // until a parent adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_verify, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Assigning id before each lookup leaves the failing id in place when the block is left
      // early.
      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_reject;
      MaterialButton btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.txt_info;
      TextView txtInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtInfo == null) {
        break missingId;
      }

      id = R.id.txt_result;
      TextView txtResult = ViewBindings.findChildViewById(rootView, id);
      if (txtResult == null) {
        break missingId;
      }

      return new ActivityVerifyBinding((LinearLayout) rootView, btnConfirm, btnReject, progress,
          txtInfo, txtResult);
    }
    // Converts the integer id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
