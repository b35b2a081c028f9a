/*
 * Binds the web-view layout whose root is a LinearLayout, exposing its app bar, toolbar,
 * swipe-refresh container and WebView. Both inflate overloads funnel into bind, which finds the
 * four views by id and throws with the resource name of the first one absent. Otherwise the
 * private constructor stores them.
 */
package com.fenvevo.merchant.reader.databinding;

import app.printer.result.ByteUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.fenvevo.merchant.reader.R;

public final class SumupFragmentReaderWebViewBinding implements ViewBinding {
  /**
   * getRoot returns this. bind casts the root to LinearLayout, so a layout with any other root
   * type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final WebView webViewCustom;

  private SumupFragmentReaderWebViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull MaterialToolbar toolbar, @NonNull WebView webViewCustom) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.webViewCustom = webViewCustom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupFragmentReaderWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupFragmentReaderWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the explicit addView below. That way the inflater returns the
    // layout's own root rather than the parent, and bind receives that root.
    View root = inflater.inflate(R.layout.sumup_fragment_reader_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupFragmentReaderWebViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the order app bar, swipe refresh, toolbar, web view; the id of whichever
    // fails first stays in id for the message.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = (AppBarLayout) ByteUtils.findViewById(id, rootView);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ByteUtils.findViewById(id, rootView);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ByteUtils.findViewById(id, rootView);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_view_custom;
      WebView webViewCustom = (WebView) ByteUtils.findViewById(id, rootView);
      if (webViewCustom == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views, which the NonNull fields
      // require.
      return new SumupFragmentReaderWebViewBinding((LinearLayout) rootView, appBarLayout,
          swipeRefreshLayout, toolbar, webViewCustom);
    }
    // Converts an id such as R.id.toolbar into its qualified resource name before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
