/*
 * Wraps the confirmation dialog layout in typed fields: two text views, a frame layout, two
 * buttons, a linear layout and a plain view. Both inflate methods go through bind. Bind checks the
 * seven children in a fixed order and stops at the first one that is absent. A caller therefore
 * gets either a binding with every field set, or an exception naming the resource that was not
 * found.
 */
package com.dravivo.horrorstory.gp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravivo.horrorstory.gp.R;

public final class CsConfirmDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView alertTextView;

  @NonNull
  public final FrameLayout confirmFrameLayout;

  @NonNull
  public final Button exitBtn0;

  @NonNull
  public final Button exitBtn1;

  @NonNull
  public final LinearLayout exitLayout;

  @NonNull
  public final TextView titleLabel;

  /**
   * This child is typed only as View, so a caller needing a subclass's methods must cast it.
   */
  @NonNull
  public final View view;

  private CsConfirmDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView alertTextView, @NonNull FrameLayout confirmFrameLayout,
      @NonNull Button exitBtn0, @NonNull Button exitBtn1, @NonNull LinearLayout exitLayout,
      @NonNull TextView titleLabel, @NonNull View view) {
    this.rootView = rootView;
    this.alertTextView = alertTextView;
    this.confirmFrameLayout = confirmFrameLayout;
    this.exitBtn0 = exitBtn0;
    this.exitBtn1 = exitBtn1;
    this.exitLayout = exitLayout;
    this.titleLabel = titleLabel;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CsConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CsConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate returns the dialog root rather than the parent because attachment is false; a
    // non-null parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.cs__confirm_dialog, parent, false);
    // When attachToParent is true a parent must be given; the root is then added as its last
    // child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CsConfirmDialogBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id for the error message.
    int id;
    // The lookups run in this listed order, so if both alertTextView and titleLabel are missing,
    // the message names alertTextView.
    missingId: {
      id = R.id.alertTextView;
      TextView alertTextView = ViewBindings.findChildViewById(rootView, id);
      if (alertTextView == null) {
        break missingId;
      }

      id = R.id.confirmFrameLayout;
      FrameLayout confirmFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmFrameLayout == null) {
        break missingId;
      }

      id = R.id.exitBtn0;
      Button exitBtn0 = ViewBindings.findChildViewById(rootView, id);
      if (exitBtn0 == null) {
        break missingId;
      }

      id = R.id.exitBtn1;
      Button exitBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (exitBtn1 == null) {
        break missingId;
      }

      // The resource id is snake_case while the field is camel-cased; error messages show the
      // resource name, not the field name.
      id = R.id.exit_layout;
      LinearLayout exitLayout = ViewBindings.findChildViewById(rootView, id);
      if (exitLayout == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; the other seven views are passed through in the
      // constructor's parameter order.
      return new CsConfirmDialogBinding((RelativeLayout) rootView, alertTextView,
          confirmFrameLayout, exitBtn0, exitBtn1, exitLayout, titleLabel, view);
    }
    // getResourceName returns the full package:type/entry form, so a missing second button yields
    // a message ending in ":id/exitBtn1".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
