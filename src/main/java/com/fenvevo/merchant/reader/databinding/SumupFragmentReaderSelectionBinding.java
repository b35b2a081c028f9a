/*
 * Binds the reader-selection layout, whose header bar, reader list and two text views are all
 * required. inflate produces the root and passes it to bind. bind finds each view by id, throws on
 * the first absence with its resource name, and otherwise returns a binding whose fields hold
 * those views.
 */
package com.fenvevo.merchant.reader.databinding;

import app.printer.result.ByteUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenvevo.designlib.circuitui.components.SumUpHeaderBar;
import com.fenvevo.merchant.reader.R;

public final class SumupFragmentReaderSelectionBinding implements ViewBinding {
  /**
   * Held as a ConstraintLayout because bind casts the root to that type; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SumUpHeaderBar headerBar;

  @NonNull
  public final RecyclerView rvReaderList;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private SumupFragmentReaderSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull SumUpHeaderBar headerBar, @NonNull RecyclerView rvReaderList,
      @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.headerBar = headerBar;
    this.rvReaderList = rvReaderList;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupFragmentReaderSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent is used twice: for layout params during inflation and as
   * the target of addView. So in that case it must be non-null.
   */
  @NonNull
  public static SumupFragmentReaderSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sumup_fragment_reader_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupFragmentReaderSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // This layout has no optional views, so every lookup is followed by a break check. The first
    // missing view among header_bar, rv_reader_list, tv_description and tv_title, in that order,
    // is the one reported.
    missingId: {
      id = R.id.header_bar;
      SumUpHeaderBar headerBar = (SumUpHeaderBar) ByteUtils.findViewById(id, rootView);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.rv_reader_list;
      RecyclerView rvReaderList = (RecyclerView) ByteUtils.findViewById(id, rootView);
      if (rvReaderList == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = (TextView) ByteUtils.findViewById(id, rootView);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ByteUtils.findViewById(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      return new SumupFragmentReaderSelectionBinding((ConstraintLayout) rootView, headerBar,
          rvReaderList, tvDescription, tvTitle);
    }
    // Only a break reaches this line, and id then still holds the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
