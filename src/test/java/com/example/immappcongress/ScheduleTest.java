/*
 * Robolectric tests of the schedule screen, reached from the home screen. The data server answers
 * eleven-line sessions, which Schedule sorts into three day tabs by date. ListViewAdapterSchedule
 * shows each session as a row with joined times, room colours, a chair label, search and a
 * calendar button. Further tests cover the cache fallback, the hour and minute parsing, and the
 * eight-digit checksum.
 */
package com.example.immappcongress;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.CalendarContract;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import static com.example.immappcongress.DataServer.INFO;
import static com.example.immappcongress.DataServer.SCHEDULE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @Before
    public void setUp() throws Exception {
        DataServer.serve(INFO, DataServer.SPEAKERS, SCHEDULE);
        // "0" marks no notice as seen; these tests do not look at the badge.
        DataServer.cache("number.txt", "0");
    }

    /**
     * Goes through the home screen's Schedule button, the way a user reaches the screen.
     */
    private static Schedule openSchedule() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DataServer.click(main, "Schedule");
        return DataServer.follow(main, Schedule.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void scheduleListsEachDayUnderItsTabAndKeepsTabsAndPagerInStep() {
        Schedule schedule = openSchedule();
        TabLayout tabs = schedule.findViewById(R.id.tabschedule);
        ViewPager pager = schedule.findViewById(R.id.viewpagerschedule);
        assertEquals("Wednesday 9 June", tabs.getTabAt(0).getText());
        assertEquals("Friday 11 June", tabs.getTabAt(2).getText());

        ListView day1 = schedule.findViewById(R.id.list_wednesday);
        // Two of the four sessions are dated "09 June", which matches the first tab, "Wednesday 9
        // June".
        assertEquals(2, day1.getAdapter().getCount());
        View row = day1.getAdapter().getView(0, null, day1);
        // The hour and minute fields 9, 30, 10, 15 are joined as start-end, and the chair line is
        // the role followed by the name.
        assertEquals("9:30-10:15", text(row, R.id.time_schedule));
        assertEquals("Epidemics", text(row, R.id.session_schedule));
        assertEquals("Models of epidemics", text(row, R.id.speech_schedule));
        assertEquals("Ana Garcia", text(row, R.id.name_speaker_schedule));
        assertEquals("Chairman: Pedro Lopez", text(row, R.id.chairwm_schedule));
        // Red room rows use Color.RED for both the room text and the frame.
        assertEquals(Color.RED, ((TextView) row.findViewById(R.id.place_schedule)).getCurrentTextColor());
        assertEquals(Color.RED, ((ColorDrawable) row.findViewById(R.id.framecolor).getBackground()).getColor());

        // Selecting tab 1 moves the pager directly; the other direction goes through the page
        // change listener, so the main looper is idled before the tab is read.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(2, tabs.getSelectedTabPosition());
    }

    @Test
    public void sessionsGoToTheDayTheirDateMatches() {
        openSchedule();
        // "Wednesday 9 June" matches "09 June"; "12 June" matches neither first day, so day 3.
        assertEquals(Arrays.asList("9:30-10:15", "11:00-12:00"), Schedule.getDay(1).get(0));
        assertEquals(Arrays.asList("10:00-11:00"), Schedule.getDay(2).get(0));
        // getDay(n).get(1) is the session column; the "12 June" session is the only one on day 3.
        assertEquals(Arrays.asList("Statistics"), Schedule.getDay(3).get(1));
    }

    @Test
    public void scheduleFallsBackToTheCacheThenHidesTheTabs() throws Exception {
        // With the server stopped but information and schedule cached, the first day still fills
        // and a stale-data warning appears.
        DataServer.stop();
        DataServer.cache("information.txt", INFO);
        DataServer.cache("schedule.txt", SCHEDULE);
        Schedule schedule = openSchedule();
        assertEquals(2, ((ListView) schedule.findViewById(R.id.list_wednesday)).getAdapter().getCount());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("The information is not updated"));

        // Without the cached schedule there is nothing to show, so the tabs are hidden and the
        // no-connection toast appears.
        schedule.getFileStreamPath("schedule.txt").delete();
        schedule = openSchedule();
        assertEquals(View.INVISIBLE, schedule.findViewById(R.id.tabschedule).getVisibility());
        assertEquals("Could not connect to the database.\nPlease, try later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchKeepsMatchingRowsOnceAndClearingRestoresTheDay() {
        Schedule schedule = openSchedule();
        EditText search = schedule.findViewById(R.id.searchSchW);
        ListView day1 = schedule.findViewById(R.id.list_wednesday);

        // "EPIDEMICS" is in both the session and the speech of the first row.
        search.setText("EPIDEMICS");
        // One row, not two, although the term matches twice within it.
        assertEquals(1, day1.getAdapter().getCount());
        assertEquals("Epidemics", ((ScheduleContent) day1.getAdapter().getItem(0)).getSessions());
        // "marti" matches only the chair name Laura Marti, so the search also covers the chair
        // field, regardless of case.
        search.setText("marti");
        assertEquals("Numerical analysis", ((ScheduleContent) day1.getAdapter().getItem(0)).getSessions());
        // Clearing the box restores both rows of the day.
        search.setText("");
        assertEquals(2, day1.getAdapter().getCount());
    }

    @Test
    public void calendarButtonAddsTheSessionWithItsDayAndTimes() {
        Schedule schedule = openSchedule();
        ListView day1 = schedule.findViewById(R.id.list_wednesday);
        // Row 1 is the 09 June session from 11:00 to 12:00.
        day1.getAdapter().getView(1, null, day1).findViewById(R.id.button_calendar).performClick();

        Intent chooser = shadowOf(schedule).getNextStartedActivity();
        Intent event = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, event.getData());
        // The title joins speech and speaker with " - ", and the room becomes the event location.
        assertEquals("Fluid flow - John Smith", event.getStringExtra("title"));
        assertEquals("Yellow room", event.getStringExtra("eventLocation"));
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(event.getLongExtra("beginTime", 0));
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(event.getLongExtra("endTime", 0));
        // The year is the current one from the clock; month and day come from "09 June" and the
        // hours from the row.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), begin.get(Calendar.YEAR));
        assertEquals(Calendar.JUNE, begin.get(Calendar.MONTH));
        assertEquals(9, begin.get(Calendar.DAY_OF_MONTH));
        assertEquals(11, begin.get(Calendar.HOUR_OF_DAY));
        assertEquals(12, end.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void getTimeReadsHoursAndMinutes() {
        // getTime is checked on its string alone, so the adapter is given no rows.
        ListViewAdapterSchedule adapter = new ListViewAdapterSchedule(openSchedule(), new ArrayList<ScheduleContent>());
        assertEquals(Arrays.asList(9, 30, 10, 15), adapter.getTime("9:30-10:15"));
    }

    @Test
    public void checksumIsEightHexDigitsOfTheCharacterSum() {
        assertEquals("00000083", Checksum.checksum("AB"));
        assertEquals("0001FFFE", Checksum.checksum("\uFFFF\uFFFF"));
    }
}
