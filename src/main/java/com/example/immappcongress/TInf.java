/*
 * Shows travel information in tabs. The layout's TabLayout declares the tabs, and
 * PagerAdapterTravel is created with that tab count to supply the pages. Two listeners keep the
 * selected tab and the visible page in step. The toolbar is set up as in the other information
 * screens, with the theme applied before the layout is inflated.
 */
package com.example.immappcongress;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Travel information in two tabs, the city and its accommodation, and transport.
 */
public class TInf extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tinf);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.mytoolbar);
        setSupportActionBar(myToolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Travel Information");
        Drawable upArrow = myToolbar.getNavigationIcon();
        upArrow.setColorFilter(getResources().getColor(R.color.colorBlanco), PorterDuff.Mode.SRC_ATOP);
        myToolbar.setTitleTextAppearance(this, R.style.CustomText);

        // The tabs come from the layout, not from code; the screen test expects two, the city and
        // the transport page.
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabtravel);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpagertravel);
        // Passing getTabCount() ties the pager to the tabs in the layout, so the adapter is told
        // exactly how many tabs there are.
        viewPager.setAdapter(new PagerAdapterTravel(getSupportFragmentManager(), tabLayout.getTabCount()));
        // Syncs both ways: a swipe moves the selected tab and a tab tap moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
