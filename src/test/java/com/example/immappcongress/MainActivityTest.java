/*
 * Robolectric tests of the home screen against a local data server on port 9999. Each test starts
 * from the server's three files and a seen-notice count, then opens MainActivity. The tests check
 * the header text, the files the screen caches, the toasts shown when the server or cache is
 * missing, the notice badge and the mail choosers. One test stops that server and answers on the
 * port itself, to check that the readers close their connection and give up on a server that never
 * answers.
 */
package com.example.immappcongress;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.FutureTask;

import static com.example.immappcongress.DataServer.INFO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts with the server answering these texts;
        // number.txt "2" marks the first two of the three notices as seen.
        DataServer.serve(INFO, DataServer.SPEAKERS, DataServer.SCHEDULE);
        DataServer.cache("number.txt", "2");
    }

    /**
     * setup() runs the activity through create, start and resume, so the server read and layout
     * are done when this returns.
     */
    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static Menu menu(MainActivity main) {
        return ((Toolbar) main.findViewById(R.id.mytoolbar)).getMenu();
    }

    /**
     * The first three lines of INFO fill the header, and the whole answer is written unchanged to
     * information.txt; no toast appears when the server answered.
     */
    @Test
    public void homeShowsTheServerInformationAndCachesIt() throws Exception {
        MainActivity main = open();

        assertEquals("IMM", ((Toolbar) main.findViewById(R.id.mytoolbar)).getTitle());
        assertEquals("15th Edition", text(main, R.id.edition_cabecera));
        assertEquals("2027 Congress", text(main, R.id.year_congress));
        assertEquals("9 - 11 June 2027", text(main, R.id.dates_congress));
        assertEquals(INFO, new String(Files.readAllBytes(new File(main.getFilesDir(), "information.txt").toPath())));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void homeFallsBackToTheCacheThenToTheYear() throws Exception {
        // Stopping the server and caching an older edition makes the cached text distinguishable
        // from the server's.
        DataServer.stop();
        DataServer.cache("information.txt", INFO.replace("15th", "14th"));
        MainActivity main = open();
        assertEquals("14th Edition", text(main, R.id.edition_cabecera));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("The information is not updated"));

        // With the cache gone too, the edition is empty and the year line falls back to the
        // current year followed by " Congress".
        new File(main.getFilesDir(), "information.txt").delete();
        main = open();
        assertEquals("", text(main, R.id.edition_cabecera));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + " Congress", text(main, R.id.year_congress));
        assertEquals("Could not connect to the database.\nPlease, try later.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Takes one connection on the data server's port and answers it, or stays silent when answer
     * is null; the task tells whether the app then closed the connection.
     */
    private static FutureTask<Boolean> answerOnce(byte[] answer) throws Exception {
        // The port is bound here on the calling thread, so it is already listening when the app
        // connects; the shared data server must be stopped first or this bind fails.
        ServerSocket server = new ServerSocket(9999);
        FutureTask<Boolean> closed = new FutureTask<>(() -> {
            // Try-with-resources closes both sockets however the task ends, freeing the port for
            // the next call.
            try (ServerSocket s = server; Socket socket = s.accept()) {
                if (answer != null) {
                    // The answer goes out as one serialized byte array through ObjectOutputStream.
                    ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
                    out.writeObject(answer);
                    out.flush();
                }
                // Reading to end of stream yields true once the app closes its side; 8 seconds
                // with no data gives the timeout and false. Any other IOException fails the task,
                // so get throws.
                socket.setSoTimeout(8000);
                InputStream in = socket.getInputStream();
                while (in.read() != -1) {
                }
                return true;
            } catch (SocketTimeoutException e) {
                return false;
            }
        });
        // Runs on its own thread because accept blocks until the app connects.
        new Thread(closed).start();
        return closed;
    }

    @Test
    public void readersCloseTheirConnectionAndGiveUpOnASilentServer() throws Exception {
        DataServer.stop();
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // readSpe and readSch take their answer from the port rather than from the file passed in,
        // so the first column starts with the first speaker and the first date.
        FutureTask<Boolean> closed = answerOnce(DataServer.SPEAKERS.getBytes());
        assertEquals("Ana Garcia", MainActivity.readSpe(new File(files, "speakers.txt")).get(0).get(0));
        assertTrue(closed.get());
        closed = answerOnce(DataServer.SCHEDULE.getBytes());
        assertEquals("09 June", MainActivity.readSch(new File(files, "schedule.txt")).get(0).get(0));
        assertTrue(closed.get());

        // The server takes the request and never answers: the home screen shows the cache once
        // the read times out.
        DataServer.cache("information.txt", INFO.replace("15th", "14th"));
        closed = answerOnce(null);
        // The 6-second limit is below the socket's 8-second timeout, so this passes only if the
        // app gives up its own read first, and closed then shows that it also closed the
        // connection.
        long start = System.currentTimeMillis();
        MainActivity main = open();
        assertTrue(System.currentTimeMillis() - start < 6000);
        assertEquals("14th Edition", text(main, R.id.edition_cabecera));
        assertTrue(closed.get());
    }

    @Test
    public void badgeCountsTheUnseenNoticesAndHidesAtZero() throws Exception {
        MainActivity main = open();
        // Three notices in INFO and two seen in number.txt give a badge of 3 - 2 = 1.
        assertEquals("1", MainActivity.notifCount.getText().toString());
        assertTrue(menu(main).findItem(R.id.badge).isVisible());

        // With all three counted as seen, 3 - 3 = 0 and the badge hides.
        DataServer.cache("number.txt", "3");
        assertFalse(menu(open()).findItem(R.id.badge).isVisible());
    }

    @Test
    public void importantInformationSavesTheSeenCountAndListsNewestFirst() throws Exception {
        MainActivity main = open();
        // Opening the notices stores the total, 3, as seen and starts ImportantInformation.
        assertTrue(menu(main).performIdentifierAction(R.id.action_info, 0));
        assertEquals("3", new String(Files.readAllBytes(new File(main.getFilesDir(), "number.txt").toPath())));

        ImportantInformation info = DataServer.follow(main, ImportantInformation.class);
        LinearLayout list = info.findViewById(R.id.linear_information);
        // Three notices, each followed by its divider; the one not yet seen is red.
        assertEquals(6, list.getChildCount());
        // Index 0 is the last notice line of INFO with its bold markup dropped; index 2 skips the
        // first divider.
        TextView newest = (TextView) list.getChildAt(0);
        assertEquals("Third notice", newest.getText().toString());
        assertEquals(info.getResources().getColor(R.color.colorRojo), newest.getCurrentTextColor());
        TextView seen = (TextView) list.getChildAt(2);
        assertEquals("Second notice", seen.getText().toString());
        assertEquals(Color.BLACK, seen.getCurrentTextColor());
    }

    @Test
    public void emailAndConfirmMealOpenChoosersForTheOrganizer() {
        MainActivity main = open();
        // The menu item and the Confirm meal button each start one chooser, taken here in the
        // order they were started.
        assertTrue(menu(main).performIdentifierAction(R.id.action_email, 0));
        Intent email = shadowOf(main).getNextStartedActivity();
        DataServer.click(main, "Confirm meal");
        Intent meal = shadowOf(main).getNextStartedActivity();

        for (Intent chooser : new Intent[]{email, meal}) {
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertArrayEquals(new String[]{"organizer@congress.example"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        }
        // Only the meal chooser carries a subject and body; the plain email leaves the subject
        // empty.
        assertEquals("", email.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_SUBJECT));
        Intent confirm = meal.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Confirm Meal", confirm.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(confirm.getStringExtra(Intent.EXTRA_TEXT).startsWith("I send this message to confirm my attendance"));
    }
}
