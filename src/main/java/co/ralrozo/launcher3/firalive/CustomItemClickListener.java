package co.ralrozo.launcher3.firalive;

import android.view.View;

/**
 * Row click of a list, with the row's adapter position.
 */
public interface CustomItemClickListener {
    void onItemClick(View v, int position);
}
