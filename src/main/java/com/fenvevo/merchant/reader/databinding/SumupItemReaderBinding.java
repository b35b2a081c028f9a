/*
 * Binds a reader list item whose root is a MaterialCardView containing an inner ConstraintLayout,
 * an icon and a name text view. inflate passes the inflated root to bind. bind looks up the icon,
 * container and name by id, uses the root itself as readerItemRoot, and throws with the resource
 * name of the first missing view.
 */
package com.fenvevo.merchant.reader.databinding;

import app.printer.result.ByteUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.fenvevo.merchant.reader.R;

public final class SumupItemReaderBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivReaderIcon;

  @NonNull
  public final ConstraintLayout readerItemContainer;

  /**
   * Duplicates rootView; bind assigns the cast root here instead of looking it up by id.
   */
  @NonNull
  public final MaterialCardView readerItemRoot;

  @NonNull
  public final TextView tvReaderName;

  private SumupItemReaderBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivReaderIcon, @NonNull ConstraintLayout readerItemContainer,
      @NonNull MaterialCardView readerItemRoot, @NonNull TextView tvReaderName) {
    this.rootView = rootView;
    this.ivReaderIcon = ivReaderIcon;
    this.readerItemContainer = readerItemContainer;
    this.readerItemRoot = readerItemRoot;
    this.tvReaderName = tvReaderName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupItemReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupItemReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the card root that bind expects.
    // Attachment, when asked for, uses addView on a parent that must be non-null.
    View root = inflater.inflate(R.layout.sumup_item_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupItemReaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_reader_icon;
      ImageView ivReaderIcon = (ImageView) ByteUtils.findViewById(id, rootView);
      if (ivReaderIcon == null) {
        break missingId;
      }

      id = R.id.reader_item_container;
      ConstraintLayout readerItemContainer = (ConstraintLayout) ByteUtils.findViewById(id, rootView);
      if (readerItemContainer == null) {
        break missingId;
      }

      // Sits between lookups but does not touch id. A later break still reports the name view's
      // id, for example R.id.tv_reader_name if that text view is absent.
      MaterialCardView readerItemRoot = (MaterialCardView) rootView;

      id = R.id.tv_reader_name;
      TextView tvReaderName = (TextView) ByteUtils.findViewById(id, rootView);
      if (tvReaderName == null) {
        break missingId;
      }

      return new SumupItemReaderBinding((MaterialCardView) rootView, ivReaderIcon,
          readerItemContainer, readerItemRoot, tvReaderName);
    }
    // On any break, id is one of the three looked-up ids and is resolved here to its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
