/*
 * Shows the settings_menu layout and, on each tap of its menu_about row, builds a new MenuAbout
 * bound to this activity and shows it.
 */
package co.ralrozo.launcher3.firalive;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import co.ralrozo.launcher3.R;

/**
 * Settings menu. Its About row opens the About dialog.
 */
public class SettingsMenu extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_menu);
        findViewById(R.id.menu_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MenuAbout(SettingsMenu.this).show();
            }
        });
    }
}
