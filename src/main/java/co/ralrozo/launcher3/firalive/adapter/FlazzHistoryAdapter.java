/*
 * Shows a transaction history in which plain String entries become header rows and every other
 * entry is cast to FlazzHistory and drawn as a dated, signed amount. getItemViewType picks the row
 * kind from each element's class. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it using the same test. The list is replaced as a whole by updateResults
 * and is read by position on each bind.
 */
package co.ralrozo.launcher3.firalive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.ralrozo.launcher3.R;
import co.ralrozo.launcher3.firalive.model.FlazzHistory;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

public class FlazzHistoryAdapter extends RecyclerView.Adapter<FlazzHistoryAdapter.ViewHolder>{

    /**
     * Raw list that mixes String headers with FlazzHistory entries. It starts as an empty
     * immutable list, so no rows show until updateResults supplies one.
     */
    private List itemList = Collections.emptyList();
    /**
     * Used only to look up the sale and top-up text colors during binding.
     */
    private Context mContext;

    public FlazzHistoryAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        Log.d("FiraFlazz","viewType oncreate "+viewType);
        // 0: header row, 1: history row
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_flazz_history_header, parent, false);
                return new ViewHolder(v);
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_flazz_history, parent, false);
                return new ViewHolder(v);
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_flazz_history, parent, false);
                return new ViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Log.d("FiraFlazz","viewType "+getItemViewType(position));
        switch (getItemViewType(position)) {
            case 1:
                FlazzHistory itemHistory = (FlazzHistory) itemList.get(position);
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HHmmSS");
                String date = sdf.format(itemHistory.date);
                // Keeps only the text before the first space, so the row shows the dd/MM/yyyy day
                // and drops the time part of the pattern.
                holder.mDate.setText(date.substring(0, date.indexOf(" ")));
                // The type "Sale" is shown as a debit, with a minus sign and the sale color. Any
                // other type counts as a top-up and gets a plus sign. The type must be non-null.
                if (itemHistory.type.equals("Sale")) {
                    holder.mAmount.setTextColor(mContext.getResources().getColor(R.color.flazz_history_sale));
                    holder.mAmount.setText("- " + itemHistory.amount);
                } else {
                    holder.mAmount.setTextColor(mContext.getResources().getColor(R.color.flazz_history_top_up));
                    holder.mAmount.setText("+ " + itemHistory.amount);
                }
                break;
            case 0:
                String itemHeader = (String) itemList.get(position);
                holder.mHeader.setText(itemHeader);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Swaps the list reference without notifying, so the caller must call notifyDataSetChanged
     * afterwards for the RecyclerView to redraw.
     */
    public void updateResults(List searchResults) {

        itemList = searchResults;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: the list ["Header", entry, entry] gives view types 0, 1, 1.
        return itemList.get(position) instanceof String ? 0 : 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One holder class serves both layouts. Header rows use only mHeader, and history rows use
     * only mDate and mAmount.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mHeader;
        private TextView mDate;
        private TextView mAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mHeader = (TextView)itemView.findViewById(R.id.header);
            this.mDate = (TextView)itemView.findViewById(R.id.date);
            this.mAmount = (TextView)itemView.findViewById(R.id.amount);
        }

    }
}
