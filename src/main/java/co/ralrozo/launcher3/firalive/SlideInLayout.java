/*
 * A LinearLayout whose horizontal position can be read and set as a fraction of its own width,
 * through an xFraction getter and setter pair that property animators can target by name.
 */
package co.ralrozo.launcher3.firalive;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SlideInLayout extends LinearLayout {

    private float xFraction = 0;

    public SlideInLayout(Context context) {
        super(context);

    }

    public SlideInLayout (Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public float getXFraction() {
        return this.getX() / this.getWidth();
    }

    public void setXFraction(float xFraction) {
        final int width = this.getWidth();
        // With width 400, a fraction of -1 gives x = -400. Before layout the width is 0, so the
        // view is parked at -9999, off screen.
        this.setX(width > 0 ? (xFraction * width) : -9999);
    }






}
