package co.ralrozo.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The launcher's app bar. The live page only names the type.
 */
public class ControllableAppBarLayout extends LinearLayout {

    public ControllableAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
