/*
 * Inflates the About page, wires its back row to page 0 of the hosting settings dialog, and fills
 * about_version with the app version held by LauncherApplication.
 */
package co.ralrozo.launcher3.firalive;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.ralrozo.launcher3.LauncherApplication;
import co.ralrozo.launcher3.R;

/**
 * About page of the settings dialog: what the app is and its version.
 */
public class DialogAbout extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_about, container, false);
        DialogSetting.openOnClick(this, view.findViewById(R.id.back_to_setting), 0);
        String version = ((LauncherApplication) getActivity().getApplication()).getAppVersion();
        ((TextView) view.findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
        return view;
    }
}
