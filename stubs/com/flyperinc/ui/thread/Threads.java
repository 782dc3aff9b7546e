// Stand-in for the com.flyperinc.ui library (in no registry), written from the project's calls.
package com.flyperinc.ui.thread;

import android.os.Handler;
import android.os.Looper;

public class Threads {
  public static void runDelayed(Runnable runnable, long millis) {
    new Handler(Looper.getMainLooper()).postDelayed(runnable, millis);
  }
}
