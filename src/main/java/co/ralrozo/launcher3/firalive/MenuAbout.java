/*
 * A plain dialog showing the about layout, whose back row reopens the settings menu activity and
 * then closes the dialog.
 */
package co.ralrozo.launcher3.firalive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import co.ralrozo.launcher3.R;

public class MenuAbout extends Dialog implements android.view.View.OnClickListener {

    private Activity activity;
	private LinearLayout about_back_to_menu;

    /**
     * The activity is kept so that the back row can start SettingsMenu from it.
     */
    public MenuAbout(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about_dialog);
        about_back_to_menu = (LinearLayout) findViewById(R.id.about_back_to_menu);
        about_back_to_menu.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// Only the back row registers this listener, so any other id falls through and does
		// nothing.
		switch (v.getId()) {
			case R.id.about_back_to_menu:
				Intent i = new Intent(activity, SettingsMenu.class);
				activity.startActivity(i);
				dismiss();
                break;
                
		}
		
	}
}
