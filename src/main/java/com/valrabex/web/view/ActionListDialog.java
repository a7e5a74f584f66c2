/*
 * Shows a centred dialog that lists the given strings as tappable text rows, each followed by a
 * one-pixel divider. The constructor stores the array, and onCreate inflates the layout and builds
 * the rows. A tap on row i passes i, its text and the tapped view to the listener that setListener
 * last registered. The rows are built in onCreate, so items must be non-null by the time the
 * dialog is shown.
 */
package com.valrabex.web.view;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.ex.sdk.android.frame.dialog.BaseDialog;
import com.ex.sdk.android.frame.view.JzydTextView;
import com.ex.sdk.android.utils.density.DensityUtils;
import com.valrabex.web.R;

public class ActionListDialog extends BaseDialog
{
    private OnItemClickListener listener;
    private String[] items;
    /**
     * Row drawn in the highlight colour; the default of -1 matches no row, because loop indices
     * start at 0.
     */
    private int selectedIndex = -1;//当前选中条目索引

    public ActionListDialog(Context context, String[] items)
    {
        super(context);
        this.items = items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_action_list);
        Window win = getWindow();
        win.setGravity(Gravity.CENTER);

        // Must come after setContentView, because populateList looks up linContent in the inflated
        // layout.
        populateList();

    }

    /**
     * 设置条目布局
     */
    private void populateList()
    {
        LinearLayout linList = findViewById(R.id.linContent);
        for (int i = 0; i < items.length; i++)
        {
            // Copied to a final local so that each row's click listener keeps its own row number,
            // not the loop variable.
            final int index = i;
            JzydTextView tvItem = new JzydTextView(getContext());
            if (i == selectedIndex)
            {
                tvItem.setTextColor(0xFFEC5252);
            } else
            {
                tvItem.setTextColor(0xFF444444);
            }
            tvItem.setText(items[i]);
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Sets 16dp of padding on every side, converted to pixels for the screen's density.
            tvItem.setPadding(DensityUtils.dip2px(getContext(), 16)
                    , DensityUtils.dip2px(getContext(), 16)
                    , DensityUtils.dip2px(getContext(), 16)
                    , DensityUtils.dip2px(getContext(), 16));

            View lineView = new View(getContext());
            lineView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            lineView.setBackgroundColor(0xFFF4F4F4);


            linList.addView(tvItem, layoutParams);
            // A divider is added after every row, so the last row is followed by one too.
            linList.addView(lineView);

            tvItem.setBackgroundResource(0);
            tvItem.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dispatchItemClick(index, items[index], v);
                }
            });
        }

    }


    public void setListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Does nothing when no listener is set, so taps made before setListener are dropped; the
     * listener is read at tap time.
     */
    public void dispatchItemClick(int position, String text, View view)
    {
        if (listener != null)
        {
            listener.onItemClick(this, position, text, view);
        }
    }

    public interface OnItemClickListener
    {
        /**
         * Receives the dialog itself so the handler can dismiss it, along with the zero-based row
         * index, the row's text and the tapped view.
         */
        void onItemClick(BaseDialog dialog, int position, String text, View v);
    }


}
