// Stand-in for the com.flyperinc.ui library (in no registry), written from the project's calls.
package com.flyperinc.ui.setting;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SettingSwitch extends LinearLayout {
  public interface OnCheckedListener {
    void onChecked(boolean checked);
  }

  public SettingSwitch(Context context, AttributeSet attrs) {
    super(context, attrs);
    setGravity(Gravity.CENTER_VERTICAL);
    addView(title(context, attrs), new LayoutParams(0, -2, 1));
    addView(toggle = new SwitchCompat(context));
    toggle.setOnCheckedChangeListener((view, checked) -> {
      if (!silent && listener != null) listener.onChecked(checked);
    });
    setOnClickListener(view -> toggle.toggle());
  }

  public void setOnCheckedListener(OnCheckedListener listener) { this.listener = listener; }

  public void setChecked(boolean checked) {
    silent = true;
    toggle.setChecked(checked);
    silent = false;
  }

  public void setCheckedState(boolean checked) { setChecked(checked); }
  public boolean isChecked() { return toggle.isChecked(); }

  static TextView title(Context context, AttributeSet attrs) {
    TextView title = new TextView(context);
    String ns = "http://schemas.android.com/apk/res/android";
    int resId = attrs.getAttributeResourceValue(ns, "text", 0);
    title.setText(resId != 0 ? context.getText(resId) : attrs.getAttributeValue(ns, "text"));
    return title;
  }

  private final SwitchCompat toggle;
  private OnCheckedListener listener;
  private boolean silent;
}
