// Stand-in for the com.flyperinc.ui library (in no registry), written from the project's calls.
package com.flyperinc.ui.util;

import android.os.Build;

public class Versions {
  public static boolean isMarshmallow() {
    return Build.VERSION.SDK_INT >= 23;
  }
}
