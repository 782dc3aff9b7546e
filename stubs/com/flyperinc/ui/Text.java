// Stand-in for the com.flyperinc.ui library (in no registry), written from the project's calls.
package com.flyperinc.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class Text extends AppCompatTextView {
  public Text(Context context) {
    super(context);
  }

  public Text(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
