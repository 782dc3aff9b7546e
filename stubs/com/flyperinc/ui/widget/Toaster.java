// Stand-in for the com.flyperinc.ui library (in no registry), written from the project's calls.
package com.flyperinc.ui.widget;

import android.content.Context;
import android.widget.Toast;

public class Toaster {
  public static void show(Context context, int resId) {
    Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
  }
}
