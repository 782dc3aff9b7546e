/*
 * Keeps one private preferences file and exposes each setting as a typed getter and setter with
 * its own default. The constructor registers this object as a change listener, so every change
 * written to that file in this process, through these setters or another instance, reaches
 * onChanged with the key; subclasses override onChanged to react. Setters use apply(), which
 * updates memory at once and writes to disk in the background.
 */
package com.prinobex.ForFun.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The corner settings, stored under their key names. onChanged runs for every change while this
 * object lives; destroy() stops it.
 */
public class AppPreferences implements SharedPreferences.OnSharedPreferenceChangeListener {

  private final SharedPreferences preferences;

  public AppPreferences(Context context) {
    preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    // The preferences hold their listeners weakly; this object is the listener, so its owner keeps it.
    preferences.registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    onChanged(key);
  }

  protected void onChanged(String key) {
  }

  public void destroy() {
    preferences.unregisterOnSharedPreferenceChangeListener(this);
  }

  /**
   * Enabled defaults to true while notification and fullscreen default to false, so a fresh
   * install draws corners without a notification.
   */
  public boolean isEnabled() {
    return preferences.getBoolean("ENABLED", true);
  }

  public void setEnabled(boolean enabled) {
    preferences.edit().putBoolean("ENABLED", enabled).apply();
  }

  public boolean isNotification() {
    return preferences.getBoolean("NOTIFICATION", false);
  }

  public void setNotification(boolean notification) {
    preferences.edit().putBoolean("NOTIFICATION", notification).apply();
  }

  public boolean isFullscreen() {
    return preferences.getBoolean("FULLSCREEN", false);
  }

  public void setFullscreen(boolean fullscreen) {
    preferences.edit().putBoolean("FULLSCREEN", fullscreen).apply();
  }

  /**
   * The caller passes the default, so an unset FULLSCREEN_DETECTION follows whatever support the
   * caller reports.
   */
  public boolean isFullscreenDetection(boolean supported) {
    return preferences.getBoolean("FULLSCREEN_DETECTION", supported);
  }

  public void setFullscreenDetection(boolean fullscreenDetection) {
    preferences.edit().putBoolean("FULLSCREEN_DETECTION", fullscreenDetection).apply();
  }

  /** In dp. */
  public int getSize() {
    // Stored in dp; CornerService scales it by density, so the default 16 at density 3.0 gives 48
    // px.
    return preferences.getInt("SIZE", 16);
  }

  public void setSize(int size) {
    preferences.edit().putInt("SIZE", size).apply();
  }

  /**
   * All four corner flags default to true.
   */
  public boolean isTopStart() {
    return preferences.getBoolean("TOP_START", true);
  }

  public void setTopStart(boolean topStart) {
    preferences.edit().putBoolean("TOP_START", topStart).apply();
  }

  public boolean isTopEnd() {
    return preferences.getBoolean("TOP_END", true);
  }

  public void setTopEnd(boolean topEnd) {
    preferences.edit().putBoolean("TOP_END", topEnd).apply();
  }

  public boolean isBottomStart() {
    return preferences.getBoolean("BOTTOM_START", true);
  }

  public void setBottomStart(boolean bottomStart) {
    preferences.edit().putBoolean("BOTTOM_START", bottomStart).apply();
  }

  public boolean isBottomEnd() {
    return preferences.getBoolean("BOTTOM_END", true);
  }

  public void setBottomEnd(boolean bottomEnd) {
    preferences.edit().putBoolean("BOTTOM_END", bottomEnd).apply();
  }
}
