package co.ralrozo.launcher3.firalive;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.ralrozo.launcher3.R;

/**
 * First page of the settings dialog: Account, Live cards and About, each opening its page.
 */
public class DialogSetting extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_setting, container, false);
        openOnClick(this, view.findViewById(R.id.setting_account), 1);
        openOnClick(this, view.findViewById(R.id.setting_live_cards), 2);
        openOnClick(this, view.findViewById(R.id.setting_about), 3);
        return view;
    }

    /**
     * Makes a row of a page open the given page of the dialog that hosts it; the other pages use
     * it with 0 for their back row.
     */
    static void openOnClick(final Fragment page, View row, final int position) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FragmentDialogSetting) page.getParentFragment()).fragmentselected(position);
            }
        });
    }
}
