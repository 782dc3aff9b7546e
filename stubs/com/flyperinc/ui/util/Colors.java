// Stand-in for the com.flyperinc.ui library (in no registry), written from the project's calls.
package com.flyperinc.ui.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class Colors {
  public static int get(Context context, int resId) {
    return ContextCompat.getColor(context, resId);
  }
}
