/*
 * Persists one SHOWN flag, false until set, in its own private file named intro.
 */
package com.prinobex.ForFun.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the intro has been shown, stored so that later screens see it.
 */
public class IntroState {

  private SharedPreferences preferences;

  public IntroState(Context context) {
    preferences = context.getSharedPreferences("intro", Context.MODE_PRIVATE);
  }

  public boolean isShown() {
    return preferences.getBoolean("SHOWN", false);
  }

  public void setShown(boolean shown) {
    preferences.edit().putBoolean("SHOWN", shown).apply();
  }

  public void destroy() {
    // After this every isShown or setShown call throws NullPointerException, so it must be the
    // last call.
    preferences = null;
  }
}
