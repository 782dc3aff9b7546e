// Stand-in for the com.flyperinc.ui library (in no registry), written from the project's calls.
package com.flyperinc.ui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.flyperinc.ui.Seek;

public class SettingSeek extends LinearLayout {
  public SettingSeek(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    addView(SettingSwitch.title(context, attrs));
    addView(seek = new Seek(context, null));
  }

  public void setOnProgressListener(Seek.OnProgressListener listener) { seek.setOnProgressListener(listener); }
  public void setOnTrackListener(Seek.OnTrackListener listener) { seek.setOnTrackListener(listener); }
  public void setProgress(int progress) { seek.setProgress(progress); }
  public int getProgress() { return seek.getProgress(); }

  private final Seek seek;
}
