/*
 * Binds the R.layout.fragment_web tree, rooted in a FrameLayout, to a WebView, a ProgressBar, a
 * LinearLayout, a TextView and a MaterialButton. inflate builds the tree and calls bind. bind
 * resolves the five ids and constructs the binding only when all of them are present; otherwise it
 * throws a NullPointerException carrying the resource name of the first missing id.
 */
package org.prilazo.pilieciokamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import org.prilazo.pilieciokamera.R;

public final class FragmentWebBinding implements ViewBinding {
  /**
   * getRoot returns this as a FrameLayout, so callers can use it without casting.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnRetry;

  @NonNull
  public final LinearLayout errorBox;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView txtError;

  @NonNull
  public final WebView web;

  /**
   * Reachable only from bind, so every argument has already been found and checked for null.
   */
  private FragmentWebBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnRetry,
      @NonNull LinearLayout errorBox, @NonNull ProgressBar progress, @NonNull TextView txtError,
      @NonNull WebView web) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.errorBox = errorBox;
    this.progress = progress;
    this.txtError = txtError;
    this.web = web;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root's layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false, so the root itself comes back;
    // attachToParent true then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run btn_retry, error_box, progress, txt_error, web. If btn_retry is found but
    // error_box is not, id holds R.id.error_box at the break, so that is the id reported.
    missingId: {
      id = R.id.btn_retry;
      MaterialButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.error_box;
      LinearLayout errorBox = ViewBindings.findChildViewById(rootView, id);
      if (errorBox == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.txt_error;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      id = R.id.web;
      WebView web = ViewBindings.findChildViewById(rootView, id);
      if (web == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FrameLayout.
      return new FragmentWebBinding((FrameLayout) rootView, btnRetry, errorBox, progress, txtError,
          web);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
