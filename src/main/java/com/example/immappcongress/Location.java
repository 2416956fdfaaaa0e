/*
 * Shows the congress venue the same way as the other information screens: a themed toolbar with a
 * fixed title and tinted up arrow, then a fixed HTML address with a bold venue name and a map
 * anchor, parsed into spans in one TextView. Tapping the anchor opens it through the link movement
 * method installed last.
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
 * The congress venue, with a link that opens it on a map.
 */
public class Location extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate so the theme is in force when the layout inflates.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.mytoolbar);
        setSupportActionBar(myToolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Location");
        // Read only after the up button is enabled, since that is when the toolbar gets the arrow
        // drawable to tint.
        Drawable upArrow = myToolbar.getNavigationIcon();
        upArrow.setColorFilter(getResources().getColor(R.color.colorBlanco), PorterDuff.Mode.SRC_ATOP);
        myToolbar.setTitleTextAppearance(this, R.style.CustomText);

        String text = "The congress takes place at the <b>Universitat Polit&egrave;cnica de Val&egrave;ncia</b>, Campus de Vera, " +
                "Cam&iacute; de Vera s/n, 46022 Valencia.<br/><br/>" +
                "See it on the map: <a href=\"https://www.openstreetmap.org/search?query=Universitat+Polit%C3%A8cnica+de+Val%C3%A8ncia+Campus+de+Vera\">Campus de Vera</a>";
        TextView t = (TextView) findViewById(R.id.text_location);

        t.setText(Html.fromHtml(text));
        // A URLSpan is drawn as a link but ignores taps unless this movement method is installed;
        // the screen test asserts both.
        t.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
