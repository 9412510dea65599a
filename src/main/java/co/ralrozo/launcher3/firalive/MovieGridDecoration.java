package co.ralrozo.launcher3.firalive;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the items of a grid by the given dimension on every side.
 */
public class MovieGridDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;

    public MovieGridDecoration(Context context, int dimenRes) {
        mSpacing = context.getResources().getDimensionPixelSize(dimenRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mSpacing, mSpacing, mSpacing, mSpacing);
    }
}
