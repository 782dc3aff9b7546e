// Stand-in for the com.flyperinc.ui library (in no registry), written from the project's calls.
package com.flyperinc.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.flyperinc.ui.widget.Navigation;

public abstract class NavigationDrawerActivity extends BaseActivity {
  protected Navigation navigation;

  protected abstract int getContentLayoutId();

  @Override
  protected int getLayoutId() { return getContentLayoutId(); }

  @Override
  public void setContentView(int layoutId) {
    DrawerLayout drawer = new DrawerLayout(this);
    getLayoutInflater().inflate(layoutId, drawer, true);
    navigation = new Navigation(this);
    int width = (int) (280 * getResources().getDisplayMetrics().density);
    drawer.addView(navigation, new DrawerLayout.LayoutParams(width, -1, Gravity.START));
    setContentView(drawer);
  }
}
