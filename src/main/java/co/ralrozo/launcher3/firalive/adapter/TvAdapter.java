/*
 * Lists TV programs, each with a name, an air time and a channel logo, and reports row taps to an
 * optional CustomItemClickListener. Each holder's click listener is set once in onCreateViewHolder
 * and reads the holder's adapter position at tap time, so it stays correct when rows are recycled.
 * onBindViewHolder picks the logo drawable from the item's channel code.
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
import co.ralrozo.launcher3.firalive.CustomItemClickListener;
import co.ralrozo.launcher3.firalive.api.FiraApi;
import co.ralrozo.launcher3.firalive.model.ApiResponseData;

import java.util.List;

public class TvAdapter extends RecyclerView.Adapter<TvAdapter.ViewHolder> {

    /**
     * Caller's list, used by reference. The adapter never changes it or sends notifications of its
     * own.
     */
    List<ApiResponseData> mData;
    /**
     * Null when the two-argument constructor is used, in which case taps do nothing.
     */
    CustomItemClickListener listener;

    Context mCtx;

    public TvAdapter(Context context, List<ApiResponseData> mData, CustomItemClickListener listener) {
        this.mData = mData;
        this.listener = listener;
        this.mCtx = context;
    }
    /**
     * Builds a display-only adapter with no click listener.
     */
    public TvAdapter(Context context, List<ApiResponseData> mData) {
        this.mData = mData;
        this.mCtx = context;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mNamaProgram;
        TextView mWaktuProgram;
        ImageView mLogoChannel;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mNamaProgram = (TextView)itemView.findViewById(R.id.name_program);
            // Selecting the name lets a marquee-ellipsized TextView scroll.
            mNamaProgram.setSelected(true);
            this.mWaktuProgram = (TextView)itemView.findViewById(R.id.time);
            this.mLogoChannel = (ImageView)itemView.findViewById(R.id.logo_channel);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tvshows, parent, false);
        final ViewHolder views = new ViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is passed without a NO_POSITION check, so right after a data
                    // change the listener may receive -1 and must handle it.
                    listener.onItemClick(v, views.getAdapterPosition());
                }
            }
        });
        return views;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Program names and times may carry HTML, which is parsed with FROM_HTML_MODE_LEGACY
            // on API 24 and later.
            holder.mNamaProgram.setText(Html.fromHtml(mData.get(position).getProgram(), Html.FROM_HTML_MODE_LEGACY));
            holder.mWaktuProgram.setText(Html.fromHtml(mData.get(position).getTime(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.mNamaProgram.setText(Html.fromHtml(mData.get(position).getProgram()));
            holder.mWaktuProgram.setText(Html.fromHtml(mData.get(position).getTime()));
        }

        // Channel codes map to logo drawables. A code with no branch here clears the logo.
        if (mData.get(position).getChannel() == FiraApi.CHANNEL_ANTV) {
            holder.mLogoChannel.setImageResource(R.drawable.ic_antv);
        } else if (mData.get(position).getChannel() == FiraApi.CHANNEL_BERITASATU) {
            holder.mLogoChannel.setImageResource(R.drawable.ic_logo_berita_satu);
        } else if (mData.get(position).getChannel() == FiraApi.CHANNEL_INDOSIAR) {
            holder.mLogoChannel.setImageResource(R.drawable.ic_indosiar);
        } else if (mData.get(position).getChannel() == FiraApi.CHANNEL_KOMPASTV) {
            holder.mLogoChannel.setImageResource(R.drawable.ic_kompas);
        } else if (mData.get(position).getChannel() == FiraApi.CHANNEL_METROTV) {
            holder.mLogoChannel.setImageResource(R.drawable.ic_metrotv);
        } else if (mData.get(position).getChannel() == FiraApi.CHANNEL_MNCTV) {
            holder.mLogoChannel.setImageResource(R.drawable.ic_mnctv);
        } else if (mData.get(position).getChannel() == FiraApi.CHANNEL_TRANS7) {
            holder.mLogoChannel.setImageResource(R.drawable.logo_trans7backup);
        } else if (mData.get(position).getChannel() == FiraApi.CHANNEL_TRANSTV) {
            holder.mLogoChannel.setImageResource(R.drawable.ic_transtv);
        } else if (mData.get(position).getChannel() == FiraApi.CHANNEL_TVONE) {
            holder.mLogoChannel.setImageResource(R.drawable.ic_tvone);
        } else if (mData.get(position).getChannel() == FiraApi.CHANNEL_NET) {
            holder.mLogoChannel.setImageResource(R.drawable.ic_nettv);
        } else if (mData.get(position).getChannel() == FiraApi.CHANNEL_RCTI) {
            holder.mLogoChannel.setImageResource(R.drawable.ic_rcti);
        } else if (mData.get(position).getChannel() == FiraApi.CHANNEL_RTV) {
            holder.mLogoChannel.setImageResource(R.drawable.ic_rtv);
        } else if (mData.get(position).getChannel() == FiraApi.CHANNEL_SCTV) {
            holder.mLogoChannel.setImageResource(R.drawable.ic_sctv);
        } else {
            // Clearing is needed because the holder may be recycled from a row that showed another
            // channel's logo.
            holder.mLogoChannel.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list directly, so changes to it show only after the
        // caller notifies the adapter.
        return mData.size();

    }

}
