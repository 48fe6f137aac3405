/*
 * Binds one R.layout.item_my_report tree, rooted in a MaterialCardView, to its four TextViews.
 * inflate inflates the layout and may add it to a parent, then passes the root to bind. bind can
 * also wrap a card that was inflated elsewhere. It finds every field or throws, naming the first
 * absent id.
 */
package org.prilazo.pilieciokamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import org.prilazo.pilieciokamera.R;

public final class ItemMyReportBinding implements ViewBinding {
  /**
   * getRoot returns this typed as a MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView txtMeta;

  @NonNull
  public final TextView txtStatus;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtYt;

  /**
   * Private; bind is the only caller and passes views it has already found.
   */
  private ItemMyReportBinding(@NonNull MaterialCardView rootView, @NonNull TextView txtMeta,
      @NonNull TextView txtStatus, @NonNull TextView txtTitle, @NonNull TextView txtYt) {
    this.rootView = rootView;
    this.txtMeta = txtMeta;
    this.txtStatus = txtStatus;
    this.txtTitle = txtTitle;
    this.txtYt = txtYt;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyReportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card's layout_ attributes are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the card itself is returned and bound. When attachToParent is true,
    // the card is added to parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_my_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run txt_meta, txt_status, txt_title, txt_yt. If txt_meta and txt_status are found
    // but txt_title is not, id is R.id.txt_title at the break, and txt_yt is never searched.
    missingId: {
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

      id = R.id.txt_yt;
      TextView txtYt = ViewBindings.findChildViewById(rootView, id);
      if (txtYt == null) {
        break missingId;
      }

      // rootView must be the MaterialCardView itself; any other root type makes this cast throw.
      return new ItemMyReportBinding((MaterialCardView) rootView, txtMeta, txtStatus, txtTitle,
          txtYt);
    }
    // The message is built from the id left by the break, as a package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
