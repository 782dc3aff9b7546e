// Stand-in for the com.flyperinc.ui library (in no registry), written from the project's calls.
package com.flyperinc.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public abstract class BaseActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());
    if (getToolbar() != null) setSupportActionBar(getToolbar());
  }

  protected abstract int getLayoutId();
  protected abstract int getToolbarStyle();
  protected abstract Toolbar getToolbar();

  protected boolean isHomeEnabled() { return false; }
}
