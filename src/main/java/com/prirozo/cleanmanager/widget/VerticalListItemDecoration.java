/*
 * Adds spacing around the items of a vertical RecyclerView. One mode gives every item the same
 * vertical and horizontal margins. The other mode uses separate top and bottom spacing for the
 * first and last items. The mode is chosen by whether both outer spacings are the -1 marker.
 */
package com.prirozo.cleanmanager.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalListItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Applied above and below each inner item, so two neighbours are separated by twice this
     * value.
     */
    private int mVerticalSpace;
    private int mHorizontalSpace;
    private int mTopSpace;
    private int mBottomSpace;

    public VerticalListItemDecoration(int verticalSpace, int horizontalSpace) {
        // Passes -1 for both outer spacings, which getItemOffsets treats as "no special first or
        // last item".
        this(-1, -1, verticalSpace, horizontalSpace);
    }

    public VerticalListItemDecoration(int topSpace,
                                      int bottomSpace,
                                      int verticalSpace,
                                      int horizontalSpace) {
        mTopSpace    = topSpace;
        mBottomSpace = bottomSpace;
        mVerticalSpace   = verticalSpace;
        mHorizontalSpace = horizontalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Only both outer values being -1 selects uniform spacing; if only one is -1, that -1 is
        // used as an offset.
        if (mTopSpace == -1 && mBottomSpace == -1) {
            outRect.top = mVerticalSpace;
            outRect.bottom = mVerticalSpace;
        } else {
            // With 3 items, top 16, bottom 24 and vertical 8: item 0 gets top 16 and bottom 8,
            // item 1 gets 8 and 8, and item 2 gets 8 and 24.
            int position = parent.getChildAdapterPosition(view);
            int itemCount = parent.getAdapter().getItemCount();
            if (position == 0) {
                outRect.top = mTopSpace;
                // A single item is both first and last, so it gets the top spacing above and the
                // bottom spacing below.
                outRect.bottom = itemCount == 1 ? mBottomSpace : mVerticalSpace;
            } else if (position == itemCount - 1) {
                outRect.top = mVerticalSpace;
                outRect.bottom = mBottomSpace;
            } else {
                outRect.top = mVerticalSpace;
                outRect.bottom = mVerticalSpace;
            }
        }

        // Horizontal spacing is applied to every item in both modes.
        outRect.left = mHorizontalSpace;
        outRect.right = mHorizontalSpace;
    }
}
