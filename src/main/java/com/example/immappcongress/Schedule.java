/*
 * Builds the schedule screen. It reads an information list and a schedule table through
 * MainActivity, labels three tabs from the information list, and splits the table's rows into
 * three per-day tables by comparing each row's date with keys made from the tab labels. The tables
 * live in static fields, and the day fragments read them through getDay when their views are
 * built. If either file gives null, a toast is shown and no pager is attached.
 */
package com.example.immappcongress;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class Schedule extends AppCompatActivity {
    /**
     * Holds the tab layout from the latest onCreate for getTabLayout. It stays null until a
     * Schedule activity has been created.
     */
    private static TabLayout t = null;
    /**
     * Per-day tables shared with the day fragments through getDay. Each is a list of column lists,
     * and every onCreate that finds data rebuilds them.
     */
    static ArrayList<ArrayList<String>> day1Array, day2Array, day3Array;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies when the content view is inflated.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule);

        Toolbar my_toolbar = (Toolbar) findViewById(R.id.mytoolbar);
        setSupportActionBar(my_toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Schedule");
        Drawable upArrow = my_toolbar.getNavigationIcon();
        upArrow.setColorFilter(getResources().getColor(R.color.colorBlanco), PorterDuff.Mode.SRC_ATOP);
        my_toolbar.setTitleTextAppearance(this, R.style.CustomText);
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabschedule);
        t = tabLayout;
        String day1, day2, day3;

        ArrayList<ArrayList<String>> schedule;
        ArrayList<String> info;

        File file_schedule = new File(getFilesDir(), "schedule.txt");

        info = MainActivity.readInf(new File(getFilesDir(), "information.txt"));
        schedule = MainActivity.readSch(file_schedule);

        // Both files must have been read. Otherwise the tabs are hidden and the pager is never
        // attached.
        if (info != null && schedule != null) {
            // Both branches build the same tables; the false branch first shows a toast saying the
            // data is not updated.
            if (MainActivity.getON_OFF())  {

                // Entries 3, 4 and 5 of the information list label the tabs, so the list needs at
                // least six entries and the layout at least three tabs.
                day1 = info.get(3).toString();
                day2 = info.get(4).toString();
                day3 = info.get(5).toString();

                tabLayout.getTabAt(0).setText(day1);
                tabLayout.getTabAt(1).setText(day2);
                tabLayout.getTabAt(2).setText(day3);

                // Turns a tab label into the key compared with each row's date. It drops the first
                // word, and if the number between the first and last space is under 10, it adds a
                // leading zero. Example: "A 5 B" becomes "5 B", then "05 B", while "A 12 B" stays
                // "12 B". That middle text must parse as an integer, or parseInt throws.
                day1 = day1.substring(day1.indexOf(" ") + 1);

                if(Integer.parseInt(day1.substring(0, day1.lastIndexOf(" ")))<10)
                    day1 = "0"+day1;

                day2 = day2.substring(day2.indexOf(" ") + 1);

                if(Integer.parseInt(day2.substring(0, day2.lastIndexOf(" ")))<10)
                    day2 = "0"+day2;

                day3 = day3.substring(day3.indexOf(" ") + 1);

                if(Integer.parseInt(day3.substring(0, day3.lastIndexOf(" ")))<10)
                    day3 = "0"+day3;

                day1Array = new ArrayList<>();
                day2Array = new ArrayList<>();
                day3Array = new ArrayList<>();

                ArrayList<ArrayList<ArrayList<String>>> dayA = new ArrayList<>();

                dayA.add(day1Array);
                dayA.add(day2Array);
                dayA.add(day3Array);

                // Seven column lists are made for each day before any row is added, so get(0) to
                // get(5) below exist even for a day with no rows.
                for(int i = 0; i < 7; i++){
                    day1Array.add(new ArrayList<String>());
                    day2Array.add(new ArrayList<String>());
                    day3Array.add(new ArrayList<String>());
                }

                // Column 0 of the schedule holds each row's date and columns 1 to 6 hold its
                // fields. All of them must be at least as long as column 0.
                for(int i=0; i<schedule.get(0).size(); i++) {
                    int c = 0;
                    String date;

                    date = schedule.get(0).get(i).toString();

                    // A date equal to the first key goes to day 0 and one equal to the second key
                    // goes to day 1. Every other date goes to day 2.
                    if(date.equals(day1))
                        c=0;
                    else if(date.equals(day2))
                        c=1;
                    else
                        c=2;

                    // Schedule column k+1 goes into day column k, which is the order the day
                    // fragments pass to ScheduleContent.
                    dayA.get(c).get(0).add(schedule.get(1).get(i).toString());
                    dayA.get(c).get(1).add(schedule.get(2).get(i).toString());
                    dayA.get(c).get(2).add(schedule.get(3).get(i).toString());
                    dayA.get(c).get(3).add(schedule.get(4).get(i).toString());
                    dayA.get(c).get(4).add(schedule.get(5).get(i).toString());
                    dayA.get(c).get(5).add(schedule.get(6).get(i).toString());

                }
            }
            else   {

                Context context = getApplicationContext();
                CharSequence text = "Could not connect to the database. \nThe information is not updated. \nPlease, try later.";
                int duration = Toast.LENGTH_LONG;

                Toast toast = Toast.makeText(context, text, duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                day1 = info.get(3).toString();
                day2 = info.get(4).toString();
                day3 = info.get(5).toString();

                tabLayout.getTabAt(0).setText(day1);
                tabLayout.getTabAt(1).setText(day2);
                tabLayout.getTabAt(2).setText(day3);

                day1 = day1.substring(day1.indexOf(" ") + 1);

                if(Integer.parseInt(day1.substring(0, day1.lastIndexOf(" ")))<10)
                    day1 = "0"+day1;

                day2 = day2.substring(day2.indexOf(" ") + 1);

                if(Integer.parseInt(day2.substring(0, day2.lastIndexOf(" ")))<10)
                    day2 = "0"+day2;

                day3 = day3.substring(day3.indexOf(" ") + 1);

                if(Integer.parseInt(day3.substring(0, day3.lastIndexOf(" ")))<10)
                    day3 = "0"+day3;

                day1Array = new ArrayList<>();
                day2Array = new ArrayList<>();
                day3Array = new ArrayList<>();

                ArrayList<ArrayList<ArrayList<String>>> dayA = new ArrayList<>();

                dayA.add(day1Array);
                dayA.add(day2Array);
                dayA.add(day3Array);

                for(int i = 0; i < 7; i++){
                    day1Array.add(new ArrayList<String>());
                    day2Array.add(new ArrayList<String>());
                    day3Array.add(new ArrayList<String>());
                }

                for(int i=0; i<schedule.get(0).size(); i++) {
                    int c = 0;
                    String date;

                    date = schedule.get(0).get(i).toString();

                    if(date.equals(day1))
                        c=0;
                    else if(date.equals(day2))
                        c=1;
                    else
                        c=2;

                    dayA.get(c).get(0).add(schedule.get(1).get(i).toString());
                    dayA.get(c).get(1).add(schedule.get(2).get(i).toString());
                    dayA.get(c).get(2).add(schedule.get(3).get(i).toString());
                    dayA.get(c).get(3).add(schedule.get(4).get(i).toString());
                    dayA.get(c).get(4).add(schedule.get(5).get(i).toString());
                    dayA.get(c).get(5).add(schedule.get(6).get(i).toString());

                }
            }
        } else {
            // INVISIBLE keeps the tabs' space in the layout. The static day tables keep whatever
            // an earlier onCreate left in them.
            tabLayout.setVisibility(View.INVISIBLE);

            Context context = getApplicationContext();
            CharSequence text = "Could not connect to the database.\nPlease, try later.";
            int duration = Toast.LENGTH_LONG;

            Toast toast = Toast.makeText(context, text, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            // No data loaded: the pager is not set up
            return;
        }

        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpagerschedule);
        // The page count follows the layout's tab count, but PagerAdapterSchedule builds pages
        // only for positions 0 to 2.
        PagerAdapterSchedule adapter = new PagerAdapterSchedule(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping updates the selected tab, and the listener below makes a tab tap move the pager,
        // so the two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * 1 and 2 pick the first and second day tables, and any other value, including 0, returns the
     * third. The result is null until onCreate has filled the tables.
     */
    public static ArrayList<ArrayList<String>> getDay(int i) {
        if (i == 1) {
            return day1Array;
        } else if (i == 2) {
            return day2Array;
        } else {
            return day3Array;
        }
    }

    public static TabLayout getTabLayout() {
        return t;
    }

}
