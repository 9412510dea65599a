/*
 * Shows movies as a grid of poster-and-title cells and reports a tapped cell through
 * OnItemClickListener. The visible list mArrayItemList drives the item count, binding and clicks.
 * updateDataSet also keeps a full copy in mAllItemList, so showAllItem can switch between the
 * first six movies and all of them. addItem and clearData change only the visible list.
 */
package co.ralrozo.launcher3.firalive.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.ralrozo.launcher3.R;
import co.ralrozo.launcher3.firalive.model.FiraMovieData;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MovieGridAdapter extends RecyclerView.Adapter<MovieGridAdapter.ViewHolder>  {
    private final Context mContext;
    /**
     * Visible items. With the two-argument constructor this is the caller's own list object, so
     * updateDataSet and clearData also empty it for the caller.
     */
    private final ArrayList<FiraMovieData> mArrayItemList;
    /**
     * Full set from the last updateDataSet. addItem does not add to it.
     */
    private ArrayList<FiraMovieData> mAllItemList;
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener{
        void onItemClick(FiraMovieData item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mPoster;
        TextView mTitle;

        public ViewHolder(View itemView) {
            super(itemView);

            this.mPoster = (ImageView)itemView.findViewById(R.id.poster);
            this.mTitle = (TextView)itemView.findViewById(R.id.title);
            // A TextView must be selected for marquee ellipsizing to scroll.
            this.mTitle.setSelected(true);
        }

    }


    public MovieGridAdapter(Context context) {
        mContext = context;
        mArrayItemList = new ArrayList<FiraMovieData>(0);
        mAllItemList = new ArrayList<FiraMovieData>(0);
    }

    public MovieGridAdapter(Context context, ArrayList<FiraMovieData> list) {
        mContext = context;
        mArrayItemList = list;
        mAllItemList = new ArrayList<FiraMovieData>(0);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_movie_v2_grid_item, parent, false);
        final ViewHolder views = new ViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null && views.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // Uses the holder's current adapter position, not the position it was bound
                    // at, so the item stays correct after inserts or removals. Until the layout
                    // after a change the position is unknown, and the tap is ignored.
                    FiraMovieData itemModel = mArrayItemList.get(views.getAdapterPosition());
                    mListener.onItemClick(itemModel);
                }
            }
        });
        return views;

    }



    @Override
    public int getItemCount() {
        return mArrayItemList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FiraMovieData dataModel = mArrayItemList.get(position);

        //Loading image from below url into imageView
        String picUrl = dataModel.getImage();
        // getImage must be non-null. An empty URL skips the Picasso load and clears the poster of
        // a recycled holder.
        if (picUrl.length()>0){
            Picasso.with(mContext).load(picUrl).into(holder.mPoster);
        } else {
            Picasso.with(mContext).cancelRequest(holder.mPoster);
            holder.mPoster.setImageDrawable(null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Titles may carry HTML, which is parsed the same way on both API branches except for
            // the legacy flag.
            holder.mTitle.setText(Html.fromHtml(dataModel.getTitle(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.mTitle.setText(Html.fromHtml(dataModel.getTitle()));
        }
    }

    /**
     * Appends to the visible list only. A later showAllItem(false) can trim the new item, and
     * showAllItem(true) does not know about it.
     */
    public void addItem(FiraMovieData item){
        mArrayItemList.add(item);
        notifyDataSetChanged();
    }

    /**
     * Example: 9 movies leave all 9 in mAllItemList and the first 6 in mArrayItemList.
     */
    public void updateDataSet(ArrayList<FiraMovieData> itemList) {

        mAllItemList.clear();
        mArrayItemList.clear();
        for (FiraMovieData item:itemList){
            mAllItemList.add(item);
            if (mArrayItemList.size()<6){
                mArrayItemList.add(item);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Example with 9 movies and 6 visible: true appends indexes 6 to 8, and false removes index 6
     * repeatedly until six remain.
     */
    public void showAllItem(boolean show){
        if (show) {
            if (mAllItemList.size() > mArrayItemList.size()) {
                for (int i = mArrayItemList.size(); i < mAllItemList.size(); i++) {
                    mArrayItemList.add(mAllItemList.get(i));
                }
            }
        } else {
            while (mArrayItemList.size() > 6) {
                mArrayItemList.remove(6);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    /**
     * Empties only the visible list and keeps mAllItemList, so a later showAllItem(true) brings
     * every item back starting from index 0.
     */
    public void clearData() {
        mArrayItemList.clear();
        notifyDataSetChanged();
    }
}
