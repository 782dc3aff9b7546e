// Stand-in for the com.flyperinc.ui library (in no registry), written from the project's calls.
package com.flyperinc.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Navigation extends LinearLayout {
  public interface OnItemClickListener {
    void onItemClick(int id);
  }

  public static class Item {
    final int id;
    int icon, text;

    public Item(int id) { this.id = id; }
    public Item setIcon(int resId) { icon = resId; return this; }
    public Item setText(int resId) { text = resId; return this; }
  }

  public static class Divider {}

  public Navigation(Context context) {
    super(context);
    setOrientation(VERTICAL);
    setBackgroundColor(0xFF263238);
    header = new LinearLayout(context);
    header.setOrientation(VERTICAL);
    int p = dp(16);
    header.setPadding(p, p, p, p);
    header.setVisibility(GONE);
    header.addView(icon = new ImageView(context), new LayoutParams(dp(64), dp(64)));
    header.addView(title = text(20));
    header.addView(subtitle = text(14));
    addView(header);
  }

  public void setHeaderIcon(int resId) { icon.setImageResource(resId); }
  public void setHeaderColor(int color) { header.setBackgroundColor(color); }
  public void showHeader() { header.setVisibility(VISIBLE); }
  public void setTitle(int resId) { title.setText(resId); }
  public void setSubtitle(int resId) { subtitle.setText(resId); }

  public Navigation add(Item item) {
    TextView row = text(16);
    row.setId(item.id);
    row.setText(item.text);
    row.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
    row.setCompoundDrawablePadding(dp(32));
    int p = dp(16);
    row.setPadding(p, p, p, p);
    row.setOnClickListener(view -> {
      if (listener != null) listener.onItemClick(item.id);
    });
    addView(row);
    return this;
  }

  public Navigation add(Divider divider) {
    View line = new View(getContext());
    line.setBackgroundColor(0x33FFFFFF);
    addView(line, -1, dp(1));
    return this;
  }

  public void setOnItemClickListener(OnItemClickListener listener) { this.listener = listener; }

  public void selectItem(int id, boolean animate) {
    for (int i = 0; i < getChildCount(); i++) {
      View row = getChildAt(i);
      row.setSelected(row.getId() == id);
      // Item rows are the TextViews; the selected one is lighter.
      if (row instanceof TextView) row.setBackgroundColor(row.isSelected() ? 0x33FFFFFF : 0);
    }
  }

  public void hideItem(int id) {
    View row = findViewById(id);
    if (row != null) row.setVisibility(GONE);
  }

  private TextView text(float sp) {
    TextView view = new TextView(getContext());
    view.setTextColor(0xFFFFFFFF);
    view.setTextSize(sp);
    return view;
  }

  private int dp(int value) {
    return (int) (value * getResources().getDisplayMetrics().density);
  }

  private final LinearLayout header;
  private final ImageView icon;
  private final TextView title, subtitle;
  private OnItemClickListener listener;
}
