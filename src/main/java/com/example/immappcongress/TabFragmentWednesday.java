/*
 * Fills the first day's schedule list from Schedule's static per-day tables and narrows the list
 * as the user types in a search box. The pager creates this fragment for position 0, and it reads
 * Schedule.getDay(1) while building its view, so Schedule must have loaded the data first.
 */
package com.example.immappcongress;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Locale;

public class TabFragmentWednesday extends Fragment {

    ListView listSche;
    EditText editsearchW;
    ListViewAdapterSchedule adapterSche;
    /**
     * Created once per fragment instance; onCreateView empties it before filling it, so a view
     * rebuilt in the same instance shows each row once.
     */
    ArrayList<ScheduleContent> arraylistSche = new ArrayList<ScheduleContent>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tab_wednesday, container, false);


        // Column lists 0 to 5 for this day. Column 0's size sets the row count, so every other
        // column needs at least that many entries.
        final ArrayList<ArrayList<String>> day1Array = Schedule.getDay(1);

        listSche = (ListView) view.findViewById(R.id.list_wednesday);

        arraylistSche.clear();
        for(int i=0;i< day1Array.get(0).size();i++) {
            // Arguments follow columns 0 to 5 in the same order as the ScheduleContent
            // constructor's parameters.
            ScheduleContent sp = new ScheduleContent(day1Array.get(0).get(i),day1Array.get(1).get(i),day1Array.get(2).get(i),
                    day1Array.get(3).get(i),day1Array.get(4).get(i), day1Array.get(5).get(i));
            arraylistSche.add(sp);
        }


        adapterSche = new ListViewAdapterSchedule(view.getContext(), arraylistSche);
        listSche.setAdapter(adapterSche);

        editsearchW = (EditText) view.findViewById(R.id.searchSchW);
        editsearchW.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // After each edit, the whole query is lowercased in the default locale and passed
                // to the adapter's filterSche.
                String text = editsearchW.getText().toString().toLowerCase(Locale.getDefault());
                adapterSche.filterSche(text);


            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }
        });

        return view;
    }
}
