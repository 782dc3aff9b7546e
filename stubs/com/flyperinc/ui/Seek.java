// Stand-in for the com.flyperinc.ui library (in no registry), written from the project's calls.
package com.flyperinc.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class Seek extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
  public interface OnProgressListener {
    void onProgress(int progress, boolean fromUser);
  }

  public interface OnTrackListener {
    void onStartTrack(int progress);
    void onStopTrack(int progress);
  }

  public Seek(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnSeekBarChangeListener(this);
  }

  public void setOnProgressListener(OnProgressListener listener) { onProgress = listener; }
  public void setOnTrackListener(OnTrackListener listener) { onTrack = listener; }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (onProgress != null) onProgress.onProgress(progress, fromUser);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    if (onTrack != null) onTrack.onStartTrack(getProgress());
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    if (onTrack != null) onTrack.onStopTrack(getProgress());
  }

  private OnProgressListener onProgress;
  private OnTrackListener onTrack;
}
