/*
 * Lists a movie's cast, each row with a name, a character and a circular photo, and shows only the
 * first six members until showAllItem(true) expands the list. updateDataSet fills a full list and
 * a capped visible list. showAllItem grows or trims the visible list from the full one.
 * getItemCount and onBindViewHolder read only the visible list, and every change ends with
 * notifyDataSetChanged.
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
import co.ralrozo.launcher3.firalive.CircleTransform;
import co.ralrozo.launcher3.firalive.model.FiraMovieDetail;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MovieCastAdapter extends RecyclerView.Adapter<MovieCastAdapter.ViewHolder> {

    Context mCtx;
    /**
     * Every member from the last updateDataSet, in the order given.
     */
    final ArrayList<FiraMovieDetail.MovieStar> mAllCastList = new ArrayList<>(0);
    /**
     * Visible members: a prefix of mAllCastList, at most six long unless showAllItem(true) has
     * expanded it.
     */
    final ArrayList<FiraMovieDetail.MovieStar> mCastList = new ArrayList<>(0);

    public MovieCastAdapter(Context context) {
        mCtx = context;
        setHasStableIds(true);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mName;
        TextView mCast;
        ImageView mPicture;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mName = (TextView)itemView.findViewById(R.id.cast_actor_name);
            this.mCast = (TextView)itemView.findViewById(R.id.cast_character_name);
            this.mPicture = (ImageView)itemView.findViewById(R.id.cast_picture);
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_movie_cast, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FiraMovieDetail.MovieStar localItem = mCastList.get(position);
        // Names may carry HTML, which is parsed with FROM_HTML_MODE_LEGACY on API 24 and later and
        // with the one-argument form below that. A null name clears the text, so a recycled row
        // does not keep the previous member's name.
        if (localItem.name!=null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.mName.setText(Html.fromHtml(localItem.name, Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.mName.setText(Html.fromHtml(localItem.name));
            }
        } else {
            holder.mName.setText("");
        }

        // cast must be non-null. An empty string hides the character line, and a recycled row
        // shows it again for a member with a character.
        if (localItem.cast.equals("")) {
            holder.mCast.setVisibility(View.GONE);
        } else {
            holder.mCast.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.mCast.setText(Html.fromHtml(localItem.cast, Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.mCast.setText(Html.fromHtml(localItem.cast));
            }
        }

        // The photo loads asynchronously and CircleTransform crops it to a circle.
        Picasso.with(mCtx).load(localItem.photo).transform(new CircleTransform()).into(holder.mPicture);
    }

    @Override
    public int getItemCount() {

        return mCastList.size();
    }

    /**
     * Example: 10 members give an mAllCastList of 10 and an mCastList of the first 6. Elements are
     * copied into the adapter's own lists, so later changes to castList itself do not reach the
     * adapter.
     */
    public void updateDataSet(ArrayList<FiraMovieDetail.MovieStar> castList) {

        mAllCastList.clear();
        mCastList.clear();

        for (FiraMovieDetail.MovieStar cast:castList){
            mAllCastList.add(cast);
            if (mCastList.size()<6){
                mCastList.add(cast);
            }
            notifyDataSetChanged();
        }
        notifyDataSetChanged();
    }

    /**
     * Example with 10 members: true appends indexes 6 through 9, and false removes index 6
     * repeatedly until six remain. Expanding assumes the visible list is still a prefix of the
     * full list.
     */
    public void showAllItem(boolean show){
        if (show) {
            if (mAllCastList.size() > mCastList.size()) {
                for (int i = mCastList.size(); i < mAllCastList.size(); i++) {
                    mCastList.add(mAllCastList.get(i));
                }
            }
        } else {
            while (mCastList.size() > 6) {
                mCastList.remove(6);
            }
        }
        notifyDataSetChanged();
    }

}
