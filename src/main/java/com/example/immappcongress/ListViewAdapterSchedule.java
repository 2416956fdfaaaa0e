/*
 * Feeds schedule rows to a ListView: getView fills a recycled row from scheduleList, colours it by
 * the start of the place text, and wires an add-to-calendar button. The button builds a calendar
 * insert intent whose date comes from three helpers: getMonth reads a string resource, getYear
 * uses the current year, and getDay takes the digits of the selected tab in Schedule. getTime
 * splits the row's time text into start and end hours and minutes. filterSche rebuilds the shown
 * list from a full copy taken in the constructor and then asks the list to redraw.
 */
package com.example.immappcongress;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.CalendarContract;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The list passed to the constructor is kept by reference, so filterSche clears and refills the
 * caller's own list.
 */
public class ListViewAdapterSchedule extends BaseAdapter {
    Context msContext;
    LayoutInflater sInflater;
    /**
     * Shown entries; getCount, getItem and getView all read this list, so filtering changes what
     * the ListView sees.
     */
    private List<ScheduleContent> scheduleList = null;
    /**
     * Copy of every entry at construction time, used as the source for each filter pass; later
     * changes to the caller's list are not reflected here.
     */
    private ArrayList<ScheduleContent> sArraylist;
    Calendar cal;

    /**
     * The copy must be taken before any filtering, because filterSche empties scheduleList before
     * refilling it from sArraylist.
     */
    public ListViewAdapterSchedule(Context context, List<ScheduleContent> scheduleList) {
        msContext = context;
        this.scheduleList = scheduleList;
        sInflater = LayoutInflater.from(msContext);
        this.sArraylist = new ArrayList<ScheduleContent>();
        this.sArraylist.addAll(scheduleList);
    }

    /**
     * Caches the row's TextViews on the row view through setTag, so recycled rows skip
     * findViewById for these fields.
     */
    public class ViewHolder {
        TextView timesSche;
        TextView sessionsSche;
        TextView speechesSche;
        TextView namesSche;
        TextView placesSche;
        TextView chairWMSche;
    }

    @Override
    public int getCount() {
        return scheduleList.size();
    }

