/*
 * Binds fifteen child views of the header bar by ID. inflate adds the layout's views straight into
 * the given parent and then binds that parent; bind looks each view up under a root and builds the
 * holder only when all are found. The first missing ID ends the lookup and is named in a
 * NullPointerException.
 */
package com.fenvevo.designlib.circuitui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.printer.result.ByteUtils;

import at.ready2order.ready2orderpos.R;

/**
 * View binding of layout sumup_header_bar (a merge layout: its root is the header bar itself).
 */
public final class SumUpHeaderBarBinding implements ViewBinding {
  /**
   * The view the lookups ran under; after inflate it is the caller's parent, not a view of the
   * layout.
   */
  private final View rootView;

  public final ImageView actionItem;

  public final FrameLayout backButton;

  public final ImageView chevronNavigationIcon;

  public final ImageView closeButton;

  public final TextView closeText;

  public final ImageView endAction;

  public final ImageView homeNavigationIcon;

  public final ImageView navigationButton;

  public final ImageView navigationIcon;

  public final ImageView overflowMenuItem;

  public final ImageView scanHelpButton;

  public final TextView superscriptTitleText;

  public final TextView title;

  public final TextView titleText;

  public final TextView titleView;

  /**
   * Only bind calls this, after checking that no view is null.
   */
  private SumUpHeaderBarBinding(View rootView, ImageView actionItem, FrameLayout backButton, ImageView chevronNavigationIcon, ImageView closeButton, TextView closeText, ImageView endAction, ImageView homeNavigationIcon, ImageView navigationButton, ImageView navigationIcon, ImageView overflowMenuItem, ImageView scanHelpButton, TextView superscriptTitleText, TextView title, TextView titleText, TextView titleView) {
    this.rootView = rootView;
    this.actionItem = actionItem;
    this.backButton = backButton;
    this.chevronNavigationIcon = chevronNavigationIcon;
    this.closeButton = closeButton;
    this.closeText = closeText;
    this.endAction = endAction;
    this.homeNavigationIcon = homeNavigationIcon;
    this.navigationButton = navigationButton;
    this.navigationIcon = navigationIcon;
    this.overflowMenuItem = overflowMenuItem;
    this.scanHelpButton = scanHelpButton;
    this.superscriptTitleText = superscriptTitleText;
    this.title = title;
    this.titleText = titleText;
    this.titleView = titleView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * A null parent throws, since the layout's views are attached directly to it and there is no
   * other root to return.
   */
  public static SumUpHeaderBarBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, so parent becomes the root that bind
    // searches.
    inflater.inflate(R.layout.sumup_header_bar, parent);
    return bind(parent);
  }

  /**
   * Takes a view that already contains the header bar's views, such as a parent the layout was
   * merged into.
   */
  public static SumUpHeaderBarBinding bind(View rootView) {
    // Holds the ID being looked up, so after a break it names the first view that was not found.
    int id;
    // Each null lookup breaks out of this labeled block; only reaching its end returns a binding.
    // Example: if back_button is absent, action_item is found, the break at back_button leaves id
    // as R.id.back_button, and the exception names that resource.
    missingId: {
      id = R.id.action_item;
      // The found view is cast to the field's type; a view of another type under this ID throws
      // ClassCastException instead of counting as missing.
      ImageView actionItem = (ImageView) ByteUtils.findViewById(id, rootView);
      if (actionItem == null) {
        break missingId;
      }

      id = R.id.back_button;
      FrameLayout backButton = (FrameLayout) ByteUtils.findViewById(id, rootView);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.chevron_navigation_icon;
      ImageView chevronNavigationIcon = (ImageView) ByteUtils.findViewById(id, rootView);
      if (chevronNavigationIcon == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = (ImageView) ByteUtils.findViewById(id, rootView);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.close_text;
      TextView closeText = (TextView) ByteUtils.findViewById(id, rootView);
      if (closeText == null) {
        break missingId;
      }

      id = R.id.end_action;
      ImageView endAction = (ImageView) ByteUtils.findViewById(id, rootView);
      if (endAction == null) {
        break missingId;
      }

      id = R.id.home_navigation_icon;
      ImageView homeNavigationIcon = (ImageView) ByteUtils.findViewById(id, rootView);
      if (homeNavigationIcon == null) {
        break missingId;
      }

      id = R.id.navigation_button;
      ImageView navigationButton = (ImageView) ByteUtils.findViewById(id, rootView);
      if (navigationButton == null) {
        break missingId;
      }

      id = R.id.navigation_icon;
      ImageView navigationIcon = (ImageView) ByteUtils.findViewById(id, rootView);
      if (navigationIcon == null) {
        break missingId;
      }

      id = R.id.overflow_menu_item;
      ImageView overflowMenuItem = (ImageView) ByteUtils.findViewById(id, rootView);
      if (overflowMenuItem == null) {
        break missingId;
      }

      id = R.id.scan_help_button;
      ImageView scanHelpButton = (ImageView) ByteUtils.findViewById(id, rootView);
      if (scanHelpButton == null) {
        break missingId;
      }

      id = R.id.superscript_title_text;
      TextView superscriptTitleText = (TextView) ByteUtils.findViewById(id, rootView);
      if (superscriptTitleText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ByteUtils.findViewById(id, rootView);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ByteUtils.findViewById(id, rootView);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = (TextView) ByteUtils.findViewById(id, rootView);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the argument order follows the
      // constructor's parameters.
      return new SumUpHeaderBarBinding(rootView, actionItem, backButton, chevronNavigationIcon, closeButton, closeText, endAction, homeNavigationIcon, navigationButton, navigationIcon, overflowMenuItem, scanHelpButton, superscriptTitleText, title, titleText, titleView);
    }
    // getResourceName gives the package:type/name form, so the message names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
