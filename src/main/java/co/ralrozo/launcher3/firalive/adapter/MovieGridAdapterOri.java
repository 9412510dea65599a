/*
 * Builds the same movie poster-and-title grid for an AdapterView on top of BaseAdapter, using a
 * single list. getView reuses the recycled convertView when one is given and inflates the grid
 * item layout only otherwise. It then looks up the poster and title views again on every call.
 * addItem and clearData change the list and call notifyDataSetChanged.
 */
package co.ralrozo.launcher3.firalive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.ralrozo.launcher3.R;
import co.ralrozo.launcher3.firalive.model.FiraMovieData;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MovieGridAdapterOri extends BaseAdapter {
    private final Context mContext;
    /**
     * With the list constructor this is the caller's list object, so addItem and clearData change
     * it for the caller too.
     */
    private final ArrayList<FiraMovieData> mArrayItemList;

    public MovieGridAdapterOri(Context context) {
        mContext = context;
        mArrayItemList = new ArrayList<FiraMovieData>(0);
    }

    public MovieGridAdapterOri(Context context, ArrayList<FiraMovieData> list) {
        mContext = context;
        mArrayItemList = list;
    }

    @Override
    public int getCount() {
        return mArrayItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so an item's id changes when earlier items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_layout_movie_v2_grid_item, parent, false);
        }

        // Get the data item for this position
        FiraMovieData dataModel = mArrayItemList.get(position);

        // Lookup view for data population
        ImageView posterView = (ImageView) convertView.findViewById(R.id.poster);
        //Loading image from below url into imageView

        String picUrl = dataModel.getImage();
        // An empty URL skips the image load and clears the poster of a recycled view.
        if (picUrl.length()>0){
            // Picasso loads asynchronously into the reused poster view.
            Picasso.with(mContext).load(picUrl).into(posterView);
        } else {
            Picasso.with(mContext).cancelRequest(posterView);
            posterView.setImageDrawable(null);
        }

        TextView textView = (TextView)convertView.findViewById(R.id.title);
        // Sets the title as plain text, without the HTML parsing done in MovieGridAdapter.
        textView.setText(dataModel.getTitle());

        // Return the completed view to render on screen
        return convertView;
    }

    public void addItem(FiraMovieData item){
        mArrayItemList.add(item);
        notifyDataSetChanged();
    }

    public void clearData() {
        mArrayItemList.clear();
        notifyDataSetChanged();
    }
}