    @Override
    public ScheduleContent getItem(int position) {
        return scheduleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever a filter reorders or removes
        // entries.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A null view means the ListView has no row to recycle, so a new one is inflated and its
        // holder attached.
        if (view == null) {
            holder = new ViewHolder();
            view = sInflater.inflate(R.layout.listview_item_schedule, null);
            // Locate the TextViews in listview_item_schedule.xml
            holder.timesSche = (TextView) view.findViewById(R.id.time_schedule);
            holder.sessionsSche = (TextView) view.findViewById(R.id.session_schedule);
            holder.speechesSche = (TextView) view.findViewById(R.id.speech_schedule);
            holder.namesSche = (TextView) view.findViewById(R.id.name_speaker_schedule);
            holder.placesSche = (TextView) view.findViewById(R.id.place_schedule);
            holder.chairWMSche = (TextView) view.findViewById(R.id.chairwm_schedule);
            view.setTag(holder);
        } else {
            // A recycled row still shows its previous entry's texts and colours, which is why
            // every field and colour is set again below.
            holder = (ViewHolder) view.getTag();
        }
        // Set the results into TextViews
        holder.timesSche.setText(scheduleList.get(position).getTimesSche());
        holder.sessionsSche.setText(scheduleList.get(position).getSessions());
        holder.speechesSche.setText(scheduleList.get(position).getSpeechesSche());
        holder.namesSche.setText(scheduleList.get(position).getNamesSche());
        holder.placesSche.setText(scheduleList.get(position).getPlacesSche());
        holder.chairWMSche.setText(scheduleList.get(position).getChairWM());

        //Color schedule
        view.findViewById(R.id.framecolor).setBackgroundColor(Color.rgb(158, 158, 158));
        // The frame and place colours are reset to grey and black first; without this, a recycled
        // row would keep a colour from a previous entry whose place matched a prefix.
        holder.placesSche.setTextColor(Color.BLACK);
        // Matching is case-sensitive and by prefix, for example "Red room" but not "red room"; a
        // place matching none of the five prefixes keeps the defaults.
        if(scheduleList.get(position).getPlacesSche().startsWith("Red")){
            FrameLayout f = view.findViewById(R.id.framecolor);
            f.setBackgroundColor(Color.RED);
            TextView t = view.findViewById(R.id.place_schedule);
            t.setTextColor(Color.RED);
        }
        if(scheduleList.get(position).getPlacesSche().startsWith("Yellow")){
            FrameLayout f = view.findViewById(R.id.framecolor);
            f.setBackgroundColor(Color.YELLOW);
            TextView t = view.findViewById(R.id.place_schedule);
            t.setTextColor(Color.rgb(240, 200, 0));
        }

        if(scheduleList.get(position).getPlacesSche().startsWith("Green")){
            FrameLayout f = view.findViewById(R.id.framecolor);
            f.setBackgroundColor(Color.rgb(125, 161, 14));
            TextView t = view.findViewById(R.id.place_schedule);
            t.setTextColor(Color.rgb(125, 161, 14));
        }

        if(scheduleList.get(position).getPlacesSche().startsWith("Blue")){
            FrameLayout f = view.findViewById(R.id.framecolor);
            f.setBackgroundColor(Color.BLUE);
            TextView t = view.findViewById(R.id.place_schedule);
            t.setTextColor(Color.BLUE);
        }

        if(scheduleList.get(position).getPlacesSche().startsWith("Purple")){
            FrameLayout f = view.findViewById(R.id.framecolor);
            f.setBackgroundColor(Color.rgb(76, 0, 153));
            TextView t = view.findViewById(R.id.place_schedule);
            t.setTextColor(Color.rgb(76, 0, 153));
        }


        // Listener for calendar add event button
        Button button = view.findViewById(R.id.button_calendar);
        // A new listener is attached on each getView call, replacing the old one, so a click
        // always uses this call's position.
        button.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                cal = Calendar.getInstance();
                // ACTION_EDIT on the Events content URI asks a calendar app to open a new event
                // prefilled with the extras below.
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setData(CalendarContract.Events.CONTENT_URI);

                // Get title
                intent.putExtra("title", scheduleList.get(position).getSpeechesSche() + " - " + scheduleList.get(position).getNamesSche());
                // Get place
                intent.putExtra("eventLocation", scheduleList.get(position).getPlacesSche());

                //  Get dates
                int m = getMonth();
                // The time text must hold at least four numbers in start hour, start minute, end
                // hour, end minute order, such as "09:30-10:15", or the get calls below fail.
                ArrayList<Integer> h = getTime(scheduleList.get(position).getTimesSche());
                int hi = h.get(0);
                int mi = h.get(1);
                int hf = h.get(2);
                int mf = h.get(3);
                // The year is always the current one, so the event date depends on when the button
                // is pressed.
                int y = getYear();
                int d = getDay();

                // Start and end share year, month and day and differ only in hour and minute, so
                // an entry crossing midnight gets an end before its start.
                Calendar startTime = Calendar.getInstance();
                // getMonth returns 0-based months, matching what Calendar.set expects; seconds and
                // milliseconds keep their current values.
                startTime.set(y, m, d, hi, mi);
                intent.putExtra("beginTime", startTime.getTimeInMillis());

                Calendar endTime = Calendar.getInstance();
                endTime.set(y, m, d, hf, mf);
                intent.putExtra("endTime", endTime.getTimeInMillis());

                // The chooser lets the user pick a calendar app; when no activity can handle the
                // intent, a short toast is shown instead.
                try {
                    msContext.startActivity(Intent.createChooser(intent, "Add the event to your calendar..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(msContext, "You can't add the event to your calendar.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    /**
     * Reads the month from the thursday string resource by looking for a three-letter English
     * abbreviation in its uppercase form; for "Thursday 14 Jun" the result is 5.
     */
    public int getMonth() {
        // With no match the month stays 0, which is January.
        int month = 0;
        String m = msContext.getString(R.string.thursday);
        m = m.toUpperCase();
        // All twelve checks run, so when the text contains more than one abbreviation the last
        // matching month wins.
        if(m.contains("JAN")) {
            month = 0;
        }
        if(m.contains("FEB")) {
            month = 1;
        }
        if(m.contains("MAR")) {
            month = 2;
        }
        if(m.contains("APR")){
            month = 3;
        }
        if(m.contains("MAY")){
            month = 4;
        }
        if(m.contains("JUN")) {
            month = 5;
        }
        if(m.contains("JUL")) {
            month = 6;
        }
        if(m.contains("AUG")) {
            month = 7;
        }
        if(m.contains("SEP")) {
            month = 8;
        }
        if(m.contains("OCT")) {
            month = 9;
        }
        if(m.contains("NOV") ){
            month = 10;
        }
        if(m.contains("DEC")) {
            month = 11;
        }

        return month;
    }

    /**
     * Splits on every '-' and ':' and parses each piece; "09:30-10:15" gives [9, 30, 10, 15].
     */
    public ArrayList<Integer> getTime(String s) {
        // Any other character, including a space, stays in the piece and makes Integer.parseInt
        // throw NumberFormatException.
        char[] c = s.toCharArray();
        String hour = "";
        ArrayList<Integer> hours = new ArrayList<Integer>();

        for(int i=0;i<c.length;i++) {
            if(c[i] == '-'|| c[i] == ':' ) {
                hours.add(Integer.parseInt(hour));
                hour = "";
            }else {
                hour = hour + c[i];
            }
        }
        // The text after the last separator is added here; a trailing separator leaves an empty
        // piece and parseInt throws.
        hours.add(Integer.parseInt(hour));

        return hours;
    }

    /**
     * Only the current year is available, because the resource strings used here carry day and
     * month but no year.
     */
    public int getYear() {
        Calendar today = Calendar.getInstance();

        return today.get(Calendar.YEAR);
    }

    /**
     * Returns the day of month as the digits of the selected tab's text, joined in order; a tab
     * named "Thu 14" gives 14.
     */
    public int getDay() {
        TabLayout tabLayout = Schedule.getTabLayout();
        CharSequence s;
        char[] c;
        int day = 0;
        // The tab layout comes from a static getter on Schedule, so that screen must have set it
        // up before any row button is clicked.
        int p = tabLayout.getSelectedTabPosition();
        String n = "";

        // Only the first three tabs are read; another selection, or -1 when none is selected,
        // falls through and returns 0.
        for(int j =0; j<3; j++) {
            if(p == j ) {
                s = tabLayout.getTabAt(j).getText();
                c = s.toString().toCharArray();
                for(int i =0; i<c.length; i++) {
                    if(Character.isDigit(c[i])) {
                        n = n + c[i];
                    }
                }
                // A tab text with no digits leaves n empty, and parseInt throws
                // NumberFormatException.
                return Integer.parseInt(n);
            }
        }

        return day;
    }

    // Filter
    public void filterSche(String charText) {
        // Both the query and each field are lowercased with the default locale, so matching
        // ignores case.
        charText = charText.toLowerCase(Locale.getDefault());
        // The shown list is emptied first and refilled only from sArraylist, so successive filters
        // never narrow an already filtered result.
        scheduleList.clear();
        // An empty query restores every entry in its original order.
        if (charText.length() == 0) {
            scheduleList.addAll(sArraylist);
        }
        else
        {
            // Session, chair, speaker names and speech title are searched, but not place or time;
            // the else-if chain adds each entry at most once.
            for (ScheduleContent sp : sArraylist)
            {
                if (sp.getSessions().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    scheduleList.add(sp);
                }
                else if (sp.getChairWM().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    scheduleList.add(sp);
                }
                else if (sp.getNamesSche().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    scheduleList.add(sp);
                }
                else if (sp.getSpeechesSche().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    scheduleList.add(sp);
                }
            }
        }
        // Tells the ListView that the list contents changed, so the rows are redrawn.
        notifyDataSetChanged();
    }
}
