/*
 * Shows two fixed HTML snippets, one about the city and one about nearby accommodation, each in
 * its own text view with tappable links.
 */
package com.example.immappcongress;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TabCity extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.city_accomodation, container, false);
        String city, accom;
        // The text holds HTML line breaks and an anchor tag, so it goes through Html.fromHtml
        // rather than being set as plain text.
        city = "Valencia offers a combination of avant-garde style, culture and mediterranean spirit, bound to captivate any visitor. There are thousands of things to discover." +
                "<br/><br/>For more information visit: <a href=\"https://www.visitvalencia.com/\">www.visitvalencia.com</a>";
        accom = "A good webpage if you are looking for a hotel near the UPV: <a href=\"http://www.bedandbreakfasts.es/propertysearch.asp?location=Universidad+Polit%C3%A9cnica+de+Valencia+-+Campus+de+Vera\">Bed & Breakfast</a>";
        TextView t = (TextView) view.findViewById(R.id.text_city);
        TextView t2 = (TextView) view.findViewById(R.id.text_acco);

        t.setText(Html.fromHtml(city));
        // LinkMovementMethod makes the anchor spans respond to taps. Without it the link is drawn
        // but does nothing when touched.
        t.setMovementMethod(LinkMovementMethod.getInstance());
        t2.setText(Html.fromHtml(accom));
        t2.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }
}
