/*
 * Wraps the avatar popup layout, a linear root with three text views, in typed fields. Both
 * inflate methods create the layout and hand it to bind. Bind resolves each child under the root
 * and throws with the resource name of the first child it cannot find.
 */
package com.dravivo.horrorstory.gp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravivo.horrorstory.gp.R;

public final class LayoutAvatarPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This id is also used by the done/cancel bar binding, where it resolves to a FrameLayout; each
   * binding searches only inside its own root, so the two do not clash.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnChooseImg;

  @NonNull
  public final TextView btnOpenCamera;

  private LayoutAvatarPopupBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnChooseImg, @NonNull TextView btnOpenCamera) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnChooseImg = btnChooseImg;
    this.btnOpenCamera = btnOpenCamera;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvatarPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAvatarPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is this layout's root; the parent, when given,
    // still supplies layout params.
    View root = inflater.inflate(R.layout.layout_avatar_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAvatarPopupBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups go in the order cancel, choose image, open camera, and the first null decides
      // which id the error names.
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_choose_img;
      TextView btnChooseImg = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseImg == null) {
        break missingId;
      }

      id = R.id.btn_open_camera;
      TextView btnOpenCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenCamera == null) {
        break missingId;
      }

      // The cast succeeds only when the popup's root is a LinearLayout.
      return new LayoutAvatarPopupBinding((LinearLayout) rootView, btnCancel, btnChooseImg,
          btnOpenCamera);
    }
    // This is reached only through a break, so id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
