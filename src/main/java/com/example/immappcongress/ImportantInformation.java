/*
 * Shows stored information entries as a scrolling list: onCreate reads information.txt through
 * MainActivity.readInf and adds one HTML-formatted TextView per entry, plus a grey divider, to a
 * LinearLayout. It walks the list from its last index down to 6, so entries 0 to 5 are never
 * shown. MainActivity.getN_notification gives a count x, and entries above index x+5 are drawn in
 * red. A null list shows only an error toast. When MainActivity.getON_OFF() is false, the same
 * list is shown followed by a toast saying it is not updated.
 */
package com.example.immappcongress;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * Everything is built once in onCreate; the activity keeps no fields of its own.
 */
public class ImportantInformation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // The theme is applied before super.onCreate and setContentView, so the inflated views use
        // it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.important_information);

        Toolbar myToolbar = findViewById(R.id.mytoolbar);
        setSupportActionBar(myToolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);  // Allows it to click the back  button
        ab.setTitle("Important Information");

        // Color and font of the toolbar
        Drawable upArrow = myToolbar.getNavigationIcon();
        // The navigation icon is the one created by setDisplayHomeAsUpEnabled, so it exists only
        // after that call; tinting it with the white colour keeps it visible on the toolbar.
        upArrow.setColorFilter(getResources().getColor(R.color.colorBlanco), PorterDuff.Mode.SRC_ATOP);
        myToolbar.setTitleTextAppearance(this,R.style.CustomText);

        // File and array load
        View linearLayout = findViewById(R.id.linear_information);
        // The file is read from the app's private files directory, where it is expected to have
        // been written before this screen opens.
        File infoFile = new File(getFilesDir(),"information.txt");
        // A null result means nothing could be loaded and selects the error branch below.
        ArrayList<String> informationArray = MainActivity.readInf(infoFile);
        // x is the number of entries to highlight; with 10 entries and x=2, indices 9 and 8 are
        // red and 7 and 6 are black.
        int x = MainActivity.getN_notification();

        // Show the loaded information, or an error if there is none
        if(informationArray == null) {
            // Error Condition
            Context context = getApplicationContext();
            // Nothing is added to the layout in this branch, so the screen stays empty apart from
            // the toolbar.
            CharSequence text = "Could not connect to the database. \nPlease, try later.";
            int duration = Toast.LENGTH_LONG;

            Toast toast = Toast.makeText(context, text, duration);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();

        }else if(!MainActivity.getON_OFF()){
            // The information will show but will not be updated (No internet connection)
            for(int i= (informationArray.size()-1); i> (5); i--){
                // Entries are added from the highest index downward, so the last entry in the file
                // appears at the top of the screen.
                TextView valueTV = new TextView(this);

                // Html.fromHtml renders tags stored in the entry text, so the file may contain
                // markup as well as plain text.
                Spanned html = Html.fromHtml(informationArray.get(i));
                valueTV.setText(html);

                valueTV.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                // The base size 18 is reduced to 14 at exactly 1.5 density and to 16 for densities
                // above 1.5 up to 2.0; any other density keeps 18.
                valueTV.setTextSize(18);

                if(getResources().getDisplayMetrics().density == 1.5f){
                    valueTV.setTextSize(14);
                }
                if(getResources().getDisplayMetrics().density > 1.5f && getResources().getDisplayMetrics().density <= 2.0f){
                    valueTV.setTextSize(16);
                }

                // Indices above x+5 are the top x shown entries, because display starts at the end
                // of the list and index 5 is the last skipped one.
                if(i > (x + 5)){
                    valueTV.setTextColor(getResources().getColor(R.color.colorRojo));
                }else{
                    valueTV.setTextColor(getResources().getColor(R.color.colorNegro));
                }

                ((LinearLayout) linearLayout).addView(valueTV);

                // A separate empty View acts as the divider under each entry, 5 pixels high, or 2
                // at 1.5 density.
                View v = new View(this);

                v.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 5));

                // Correction for lower resolutions
                if(getResources().getDisplayMetrics().density == 1.5f){
                    v.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 2));
                }

                // The divider colour is parsed on every pass; it is the same grey for all entries.
                v.setBackgroundColor(Color.parseColor("#d9d9d9"));

                ((LinearLayout) linearLayout).addView(v);
            }
            // The warning is shown after the list is built, so the stale entries stay readable
            // beneath it.
            Context context = getApplicationContext();
            CharSequence text = "Could not connect to the database. \nThe information is not updated. \nPlease, try later.";
            int duration = Toast.LENGTH_LONG;

            Toast toast = Toast.makeText(context, text, duration);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();

        }else{
            // The information will be updated (The last version)
            for(int i= (informationArray.size()-1); i> 5; i--) {
                // Identical to the offline branch except that no warning toast follows, so changes
                // to row layout must be made in both loops.
                TextView valueTV = new TextView(this);

                Spanned html = Html.fromHtml(informationArray.get(i));
                valueTV.setText(html);

                valueTV.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                valueTV.setTextSize(18);

                if(getResources().getDisplayMetrics().density==1.5f){
                    valueTV.setTextSize(14);
                }
                if(getResources().getDisplayMetrics().density > 1.5f && getResources().getDisplayMetrics().density <= 2.0f){
                    valueTV.setTextSize(16);
                }

                // Same rule as in the offline branch: only the entries above index x+5 are
                // highlighted in red.
                if(i > (x+5)){
                    valueTV.setTextColor(getResources().getColor(R.color.colorRojo));
                }else{
                    valueTV.setTextColor(getResources().getColor(R.color.colorNegro));
                }

                ((LinearLayout) linearLayout).addView(valueTV);

                View v = new View(this);

                v.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 5));

                if(getResources().getDisplayMetrics().density == 1.5f){
                    v.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 2));
                }

                v.setBackgroundColor(Color.parseColor("#d9d9d9"));

                ((LinearLayout) linearLayout).addView(v);
            }
        }
    }
}
