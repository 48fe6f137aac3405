/*
 * Binds the R.layout.fragment_my_reports tree, whose root is a LinearLayout, and exposes its
 * RecyclerView, ProgressBar and TextView as typed non-null fields. inflate creates the tree and
 * hands it to bind, which looks up the three children by id and throws a NullPointerException
 * naming the first one that is absent.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.prilazo.pilieciokamera.R;

public final class FragmentMyReportsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView txtEmpty;

  private FragmentMyReportsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list,
      @NonNull ProgressBar progress, @NonNull TextView txtEmpty) {
    this.rootView = rootView;
    this.list = list;
    this.progress = progress;
    this.txtEmpty = txtEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyReportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; when attachToParent is true, the root is added with addView
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_reports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyReportsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run list, progress, txt_empty. If list is present and progress is absent, id is
    // R.id.progress at the break, so that name is reported and txt_empty is never searched.
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.txt_empty;
      TextView txtEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txtEmpty == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws before any binding exists.
      return new FragmentMyReportsBinding((LinearLayout) rootView, list, progress, txtEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
