/*
 * RecyclerView that lays out items in a grid whose column count follows its measured width and
 * android:columnWidth. For example, a width of 1080 with a columnWidth of 300 gives 1080/300 = 3
 * columns. A width of 200 gives max(1, 0) = 1 column.
 */
package com.app.watch.play123movies.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutofitRecyclerView extends RecyclerView {

    private GridLayoutManager gridLayout;

    /**
     * Stays -1 when the attribute is missing, and onMeasure then keeps one span.
     */
    private int columnWidth = -1;

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    /**
     * Calling this again builds and sets a new GridLayoutManager with one span.
     */
    public void initFromAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            int[] attrsArray = new int[]{android.R.attr.columnWidth};
            TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }
        gridLayout = new GridLayoutManager(getContext(), 1);
        setLayoutManager(gridLayout);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Spans are recomputed on each measure, after the superclass has set the measured width.
        if (columnWidth > 0) {
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            gridLayout.setSpanCount(spanCount);
        }
    }
}
