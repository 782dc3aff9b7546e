/*
 * Base drawer screen that fills the inherited navigation drawer with a header and five entries
 * split by a divider, then routes taps on those entries to other screens. Subclasses get this
 * set-up by letting onCreate run through here, after the parent's onCreate has prepared the
 * navigation widget.
 */
package com.prinobex.ForFun.activity.navigation;

import android.os.Bundle;

import com.flyperinc.ui.activity.NavigationDrawerActivity;
import com.flyperinc.ui.widget.Navigation;
import com.rounded_corner.galaxy_s8.R;
import com.prinobex.ForFun.activity.Changes;
import com.prinobex.ForFun.activity.Donate;
import com.prinobex.ForFun.activity.Intro;
import com.prinobex.ForFun.activity.Upgrade;

public abstract class NavigationActivity extends NavigationDrawerActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    navigation.setHeaderIcon(R.mipmap.img_cornerfly_512px);
    navigation.setHeaderColor(0);
    navigation.showHeader();
    navigation.setTitle(R.string.app);
    navigation.setSubtitle(R.string.app_description);

    // Each Item is built with one of the NAVIGATION_ ids below, and that same id is what
    // onItemClick receives, so the ids must stay distinct; the add calls chain onto one another.
    navigation.add(new Navigation.Item(NAVIGATION_INTRO).setIcon(R.mipmap.ic_info_white_24dp).setText(R.string.intro))
        .add(new Navigation.Item(NAVIGATION_SETTINGS).setIcon(R.mipmap.ic_settings_white_24dp).setText(R.string.settings))
        .add(new Navigation.Divider())
        .add(new Navigation.Item(NAVIGATION_UPGRADE).setIcon(R.mipmap.ic_wallet_membership_white_24dp).setText(R.string.upgrade))
        .add(new Navigation.Item(NAVIGATION_DONATE).setIcon(R.mipmap.ic_wallet_giftcard_white_24dp).setText(R.string.donate))
        .add(new Navigation.Item(NAVIGATION_CHANGES).setIcon(R.mipmap.ic_update_white_24dp).setText(R.string.changes));

    navigation.setOnItemClickListener(new Navigation.OnItemClickListener() {
      @Override
      public void onItemClick(int id) {
        // The id of the tapped item picks the screen to open; for example, tapping the Upgrade
        // entry delivers 3, which runs Upgrade.launch with this activity as the context.
        switch (id) {
          case NAVIGATION_INTRO:
            Intro.launch(NavigationActivity.this);
            break;

          case NAVIGATION_UPGRADE:
            Upgrade.launch(NavigationActivity.this);
            break;

          case NAVIGATION_DONATE:
            Donate.start(NavigationActivity.this);
            break;

          case NAVIGATION_CHANGES:
            Changes.start(NavigationActivity.this);
            break;
        }
      }
    });
  }

  /**
   * Protected so subclasses can match against the same ids; changing a value changes which case in
   * the switch handles that entry.
   */
  protected static final int NAVIGATION_INTRO = 1;
  protected static final int NAVIGATION_SETTINGS = 2;
  protected static final int NAVIGATION_UPGRADE = 3;
  protected static final int NAVIGATION_DONATE = 4;
  protected static final int NAVIGATION_CHANGES = 5;
}
