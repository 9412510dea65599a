/*
 * Inflates the live-cards page, wires its back row to page 0 of the hosting dialog, and binds
 * three switches, each to its own preference file whose key shares the file name. Flipping a
 * switch forwards 1 or 0 to the matching switchShow method of the CustomLayout in live_container.
 */
package co.ralrozo.launcher3.firalive;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import co.ralrozo.launcher3.R;

/**
 * Live cards page of the settings dialog: one switch per card of the launcher's live page.
 */
public class DialogLiveCards extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_cards, container, false);
        DialogSetting.openOnClick(this, view.findViewById(R.id.back_to_setting), 0);
        bindSwitch(view, R.id.switch_trending_news, "trending news");
        bindSwitch(view, R.id.switch_movie, "movie");
        bindSwitch(view, R.id.switch_tv_shows, "tv shows");
        return view;
    }

    /**
     * Sets the switch from the card's stored preference (absent counts as shown) and passes each
     * change to the live page.
     */
    private void bindSwitch(View view, final int id, String preference) {
        Switch cardSwitch = (Switch) view.findViewById(id);
        // A missing value defaults to 1, so a card that was never configured shows as on.
        cardSwitch.setChecked(getActivity().getSharedPreferences(preference, Context.MODE_PRIVATE).getInt(preference, 1) == 1);
        // The listener is attached after setChecked, so restoring the stored state does not call
        // the live page.
        cardSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Looked up on each change, so it follows a recreated live page.
                CustomLayout liveCards = (CustomLayout) getActivity().getFragmentManager().findFragmentById(R.id.live_container);
                int show = isChecked ? 1 : 0;
                if (id == R.id.switch_trending_news) {
                    liveCards.switchShowTrendingNews(show);
                } else if (id == R.id.switch_movie) {
                    liveCards.switchShowMovie(show);
                } else {
                    liveCards.switchShowTvShows(show);
                }
            }
        });
    }
}
