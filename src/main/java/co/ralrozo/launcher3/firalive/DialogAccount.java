/*
 * Inflates the account page, wires its back row to page 0 of the hosting settings dialog, and
 * fills it from the Fira ID and avatar held by LauncherApplication, read each time the view is
 * created.
 */
package co.ralrozo.launcher3.firalive;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.ralrozo.launcher3.LauncherApplication;
import co.ralrozo.launcher3.R;

/**
 * Account page of the settings dialog: the signed-in Fira ID and avatar, or a not-signed-in text.
 */
public class DialogAccount extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_account, container, false);
        DialogSetting.openOnClick(this, view.findViewById(R.id.back_to_setting), 0);
        LauncherApplication app = (LauncherApplication) getActivity().getApplication();
        TextView firaid = (TextView) view.findViewById(R.id.account_firaid);
        // A null Fira ID means no sign-in, so the not-signed-in string shows instead.
        if (app.getFiraid() == null) {
            firaid.setText(R.string.account_not_signed_in);
        } else {
            firaid.setText(app.getFiraid());
        }
        // With no avatar the image view keeps whatever the layout gives it.
        if (app.getAvatar() != null) {
            ((ImageView) view.findViewById(R.id.account_avatar)).setImageBitmap(app.getAvatar());
        }
        return view;
    }
}
