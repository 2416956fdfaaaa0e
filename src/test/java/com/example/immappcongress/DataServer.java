package com.example.immappcongress;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the stand-in data server of stubs/, run on data the tests write, and the user's
 * steps from one screen to the next.
 */
final class DataServer {

    static final String INFO = "15th Edition\n2027 Congress\n9 - 11 June 2027\n"
            + "Wednesday 9 June\nThursday 10 June\nFriday 11 June\n"
            + "First notice\nSecond notice\n<b>Third</b> notice\n";

    static final String SPEAKERS = String.join("\n",
            "Ana Garcia", "Valencia, Spain", "Models of epidemics", "9:30", "Red room", "https://congress.example/garcia.pdf",
            "John Smith", "Edinburgh, United Kingdom", "Fluid flow", "11:00", "Yellow room", "https://congress.example/smith.pdf",
            "Marie Dubois", "Lyon, France", "Graph theory in France", "10:00", "Green room", "https://congress.example/dubois.pdf");

    static final String SCHEDULE = String.join("\n",
            "09 June", "9", "30", "10", "15", "Epidemics", "Models of epidemics", "Ana Garcia", "Red room", "Pedro Lopez", "Chairman",
            "09 June", "11", "00", "12", "00", "Numerical analysis", "Fluid flow", "John Smith", "Yellow room", "Laura Marti", "Chairwoman",
            "10 June", "10", "00", "11", "00", "Networks", "Graph theory in France", "Marie Dubois", "Green room", "Pedro Lopez", "Chairman",
            "12 June", "9", "00", "10", "00", "Statistics", "Bayesian inference", "Elena Navarro", "Blue room", "Marc Vidal", "Chairman");

    private static final File DATA = new File("target/server-data");
    private static Process server;

    /** Writes the data the server answers with and starts it when it is not running. */
    static void serve(String information, String speakers, String schedule) throws IOException {
        DATA.mkdirs();
        Files.write(new File(DATA, "information.txt").toPath(), information.getBytes());
        Files.write(new File(DATA, "speakers.txt").toPath(), speakers.getBytes());
        Files.write(new File(DATA, "schedule.txt").toPath(), schedule.getBytes());
        if (server != null && server.isAlive()) return;
        String java = System.getProperty("java.home") + "/bin/java";
        server = new ProcessBuilder(java, "stubs/CongressServer.java", DATA.getPath())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // The server prints one line once it listens; it ends at once when the port is taken.
        if (new BufferedReader(new InputStreamReader(server.getInputStream())).readLine() == null) {
            throw new IllegalStateException("The data server did not start: is port 9999 in use?");
        }
    }

    static void stop() throws InterruptedException {
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
    }

    /** Writes a file to the app's files folder, where the readers cache what the server sent. */
    static void cache(String name, String text) throws IOException {
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), name).toPath(), text.getBytes());
    }

    /** Clicks the view that shows the text, as a user would. */
    static void click(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, views.size());
        views.get(0).performClick();
    }

    /** Opens the screen that the activity started last, as the host would. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
