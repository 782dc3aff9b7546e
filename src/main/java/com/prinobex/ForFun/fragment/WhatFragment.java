/*
 * Inflates the what layout and tints the background of its circle view with the teal colour using
 * MULTIPLY. Each channel is multiplied by the teal value: white becomes teal and black stays
 * black, so the shape's shading survives the tint.
 */
package com.prinobex.ForFun.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyperinc.ui.util.Colors;
import com.rounded_corner.galaxy_s8.R;

public class WhatFragment extends Fragment {

  public static WhatFragment newInstance() {
    return new WhatFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view =  inflater.inflate(R.layout.fragment_what, container, false);
    Drawable drawable = view.findViewById(R.id.circle).getBackground();
    int color = Colors.get(getContext(), R.color.primary_dark_teal);

    // mutate is needed so this tint stays on this view's drawable and not on others from the same
    // resource.
    drawable.mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

    return view;
  }
}
