/*
 * Builds the speaker list. MainActivity.readSpe returns the data as five parallel columns: from
 * the server, from the cached speakers.txt (as the tests show), or null when neither is available.
 * Each row index becomes one PeopleCongress in arraylist, which backs ListViewAdapterSpeakers. A
 * text watcher on the search box lower-cases each edit and hands it to the adapter's filter. With
 * no data at all, the screen stops after a toast and the list keeps no adapter.
 */
package com.example.immappcongress;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the speakers read from the server or speakers.txt, with a search box that filters the
 * list as the user types.
 */
public class Speakers extends AppCompatActivity {

    /**
     * Found in onCreate only after the data read succeeds, so it is left without an adapter when
     * the read gives null.
     */
    ListView list;
    EditText editsearch;
    ListViewAdapterSpeakers adapter;
    /**
     * Every speaker read at start-up, in file order; the adapter is built on this list and the
     * search narrows what the adapter shows.
     */
    ArrayList<PeopleCongress> arraylist = new ArrayList<PeopleCongress>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speakers);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.mytoolbar);
        setSupportActionBar(myToolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Speakers");
        Drawable upArrow = myToolbar.getNavigationIcon();
        upArrow.setColorFilter(getResources().getColor(R.color.colorBlanco), PorterDuff.Mode.SRC_ATOP);
        myToolbar.setTitleTextAppearance(this, R.style.CustomText);

        // Columns: names, origin, speech, "time - place" and PDF address; a row is the same index
        // in each.
        ArrayList<ArrayList<String>> speakers = MainActivity.readSpe(new File(getFilesDir(), "speakers.txt"));

        Context context = getApplicationContext();
        // Null means neither the server nor a cached file gave data; returning here leaves the
        // list without an adapter, which the fallback test checks.
        if (speakers == null) {
            Toast toast = Toast.makeText(context, "Could not connect to the database.\nPlease, try later.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        // Data came through but not from the server, as when the tests stop it and leave a cached
        // speakers.txt, so the list is still shown, with a warning that it may be stale.
        if (!MainActivity.getON_OFF()) {
            Toast toast = Toast.makeText(context, "Could not connect to the database. \nThe information is not updated. \nPlease, try later.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        // Column 0 sets the row count, so each other column must hold at least as many entries or
        // get throws IndexOutOfBoundsException. The test data's eighteen lines give three rows,
        // and row i also passes i as the last argument.
        for (int i = 0; i < speakers.get(0).size(); i++) {
            arraylist.add(new PeopleCongress(speakers.get(0).get(i), speakers.get(1).get(i), speakers.get(2).get(i),
                    speakers.get(3).get(i), speakers.get(4).get(i), i));
        }

        list = (ListView) findViewById(R.id.list_speakers);
        adapter = new ListViewAdapterSpeakers(this, arraylist);
        list.setAdapter(adapter);

        editsearch = (EditText) findViewById(R.id.search_speakers);
        editsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // Lower-casing with the default locale before filtering makes the search
                // case-insensitive, so "FRANCE" finds the speaker whose origin and speech contain
                // France; an empty box sends "" to the filter.
                String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                adapter.filter(text);
            }

            // Only the finished text is needed, so the other two callbacks stay empty.
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
        });
    }
}
