/*
 * Shows trending news stories, each with a title, a local date, an optional thumbnail and an
 * excerpt, and opens the story's action link on tap. The adapter keeps the caller's list object:
 * remove, swap, addItemTrendingNews and clearData change it and send the matching RecyclerView
 * notifications. The context used for images and intents comes from the CustomLayout's activity
 * and is read again on every bind.
 */
package co.ralrozo.launcher3.firalive.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.ralrozo.launcher3.R;
import co.ralrozo.launcher3.firalive.CustomLayout;
import co.ralrozo.launcher3.firalive.model.KurioTopStories;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TrendingNewsAdapter extends RecyclerView.Adapter<TrendingNewsAdapter.ViewHolder> {

    /**
     * Caller-owned list of stories; changes made here are visible to the caller.
     */
    List<KurioTopStories.TopStories> mKurio;
    int rowLayout;
    CustomLayout mAct;
    Context mCtx;

    public TrendingNewsAdapter(int rowLayout, CustomLayout mAct, List<KurioTopStories.TopStories> mData) {
        this.rowLayout = rowLayout;
        this.mAct = mAct;
        mKurio = mData;
        // Stable ids come from getItemId, which returns each story's timestamp.
        setHasStableIds(true);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTitleNews;
        TextView mDateNews;
        ImageView mImgNews;
        TextView mContainNews;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mTitleNews = (TextView)itemView.findViewById(R.id.title_news);
            this.mDateNews = (TextView)itemView.findViewById(R.id.date_news);
            this.mImgNews = (ImageView)itemView.findViewById(R.id.img_news);
            this.mContainNews = (TextView)itemView.findViewById(R.id.contain_news);
        }
    }

    @Override
    public long getItemId(int position) {
        // Two stories with the same timestamp get the same id.
        return mKurio.get(position).getTimestamp();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_trending_news, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Refreshed from the CustomLayout on each bind. The click listener below reads this field
        // when tapped, not a value captured here.
        mCtx = mAct.getActivity();

        long timeStamp = mKurio.get(position).getTimestamp();
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(timeStamp);
        // Calendar.getInstance uses the default time zone, so dates appear in the device's zone.
        // Only the calendar's zone is used afterwards.
        TimeZone tz = cal.getTimeZone();
        /* date formatter in local timezone */
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy HH:mm");
        sdf.setTimeZone(tz);
        // The timestamp is in seconds, and multiplying by 1000 gives the milliseconds Date
        // expects. For example, 86400 becomes 86400000 ms.
        String localTime = sdf.format(new Date(timeStamp * 1000));
        if (localTime != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.mDateNews.setText(Html.fromHtml(localTime, Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.mDateNews.setText(Html.fromHtml(localTime));
            }
        }

        String title = mKurio.get(position).getTitle();
        if (title != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.mTitleNews.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.mTitleNews.setText(Html.fromHtml(title));
            }
        }
        // A missing thumbnail or thumbnail URL hides the image view; a recycled row shows it again.
        String gambar = null;
        if (mKurio.get(position).getThumbnail() != null) {
            // The thumbnail object and its URL can each be missing.
            gambar = mKurio.get(position).getThumbnail().getUrl();
        }
        if (gambar != null) {
            holder.mImgNews.setVisibility(View.VISIBLE);
            Picasso.with(mCtx).load(gambar)
                    .into(holder.mImgNews);
        } else {
            holder.mImgNews.setVisibility(View.GONE);
        }

        // The excerpt is set as plain text, without HTML parsing.
        holder.mContainNews.setText(mKurio.get(position).getExcerpt());

        // Captured on each bind, so a recycled row opens the story it currently shows.
        final String action = mKurio.get(position).getAction();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure to open the action, such as a null or unparsable link or no matching
                // app, falls back to the news app's page in the store app. If that app is missing,
                // the store's web page is tried, and if that also fails a short toast is shown.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
                    mCtx.startActivity(i);
                } catch (Exception e) {
                    try {
                        try {
                            mCtx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.merahputih.kurio")));
                        } catch (ActivityNotFoundException anfe) {
                            mCtx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.merahputih.kurio")));
                        }
                    } catch (Exception ex) {
                        Toast.makeText(mCtx, "Failed to open Kurio\nPlease install the latest application", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed, so the click listener still fires.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mKurio.size();
    }

    /**
     * The position must be valid. notifyItemRemoved animates only that row.
     */
    public void remove(int position) {
        mKurio.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Exchanges the two stories in the list and reports a move from the first position to the
     * second.
     */
    public void swap(int firstPosition, int secondPosition) {
        Collections.swap(mKurio, firstPosition, secondPosition);
        notifyItemMoved(firstPosition, secondPosition);
    }

    /**
     * Appends to the caller's list and redraws every row.
     */
    public void addItemTrendingNews(KurioTopStories.TopStories data){

            mKurio.add(data);
            notifyDataSetChanged();
    }

    /**
     * Removes from the front size times until the list is empty, then reports a single removed
     * range. For example, 5 stories give five removals at index 0 followed by
     * notifyItemRangeRemoved(0, 5). An empty list sends no notification.
     */
    public void clearData() {
        int size = mKurio.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                mKurio.remove(0);
            }
            notifyItemRangeRemoved(0, size);
        }
    }
}
