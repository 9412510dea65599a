/*
 * Wraps a modal ListPopupWindow anchored to a view: callers add rows with addMenuItem, set a
 * listener, then call show. Each row's text lives in the ArrayAdapter and its icon in a parallel
 * list read at the same position, so rows must be added only through addMenuItem to keep the two
 * in step. A row click dismisses the popup and then reports the position and id, so for that click
 * the listener also receives the no-argument callback from the dismiss listener.
 */
package co.ralrozo.framework;

import android.content.Context;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;

import co.ralrozo.launcher3.R;

import java.util.ArrayList;

/**
 * Popup list of icon and text rows, of the given width, under the anchor. A row click reports
 * its position and closes the popup; closing it any way reports onMenuItemClick().
 */
public class FiraPopupMenu {

    public interface OnFiraPopupMenuItemClickListener {
        void onMenuItemClick(int position, long id);
        void onMenuItemClick();
    }

    private final ListPopupWindow mPopup;
    /**
     * Drawable resource ids, one per adapter row, indexed by row position in getView.
     */
    private final ArrayList<Integer> mIcons = new ArrayList<Integer>();
    private final ArrayAdapter<String> mAdapter;
    private OnFiraPopupMenuItemClickListener mListener;

    public FiraPopupMenu(Context context, View anchor, int width) {
        mPopup = new ListPopupWindow(context);
        mPopup.setAnchorView(anchor);
        mPopup.setWidth(width);
        // Modal, so the popup takes focus while it is open.
        mPopup.setModal(true);
        mAdapter = new ArrayAdapter<String>(context, R.layout.fira_popup_menu_item, R.id.popup_menu_text) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((ImageView) row.findViewById(R.id.popup_menu_icon)).setImageResource(mIcons.get(position));
                return row;
            }
        };
        mPopup.setAdapter(mAdapter);
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopup.dismiss();
                if (mListener != null) {
                    mListener.onMenuItemClick(position, id);
                }
            }
        });
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onMenuItemClick();
                }
            }
        });
    }

    public void addMenuItem(int drawable, String text) {
        mIcons.add(drawable);
        mAdapter.add(text);
    }

    public void setOnFiraPopupMenuItemClickListener(OnFiraPopupMenuItemClickListener listener) {
        mListener = listener;
    }

    public void show() {
        mPopup.show();
    }
}
