/*
 * Holder whose root view is a LinearLayout built in code rather than inflated, used as a container
 * that callers fill with appendView or insertView. The orientation given at construction sets both
 * the layout's direction and its recycler layout params, while the padding helpers choose which
 * edge to change from their own orientation argument.
 */
package com.ex.sdk.android.widget.view.list.recycler.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 作为容器使用时, 指定用这个viewHolder
 */
public abstract class ExRecyclerBaseLinearViewHolder extends ExRecyclerBaseViewHolder {

    public ExRecyclerBaseLinearViewHolder(Context context, int orientation) {
        // The layout is built in a static helper because no instance code can run before the super
        // call.
        super(createLayout(context, orientation));
    }

    public LinearLayout getLayout() {
        // Reads the base item view directly: getItemView is overridden to call this method, so
        // calling it here would loop forever.
        return (LinearLayout) super.getItemView();
    }

    public void appendView(View child) {
        getLayout().addView(child);
    }

    public void insertView(View child, int index) {
        getLayout().addView(child, index);
    }

    /**
     * Left empty, so the base class's default call to onInitConvertView never runs for these
     * holders.
     */
    @Override
    public void onBindView(View view) {

    }

    @Override
    public View getItemView() {
        return getLayout();
    }

    public int getLayoutChildCount() {
        return getLayout().getChildCount();
    }

    public void setLeadingPadding(int padding, int orientation) {
        LinearLayout layout = getLayout();
        // Vertical changes only the top padding, any other value only the left; e.g.
        // setLeadingPadding(16, VERTICAL) keeps left, right and bottom and sets top to 16.
        if (orientation == LinearLayout.VERTICAL) {
            layout.setPadding(layout.getPaddingLeft(), padding, layout.getPaddingRight(),
                    layout.getPaddingBottom());
        } else {
            layout.setPadding(padding, layout.getPaddingTop(), layout.getPaddingRight(),
                    layout.getPaddingBottom());
        }
    }

    public void setTrailingPadding(int padding, int orientation) {
        LinearLayout layout = getLayout();
        // Mirrors the leading case: bottom edge for vertical, right edge otherwise, the other
        // three edges kept.
        if (orientation == LinearLayout.VERTICAL) {
            layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(),
                    layout.getPaddingRight(), padding);
        } else {
            layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(), padding,
                    layout.getPaddingBottom());
        }
    }

    private static LinearLayout createLayout(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        // Any value other than VERTICAL gives a horizontal layout.
        layout.setOrientation(orientation == LinearLayout.VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        layout.setLayoutParams(createLayoutParams(orientation));
        return layout;
    }

    private static RecyclerView.LayoutParams createLayoutParams(int orientation) {
        // The params fill the cross axis and wrap the scroll axis: full width for vertical, full
        // height for horizontal.
        if (orientation == LinearLayout.VERTICAL) {
            return new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            return new RecyclerView.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        }
    }
}
