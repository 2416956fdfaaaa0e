/*
 * Feeds speaker rows to a ListView: getView fills a recycled row from speakersList, colours the
 * time and place text by room name, and makes an underlined abstract link open its URL. The
 * constructor keeps the caller's list as the shown list and copies it into arraylist, which filter
 * uses as the source to rebuild the shown list for a search text before asking for a redraw.
 */
package com.example.immappcongress;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListViewAdapterSpeakers extends BaseAdapter {
    LayoutInflater inflater;
    Context mContext;
    /**
     * Held by reference, so filter changes the caller's list; getCount, getItem and getView read
     * from it.
     */
    private List<PeopleCongress> speakersList = null;
    /**
     * Full copy taken at construction; filter always starts from this copy, so earlier filters do
     * not narrow later ones.
     */
    private ArrayList<PeopleCongress> arraylist;


    public ListViewAdapterSpeakers(Context context, List<PeopleCongress> speakersList) {
        mContext = context;
        this.speakersList = speakersList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<PeopleCongress>();
        this.arraylist.addAll(speakersList);
    }

    /**
     * Holds the row's TextViews on the row view through setTag, so recycled rows skip
     * findViewById.
     */
    public class ViewHolder {
        TextView names;
        TextView origin;
        TextView speeches;
        TextView times;
        TextView pdfs;
    }

    @Override
    public int getCount() {
        return speakersList.size();
    }

    @Override
    public PeopleCongress getItem(int position) {

        return speakersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A null view means no row is available for recycling, so a new one is inflated and its
        // holder stored.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.listview_item_speakers, null);
            // Locate the TextViews in listview_item_speakers.xml
            holder.names = (TextView) view.findViewById(R.id.name_speaker);
            holder.origin = (TextView) view.findViewById(R.id.origin_speaker);
            holder.speeches = (TextView) view.findViewById(R.id.title_speech);
            holder.times = (TextView) view.findViewById(R.id.time_place);
            holder.pdfs = (TextView) view.findViewById(R.id.pdf);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set the results into TextViews
        holder.names.setText(speakersList.get(position).getNames());
        holder.origin.setText(speakersList.get(position).getOrigin());
        holder.speeches.setText(speakersList.get(position).getSpeeches());
        holder.times.setText(speakersList.get(position).getTimes());

        // Color of the time and place by room
        holder.times.setTextColor(Color.BLACK);
        // Matching looks anywhere in the time text and is case-sensitive; Red is checked after
        // Yellow, so text containing both ends up red.
        if(speakersList.get(position).getTimes().contains("Yellow")){
            TextView t = view.findViewById(R.id.time_place);
            t.setTextColor(Color.rgb(240, 200, 0));
        }
       if(speakersList.get(position).getTimes().contains("Red")){
            TextView t = view.findViewById(R.id.time_place);
            t.setTextColor(Color.RED);
       }

        //PDF speakers
        holder.pdfs.setText("Link to the Abstract (PDF)");
        holder.pdfs.setTextColor(Color.rgb(148, 148, 148));
        holder.pdfs.setPaintFlags(holder.pdfs.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        //PDF opener
        holder.pdfs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
                // The stored value is parsed as a URI as is, so it must be a full address a
                // browser can open.
                String pdf = speakersList.get(position).getPdfs();

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdf));
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Chrome is tried first by package name; if it cannot handle the intent,
                // startActivity throws ActivityNotFoundException and the catch clears the package
                // so any matching app can open it.
                intent.setPackage("com.android.chrome");
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // Chrome browser presumably not installed so allow user to choose instead
                    intent.setPackage(null);
                    mContext.startActivity(intent);
                }
            }
        });
        return view;
    }

    // Filter
    public void filter(String charText) {
        // Lowercasing the query and fields with the default locale makes matching ignore case.
        charText = charText.toLowerCase(Locale.getDefault());
        speakersList.clear();
        // An empty query restores every speaker in the original order.
        if (charText.length() == 0) {
            speakersList.addAll(arraylist);
        }
        else
        {
            // Names, origin and speech title are searched, not times; the else-if chain adds each
            // speaker at most once.
            for (PeopleCongress sp : arraylist)
            {
                if (sp.getNames().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    speakersList.add(sp);
                }
                else if (sp.getOrigin().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    speakersList.add(sp);
                }
                else if (sp.getSpeeches().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    speakersList.add(sp);
                }
            }
        }
        // Tells the ListView that the list contents changed, so the rows are redrawn.
        notifyDataSetChanged();
    }
}
