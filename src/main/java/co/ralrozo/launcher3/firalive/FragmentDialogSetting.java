/*
 * Shows the launcher's settings panel as a full-width dialog pinned to the top of the screen, just
 * below the settings button, with a tooltip arrow lined up with that button. onCreateView reads
 * the button's position and width from the hosting Launcher, then places both the window and the
 * tooltip. It picks the first page from a shared preference and adds it to the frame1 container as
 * a child fragment. fragmentselected later swaps the page in that same container with animations.
 */
package co.ralrozo.launcher3.firalive;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import co.ralrozo.launcher3.Launcher;
import co.ralrozo.launcher3.R;

public class FragmentDialogSetting extends DialogFragment{

	Context mCtx;
	private Launcher mainActivity;
	/**
	 * The settings button's x position and width are copied from the Launcher each time the view
	 * is created. Both the window offset and the tooltip position are computed from them.
	 */
	private float btnSettingsX;
	private int btnSettingsWidth;
	private Animation toUp;
	private Animation alphaDown;
	private FrameLayout fl;
	private SharedPreferences mFragmentShow;
	private View tooltip;
	private FragmentDialogSetting mContext;

	
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Uses the app's own dialog theme instead of the default dialog styling.
		return new Dialog(getActivity(),R.style.dialog);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dialog_setting, container);  
		
		getActivity().overridePendingTransition(R.anim.dialog_setting_anim_in, R.anim.dialog_setting_anim_out);
		// Because of this cast, the dialog works only inside Launcher; any other host activity
		// throws ClassCastException here.
		this.mainActivity = ((Launcher)getActivity());
		
		btnSettingsX = mainActivity.getBtnSettingsX();
		btnSettingsWidth = mainActivity.getBtnSettingsWidth();
		
		WindowManager.LayoutParams layoutParam = getDialog().getWindow().getAttributes();
		layoutParam.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		layoutParam.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParam.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
		// Places the window below the button: 10 px, plus half the button width (integer
		// division), plus the status bar height. For example, 10 + 96/2 + 24 = 82.
		layoutParam.y = 10 + btnSettingsWidth/2 + mainActivity.getStatusBarHeight();
		getDialog().getWindow().setAttributes(layoutParam);
		
		toUp = AnimationUtils.loadAnimation(getActivity(), R.anim.tooltip_to_up);
		
		fl = (FrameLayout) view.findViewById(R.id.frame1);
		
		tooltip = view.findViewById(R.id.settings_tooltip);
		float tooltipWidth = mainActivity.getBaseContext().getResources().getDimension(R.dimen.tooltip_width);
		float fragmentWidth = mainActivity.getBaseContext().getResources().getDimension(R.dimen.list_width);
		
		Display display = getActivity().getWindowManager().getDefaultDisplay(); 
        Point size = new Point(); 
        display.getSize(size); 
        int screenWidth = size.x; 
        int y = size.y; 
        // A quarter of the screen width left beside the panel, e.g. (1080 - 600) / 4 = 120 px,
        // which is subtracted from the tooltip position.
        float popUpMargin = (screenWidth-fragmentWidth)/4;
        
        
		// Centres the tooltip on the button. With x 900, width 96, tooltip 40 and margin 120, x =
		// 900 + 48 - 40 - 120 + 5 = 793.
		tooltip.setX(btnSettingsX+btnSettingsWidth/2-tooltipWidth-popUpMargin+5);
		Log.v("tooltip", btnSettingsX+" "+btnSettingsWidth+" "+tooltipWidth+" "+popUpMargin);
		
		mFragmentShow = getActivity().getSharedPreferences("dialog fragment show", Context.MODE_PRIVATE);
		Fragment fr = null;
		
		// The preference of the same name chooses the first page: 0 opens DialogSetting, and is
		// also the value used when the preference is unset; 1 opens DialogLiveCards.
		if(mFragmentShow.getInt("dialog fragment show", 0)==0){
			fr = new DialogSetting();
		}
		else if(mFragmentShow.getInt("dialog fragment show", 1)==1){
			fr = new DialogLiveCards();
		}
		// A recreated dialog keeps the page restored with it.
		if (savedInstanceState == null) {
			getChildFragmentManager().beginTransaction().add(R.id.frame1, fr).commit();
		}
		
		tooltip.startAnimation(toUp);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return view;
	}
	
	
	
	public int dpToPx(int dp)
	{
	    // Scales by horizontal dpi over the 160 dpi baseline; for example, 10 dp at xdpi 320 gives
	    // 20 px.
	    DisplayMetrics displayMetrics = mainActivity.getBaseContext().getResources().getDisplayMetrics();
	    int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));       
	    return px;
	}
	
	/**
	 * Maps a menu position to a page: 0 is settings, 1 account, 2 live cards, and 3 or any other
	 * value opens about.
	 */
	public void fragmentselected(int position){
		Fragment fr;
		
		if(position == 0)
		{
			fr = new DialogSetting();
		}else if(position == 1)
		{
			fr = new DialogAccount();
		}
		else if(position == 2)
		{
			fr = new DialogLiveCards();
		}else if(position == 3)
		{
			fr = new DialogAbout();
		}else
		{
			fr = new DialogAbout();
		}
		
		Log.v("asd", position+"");
		
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		
		// Position 0 uses the "back" animator pair and every other position uses the forward pair.
		// Both replace whatever page is currently in frame1.
		if(position==0){
			ft.setCustomAnimations(R.animator.anim_fragment_in_back, R.animator.anim_fragment_out_back);
			ft.replace(R.id.frame1, fr);
			ft.commit();
		}
		else{
			ft.setCustomAnimations(R.animator.anim_fragment_in, R.animator.anim_fragment_out);
			ft.replace(R.id.frame1, fr);
			ft.commit();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

}
