// Stand-in for the com.flyperinc.ui library (in no registry), written from the project's calls.
package com.flyperinc.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class Fab extends AppCompatButton {
  public Fab(Context context, AttributeSet attrs) {
    super(context, attrs);
    GradientDrawable circle = new GradientDrawable();
    circle.setShape(GradientDrawable.OVAL);
    circle.setColor(0xFF009688);
    setBackground(circle);
    setTextColor(0xFFFFFFFF);
    setText("\u2192");
  }

  public void show(boolean animate) { setVisibility(VISIBLE); }
  public void hide(boolean animate) { setVisibility(GONE); }
}
