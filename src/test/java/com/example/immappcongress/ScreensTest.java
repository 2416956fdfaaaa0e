/*
 * Robolectric tests that open each information screen from its home button and check what it
 * shows: the speaker list with its search and PDF links, the speakers' cache fallback, the two
 * travel tabs, the location and about texts with tappable links, and the up arrow. A fresh home
 * screen is built before each test, against the data server's standard texts.
 */
package com.example.immappcongress;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.example.immappcongress.DataServer.SPEAKERS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        DataServer.serve(DataServer.INFO, SPEAKERS, DataServer.SCHEDULE);
        DataServer.cache("number.txt", "0");
        // Each test gets its own home screen, so the started activities that follow reads belong
        // to that test only.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks the home button with this label and builds the screen that click started, after
     * checking its class.
     */
    private <T extends Activity> T open(String button, Class<T> screen) {
        DataServer.click(main, button);
        return DataServer.follow(main, screen);
    }

    /** The text shows and each of its links opens with a tap. */
    private static String linkedText(TextView view) {
        // A URLSpan looks like a link but reacts to taps only with LinkMovementMethod installed,
        // so both are checked.
        assertTrue(view.getMovementMethod() instanceof LinkMovementMethod);
        assertTrue(((Spanned) view.getText()).getSpans(0, view.length(), URLSpan.class).length > 0);
        return view.getText().toString();
    }

    @Test
    public void speakersListsTheServerSpeakersAndSearchNarrowsThem() {
        Speakers speakers = open("Speakers", Speakers.class);
        ListView list = speakers.findViewById(R.id.list_speakers);
        // SPEAKERS holds three speakers of six lines each.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        TextView timePlace = row.findViewById(R.id.time_place);
        // Time and place are joined with " - ", and the Yellow room row uses rgb(240, 200, 0).
        assertEquals("11:00 - Yellow room", timePlace.getText().toString());
        assertEquals(Color.rgb(240, 200, 0), timePlace.getCurrentTextColor());
        // The yellow row, reused for the speaker in the green room, loses its colour.
        list.getAdapter().getView(2, row, list);
        assertEquals(Color.BLACK, timePlace.getCurrentTextColor());

        // "france" is in both the origin and the speech of one speaker.
        ((EditText) speakers.findViewById(R.id.search_speakers)).setText("FRANCE");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Marie Dubois", ((PeopleCongress) list.getAdapter().getItem(0)).getNames());
    }

    @Test
    public void speakersFallBackToTheCacheThenToNothing() throws Exception {
        DataServer.stop();
        DataServer.cache("speakers.txt", SPEAKERS);
        Speakers speakers = open("Speakers", Speakers.class);
        assertEquals(3, ((ListView) speakers.findViewById(R.id.list_speakers)).getAdapter().getCount());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("The information is not updated"));

        speakers.getFileStreamPath("speakers.txt").delete();
        speakers = open("Speakers", Speakers.class);
        assertNull(((ListView) speakers.findViewById(R.id.list_speakers)).getAdapter());
        assertEquals("Could not connect to the database.\nPlease, try later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void abstractLinkOpensTheSpeakersPdf() {
        Speakers speakers = open("Speakers", Speakers.class);
        ListView list = speakers.findViewById(R.id.list_speakers);
        // Row 2 is the third speaker, whose sixth line is the PDF address that the click opens.
        TextView pdf = list.getAdapter().getView(2, null, list).findViewById(R.id.pdf);
        assertEquals("Link to the Abstract (PDF)", pdf.getText().toString());
        pdf.performClick();

        Intent view = shadowOf(speakers).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://congress.example/dubois.pdf"), view.getData());
    }

    @Test
    public void travelInformationShowsTheCityThenTheTransportTab() {
        TInf travel = open("Travel Information", TInf.class);
        TabLayout tabs = travel.findViewById(R.id.tabtravel);
        // The first page holds the city text; selecting the second tab moves the pager to the
        // transport text.
        assertEquals(2, tabs.getTabCount());
        assertTrue(linkedText(travel.findViewById(R.id.text_city)).contains("visitvalencia.com"));

        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) travel.findViewById(R.id.viewpagertravel)).getCurrentItem());
        assertTrue(linkedText(travel.findViewById(R.id.text_transport1)).startsWith("Underground:"));
    }

    @Test
    public void locationShowsTheVenueWithAMapLink() {
        Location location = open("Location", Location.class);
        assertTrue(linkedText(location.findViewById(R.id.text_location)).contains("Campus de Vera"));
    }

    @Test
    public void aboutUsShowsTheOrganizer() {
        AboutUs about = open("About Us", AboutUs.class);
        assertTrue(linkedText(about.findViewById(R.id.text_about)).contains("organizer@congress.example"));
    }

    @Test
    public void upArrowLeadsBackHome() {
        AboutUs about = open("About Us", AboutUs.class);
        // The host cannot bring a task forward, so this checks that the arrow is handled and
        // names the home screen as the one to return to.
        assertTrue(shadowOf(about).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), about.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
