package com.example.immappcongress;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part of the start: opens MainActivity under Robolectric against the server that the
 * immappcongress.server setting names, prints what the home screen shows and draws it to
 * target/main.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Toolbar: " + ((Toolbar) main.findViewById(R.id.mytoolbar)).getTitle());
        for (int id : new int[]{R.id.edition_cabecera, R.id.year_congress, R.id.dates_congress}) {
            System.out.println(((TextView) main.findViewById(id)).getText());
        }
        System.out.println("New notices: " + MainActivity.notifCount.getText()
                + (MainActivity.notifCount.isShown() ? "" : " (badge hidden)"));

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn to target/main.png");
    }
}
