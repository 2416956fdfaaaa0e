/*
 * Builds a static About screen. The app theme is applied first. The layout's toolbar then becomes
 * the action bar, with a fixed title and a tinted up arrow. Finally a fixed HTML text, naming the
 * organizing committee and holding a mail link, is rendered into one TextView that reacts to link
 * taps. The same toolbar steps recur in each information screen, so a change here usually belongs
 * in all of them.
 */
package com.example.immappcongress;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Who runs the congress, and how to reach the organizer.
 */
public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme goes in before super.onCreate and setContentView so that the inflated layout
        // and toolbar are styled by it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.mytoolbar);
        setSupportActionBar(myToolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("About Us");
        // The toolbar only holds the up arrow drawable once setDisplayHomeAsUpEnabled(true) has
        // run, so it is read after that call; SRC_ATOP recolours the arrow's visible pixels and
        // keeps its shape.
        Drawable upArrow = myToolbar.getNavigationIcon();
        upArrow.setColorFilter(getResources().getColor(R.color.colorBlanco), PorterDuff.Mode.SRC_ATOP);
        myToolbar.setTitleTextAppearance(this, R.style.CustomText);

        String text = "The IMM congress is run by its organizing committee at the Universitat Polit&egrave;cnica de Val&egrave;ncia, " +
                "which prepares the programme, the speakers and the venue.<br/><br/>" +
                "For any question, write to the organizer: <a href=\"mailto:organizer@congress.example\">organizer@congress.example</a>";
        TextView t = (TextView) findViewById(R.id.text_about);

        // Html.fromHtml turns the br tags into line breaks, the entities into their characters and
        // the anchor into a URLSpan, which the screen test looks for.
        t.setText(Html.fromHtml(text));
        t.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
