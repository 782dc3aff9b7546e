// Stand-in for the com.flyperinc.ui library (in no registry), written from the project's calls.
package com.flyperinc.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class Button extends AppCompatButton {
  public Button(Context context) {
    super(context);
  }

  public Button(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
