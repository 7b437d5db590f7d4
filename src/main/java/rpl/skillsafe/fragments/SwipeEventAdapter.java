/*
 * Turns swipe event items into list rows for an ArrayAdapter-backed list. For each position,
 * getView inflates swipeevent_listitem, looks up its nine views into a SwipeEventViewHolder and
 * fills them from the item at that position. Uploaded items get a green name, and the swipe method
 * is coloured red for the four denial types.
 */
package rpl.skillsafe.fragments;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rpl.skillsafe.model.SwipeEventListItem;

public class SwipeEventAdapter extends ArrayAdapter<SwipeEventListItem> {

    private ArrayList<SwipeEventListItem> items;
    private LayoutInflater inflater;
    private Context context = null;

    public SwipeEventAdapter(Context context, int resource, List<SwipeEventListItem> items) {

        super(context, resource, items);
        this.context = context;
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException during construction. The same list is handed to the superclass, so
        // positions index both alike.
        this.items = (ArrayList<SwipeEventListItem>) items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(LayoutIds.swipeevent_listitem, null);
        SwipeEventViewHolder holder = new SwipeEventViewHolder();
        holder.nameView = (TextView) view.findViewById(ViewIds.tvName);
        holder.sentinelNoView = (TextView) view.findViewById(ViewIds.tvSentinelNo);
        holder.cardImageView = (ImageView) view.findViewById(ViewIds.imgCardFrontSmall);
        holder.swipeTimeView = (TextView) view.findViewById(ViewIds.tvSwipeTime);
        holder.swipeMethodView = (TextView) view.findViewById(ViewIds.tvSwipeMethod);
        holder.projectView = (TextView) view.findViewById(ViewIds.tvProject);
        holder.siteView = (TextView) view.findViewById(ViewIds.tvSite);
        holder.competenceView = (TextView) view.findViewById(ViewIds.tvCompetence);
        holder.sponsorView = (TextView) view.findViewById(ViewIds.tvSponsor);

        // The tag holds the holder only until a non-null item is found. For such an item it is
        // replaced by the item itself, so code that reads the tag of a filled row gets a
        // SwipeEventListItem.
        view.setTag(holder);
        SwipeEventListItem currentItem = items.get(position);
        if (currentItem != null) {

            holder.nameView.setText(currentItem.Name);
            // Colours are only ever set on these freshly inflated views, so an item that has not
            // been uploaded keeps the layout's default name colour.
            if (currentItem.UploadedToServer) holder.nameView.setTextColor(Color.GREEN);


            holder.sentinelNoView.setText(currentItem.SentinelNo);
            if (currentItem.CardRender != null) holder.cardImageView.setImageBitmap(currentItem.CardRender);

            holder.swipeTimeView.setText(currentItem.getSwipeTime());

            holder.swipeMethodView.setText(currentItem.SwipeType);
            // Matching is exact and case-sensitive against four strings; a null SwipeType throws
            // here.
            if (currentItem.SwipeType.equals("Access Denied") || currentItem.SwipeType.equals("Access Denied - Site") || currentItem.SwipeType.equals("Visitor Access Denied") || currentItem.SwipeType.equals("Visitor Access Denied - Site")) {
                holder.swipeMethodView.setTextColor(Color.RED);
            }

            holder.projectView.setText(currentItem.ProjectName);
            holder.siteView.setText(currentItem.SiteName);
            holder.competenceView.setText(currentItem.CompetenceName);
            holder.sponsorView.setText(currentItem.SponsorName);


            view.setTag(currentItem);
        }
        return view;
    }
}
