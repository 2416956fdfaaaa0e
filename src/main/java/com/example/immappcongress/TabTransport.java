/*
 * Shows three fixed HTML paragraphs on getting from the airport into the city: underground and bus
 * lines, taxis, and a tourist transport card. Each one is parsed with Html.fromHtml and given
 * LinkMovementMethod so its link can be tapped.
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

public class TabTransport extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // All three text views must exist in the transport layout, because each is used without a
        // null check.
        View view = inflater.inflate(R.layout.transport, container, false);
        TextView t1 = (TextView) view.findViewById(R.id.text_transport1);
        TextView t2 = (TextView) view.findViewById(R.id.text_transport2);
        TextView t3 = (TextView) view.findViewById(R.id.text_transport3);

        // The newline characters in the string have no visible effect once parsed as HTML. Line
        // breaks come only from the br tags.
        String s1 = "<b>Underground:</b> Line 3 (Rafelbunyol-Aeroport) and Line 5 (Aeroport-Marítim Serreria).<br/>\n" +
                "<b>City bus line:</b> Line 150 (Valencia-Airport).<br/><br/>\n" +
                "One-way underground ticket is about 2€, while you must pay about 1.50€ for one-way bus ticket.<br/><br/>\n" +
                "For more information, visit: <a href=\"http://www.aena.es/en/valencia-airport/public-transport.html\">www.aena.es</a>.";

        String s2 = "The <b>taxi service</b> is run by city taxis from Valencia airport to Valencia city." +
                "The taxi fare lies between 15-20€ depending on the journey.<br/><br/>" +
               "For more information, visit: <a href=\"http://www.aena.es/en/valencia-airport/taxi.html\">www.aena.es</a>.";

        String s3 = "Another option is <b>“Valencia Tourist Card”</b> that combines travel pass offering free urban public transport in zones A and B (airport included) " +
                "and discounts for museums, activities, shops and restaurants.<br/><br/>" +
                "For more information, visit: <a href=\"https://www.visitvalencia.com/shop/valencia-tourist-card/valencia-tourist-card\">www.visitvalencia.com</a>.";

        // Each view gets its own parsed text and movement method. A view without
        // LinkMovementMethod would show its link but not open it on tap.
        t1.setText(Html.fromHtml(s1));
        t1.setMovementMethod(LinkMovementMethod.getInstance());
        t2.setText(Html.fromHtml(s2));
        t2.setMovementMethod(LinkMovementMethod.getInstance());
        t3.setText(Html.fromHtml(s3));
        t3.setMovementMethod(LinkMovementMethod.getInstance());


        return view;
    }


}
