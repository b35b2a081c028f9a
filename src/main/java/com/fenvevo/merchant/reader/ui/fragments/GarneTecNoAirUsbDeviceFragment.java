/*
 * Shows a warning state on the shared connect screen: a circle drawable tinted with the notify
 * color attribute, the icon returned by a.a, and a fixed message string. onCreateView reuses the
 * parent's layout and adds a close button to it.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvevo.merchant.reader.R;
import com.fenvevo.merchant.reader.util.DrawableUtils;

import o.b.d.a.a;

public class GarneTecNoAirUsbDeviceFragment extends GarneTecGenericConnectFragment {

    @Override
    public Drawable getStatusImageBackground() {
        return DrawableUtils.getColoredDrawable(getContext(), R.drawable.generic_circle, R.attr.sumupColorNotify);
    }

    @Override
    public Drawable getStatusImageIcon() {
        return a.a(requireContext(), R.drawable.sumup_vector_warning);
    }

    @Override
    public String getStatusText() {
        return getString(R.string.sumup_no_air_usb_device);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        //inflate the close button into the view
        LayoutInflater mInflater = getLayoutInflater(savedInstanceState);
        // The inflater attaches the close button layout to the root view returned by the parent,
        // so that root has to be a ViewGroup or this cast throws ClassCastException.
        mInflater.inflate(R.layout.sumup_button_close, (ViewGroup) view);

        return view;
    }
}
