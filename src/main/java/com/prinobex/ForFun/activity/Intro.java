/*
 * Runs a first-use walkthrough as a swipeable pager of fragment pages, with two buttons below it
 * whose labels and actions follow the current page. The first page offers skip, middle pages offer
 * back, and the last page offers done. Skip and done both record in IntroState that the
 * walkthrough was seen and close the screen, while back and next move the pager one page with
 * animation. The number of pages depends on the platform version, so which page counts as last is
 * read from the adapter each time a page is selected.
 */
package com.prinobex.ForFun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.flyperinc.ui.Button;
import com.flyperinc.ui.activity.BaseActivity;
import com.rounded_corner.galaxy_s8.R;
import com.prinobex.ForFun.analytics.AnalyticsTracker;
import com.prinobex.ForFun.data.preferences.IntroState;
import com.prinobex.ForFun.fragment.ConfigureFragment;
import com.prinobex.ForFun.fragment.QuickFragment;
import com.prinobex.ForFun.fragment.WhatFragment;

public class Intro extends BaseActivity {

    /**
     * Holds the seen flag written by skip and done; it is released in onDestroy.
     */
    private IntroState introState;

    private Button leftButton;
    private Button rightButton;

    private ViewPager pager;

    public static void launch(final Context context) {

        context.startActivity(new Intent(context, Intro.class));

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AnalyticsTracker.track(this.getApplicationContext(), new AnalyticsTracker.ScreenView().setScreenName(this.getClass().getName()));

        introState = new IntroState(this.getApplicationContext());

        leftButton = (Button) findViewById(R.id.left);
        rightButton = (Button) findViewById(R.id.right);

        pager = (ViewPager) findViewById(R.id.pager);

        // Every later page change rewires both buttons here. Each branch replaces the previous
        // click listener rather than adding another, so one tap never runs two actions.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Nothing

            }

            @Override
            public void onPageSelected(int position) {

                // Position 0 is the only page where the left button closes the screen; on every
                // other page it steps back by one.
                if (position == 0) {

                    leftButton.setText(R.string.action_skip);

                    leftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            introState.setShown(true);

                            finish();

                        }
                    });

                } else {

                    leftButton.setText(R.string.action_back);

                    leftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            pager.setCurrentItem(pager.getCurrentItem() - 1, true);

                        }
                    });

                }

                // Compares against the adapter count rather than a fixed index. With 2 pages,
                // position 1 is last and gets done; with 3 pages, position 1 gets next and
                // position 2 gets done.
                if (position == pager.getAdapter().getCount() - 1) {

                    rightButton.setText(R.string.action_done);

                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            introState.setShown(true);

                            finish();

                        }
                    });

                } else {

                    rightButton.setText(R.string.action_next);

                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            pager.setCurrentItem(pager.getCurrentItem() + 1, true);

                        }
                    });

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Nothing

            }
        });

        // The page count this adapter reports decides which position the listener above treats as
        // last.
        pager.setAdapter(new IntroPagerAdapter(getSupportFragmentManager()));

        pager.setCurrentItem(0);

        // The buttons for page 0 are set directly here, mirroring what onPageSelected does for
        // position 0, so the first page shows skip and next before any page change is reported.
        leftButton.setText(R.string.action_skip);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                introState.setShown(true);

                finish();

            }
        });

        rightButton.setText(R.string.action_next);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pager.setCurrentItem(pager.getCurrentItem() + 1, true);

            }
        });

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Releases the IntroState created in onCreate.
        introState.destroy();

    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_intro;

    }

    @Override
    protected int getToolbarStyle() {

        return 9;

    }

    @Override
    protected Toolbar getToolbar() {

        return null;

    }

    /**
     * Supplies the walkthrough pages by index; getItem and getItemPosition must agree on the same
     * index for each fragment type.
     */
    public static class IntroPagerAdapter extends FragmentPagerAdapter {

        public IntroPagerAdapter(FragmentManager manager) {

            super(manager);

        }

        @Override
        public Fragment getItem(int position) {

            // Indexes beyond those listed give no page; getCount keeps the pager from asking for
            // them.
            switch (position) {
                case 0:

                    return WhatFragment.newInstance();

                case 1:

                    return ConfigureFragment.newInstance();

                case 2:

                    return QuickFragment.newInstance();

                default:

                    return null;

            }

        }

        @Override
        public int getItemPosition(final Object object) {

            // Reports a fixed index for each fragment type, so a pager refresh keeps each page
            // where it was. Any other object falls back to the base class answer.
            if (object instanceof WhatFragment)

                return 0;

            else if (object instanceof ConfigureFragment)

                return 1;

            else if (object instanceof QuickFragment)

                return 2;

            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {

            // Platform N and above shows all three pages. Older versions stop after
            // ConfigureFragment, so QuickFragment is never reached there and page 1 shows done.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? 3 : 2;

        }

    }

}
