/*
 * Shows an optional title above a body text that is cut to maxLines lines, with a tap label to
 * expand it, when it runs longer. The body lives in two TextViews, one with the full text and one
 * with a cut copy, and only one is visible at a time. The title is constrained above whichever
 * body view is shown, and a background frame spans from the title's top to this layout's bottom.
 * bindText shows the full text first; after layout it counts the lines, builds the cut copy and
 * switches to it. Later taps on the label swap the two views and flip expanded.
 */
package com.lanrito.bantang.baselib.bigpicture;

import android.content.Context;
import android.text.Layout;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ex.sdk.android.utils.density.DensityUtils;
import com.ex.sdk.android.utils.view.ViewHelper;
import com.ex.sdk.java.utils.text.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.lanrito.bantang.baselib.R;

public class ExpandableTextView extends ConstraintLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView contentView;
    private TextView descView;
    private TextView toggleView;
    private TextView titleView;
    /**
     * True while the full body is shown; checkLineCount resets it to false whenever it shows the
     * label, so it only matters while the label is visible.
     */
    private boolean expanded;
    private String collapsedText;
    private ConstraintLayout.LayoutParams contentParams;
    private ConstraintLayout.LayoutParams descParams;
    private ConstraintLayout.LayoutParams titleParams;
    /**
     * Lines the body may take before it is cut; checkLineCount compares against it and
     * truncateText cuts at the end of its last line.
     */
    private int maxLines = 2;
    private FrameLayout backgroundView;

    public ExpandableTextView(Context context) {
        super(context);
        initViews(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // When PatchProxy reports the call as supported, the method returns here and no views are
        // built; every method below starts with the same check.
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 5440, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            this.titleView = new TextView(getContext());
            this.titleView.setId(R.id.tvTitle);
            this.titleView.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so these sizes do not follow the user's font
            // scale.
            this.titleView.setTextSize(1, 15.0f);
            this.titleView.setTextColor(-419430401);


            this.contentView = new TextView(getContext());
            this.contentView.setId(R.id.tvContent);
            this.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            this.contentView.setLineSpacing(3.0f, 1.0f);
            this.contentView.setTextSize(1, 13.0f);
            this.contentView.setTextColor(-419430401);


            // descView holds the cut copy and is styled like contentView, so switching between
            // them does not change how the text looks.
            this.descView = new TextView(getContext());
            this.descView.setId(R.id.tvDesc);
            this.descView.setMovementMethod(ScrollingMovementMethod.getInstance());
            this.descView.setLineSpacing(3.0f, 1.0f);
            this.descView.setTextSize(1, 13.0f);
            this.descView.setTextColor(-419430401);


            this.backgroundView = new FrameLayout(getContext());
            this.backgroundView.setBackgroundResource(R.drawable.big_pic_comment_bg);


            this.toggleView = new TextView(getContext());
            this.toggleView.setTextSize(1, 13.0f);
            this.toggleView.setTextColor(-35053);
            // A tap only swaps the two views; the cut copy is built once per bind, not per tap.
            this.toggleView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5451, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    try {
                        ExpandableTextView.this.toggleExpanded();
                    } catch (Exception exception) {
                    }
                }
            });
            // The label stays gone until checkLineCount finds more lines than maxLines.
            ViewHelper.goneView(this.toggleView);


            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and 0 as a constraint target is the
            // parent; showCollapsed and showExpanded later retarget bottomToTop to whichever body
            // view is visible.
            this.titleParams = new ConstraintLayout.LayoutParams(-1, -2);
            this.titleParams.leftToLeft = 0;
            this.titleParams.bottomToTop = R.id.tvContent;
            this.titleParams.leftMargin = DensityUtils.dp2px(context, 12.0f);
            addView(this.titleView, this.titleParams);


            this.contentParams = new ConstraintLayout.LayoutParams(-1, -2);
            this.contentParams.leftToLeft = 0;
            this.contentParams.rightToRight = 0;
            this.contentParams.bottomToBottom = 0;
            this.contentParams.leftMargin = DensityUtils.dp2px(context, 12.0f);
            this.contentParams.rightMargin = DensityUtils.dp2px(context, 12.0f);
            this.contentParams.bottomMargin = DensityUtils.dp2px(context, 20.0f);


            addView(this.contentView, this.contentParams);


            // Same anchoring as contentView, so both body views sit in one spot and visibility
            // alone decides which is seen.
            this.descParams = new ConstraintLayout.LayoutParams(-1, -2);
            this.descParams.leftToLeft = 0;
            this.descParams.rightToRight = 0;
            this.descParams.bottomToBottom = 0;
            this.descParams.leftMargin = DensityUtils.dp2px(context, 12.0f);
            this.descParams.rightMargin = DensityUtils.dp2px(context, 12.0f);
            this.descParams.bottomMargin = DensityUtils.dp2px(context, 20.0f);


            addView(this.descView, this.descParams);


            // A 40dp square in the bottom-right corner, inside the same 12dp and 20dp margins as
            // the body.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(DensityUtils.dp2px(context, 40.0f), DensityUtils.dp2px(context, 40.0f));
            layoutParams.rightToRight = 0;
            layoutParams.bottomToBottom = 0;
            layoutParams.rightMargin = DensityUtils.dp2px(context, 12.0f);
            layoutParams.bottomMargin = DensityUtils.dp2px(context, 20.0f);
            this.toggleView.setGravity(Gravity.END | Gravity.BOTTOM);
            addView(this.toggleView, layoutParams);

            // Height 0 is MATCH_CONSTRAINT, so the frame's height comes from its constraints: the
            // title's top down to the parent's bottom.
            ConstraintLayout.LayoutParams layoutParamsBg = new ConstraintLayout.LayoutParams(-1, 0);
            layoutParamsBg.rightToRight = 0;
            layoutParamsBg.leftToLeft = 0;
            layoutParamsBg.topToTop = R.id.tvTitle;
            layoutParamsBg.bottomToBottom = 0;
            addView(this.backgroundView, layoutParamsBg);
        } catch (Exception exception) {
        }
    }

    /**
     * At 330dp of height or more, the body's top is tied to the title's bottom and padded 20dp
     * above and below; shorter bodies lose that constraint (-1 unsets it) and the padding, so they
     * sit on the bottom anchor alone.
     */
    private void adjustContentPadding() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5441, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.contentParams = (ConstraintLayout.LayoutParams) this.contentView.getLayoutParams();
        if (this.contentView.getHeight() >= DensityUtils.dp2px(getContext(), 330.0f)) {
            this.contentParams.topToBottom = R.id.tvTitle;
            this.contentView.setPadding(0, DensityUtils.dp2px(getContext(), 20.0f), 0, DensityUtils.dp2px(getContext(), 20.0f));
        } else {
            this.contentParams.topToBottom = -1;
            this.contentView.setPadding(0, 0, 0, 0);
        }
        this.contentView.requestLayout();
    }

    /**
     * The label text set in the collapsed branch is the same one checkLineCount sets when it first
     * collapses the body.
     */
    private void toggleExpanded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5442, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.expanded = !this.expanded;
        if (this.expanded) {
            this.toggleView.setText("收起");
            showExpanded();
        } else {
            this.toggleView.setText("全文");
            showCollapsed();
        }
    }

    /**
     * An empty or null title is hidden. The body gets no line limit, so the posted check counts
     * every line of the new text.
     */
    public void bindText(final String content, final String title) {
        if (PatchProxy.proxy(new Object[]{content, title}, this, changeQuickRedirect, false, 5443, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (!StringUtils.isEmpty(title)) {
                this.titleView.setText(title);
                ViewHelper.showView(this.titleView);
            } else {
                ViewHelper.hideView(this.titleView);
            }
            this.contentView.setMaxLines(Integer.MAX_VALUE);
            this.contentView.setText(content);
            // The full body is shown and the toggle hidden until the line count is known, so the
            // body is laid out for the new text.
            ViewHelper.goneView(this.toggleView);
            showExpanded();
            // A text layout exists only after the next layout pass, so line counting is deferred.
            // With no layout or empty content, the full body stays shown and the toggle hidden.
            this.contentView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5452, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (ExpandableTextView.this.contentView == null || ExpandableTextView.this.contentView.getLayout() == null || StringUtils.isEmpty(ExpandableTextView.this.contentView.getLayout().getText()) || StringUtils.isEmpty(content)) {
                        return;
                    }
                    try {
                        ExpandableTextView.this.checkLineCount(ExpandableTextView.this.contentView.getLayout());
                        // Runs after the line check; no layout pass happens in between, so
                        // getHeight still reports the full-text height.
                        ExpandableTextView.this.adjustContentPadding();
                    } catch (Exception exception) {
                    }
                }
            });
        } catch (Exception exception) {
        }
    }

    /**
     * With maxLines of 2, three or more lines show the label, set expanded to false and build the
     * cut copy; two or fewer keep the full body shown and the label gone.
     */
    private void checkLineCount(Layout layout) {
        if (PatchProxy.proxy(new Object[]{layout}, this, changeQuickRedirect, false, 5444, new Class[]{Layout.class}, Void.TYPE).isSupported) {
            return;
        }
        if (layout == null) {
            return;
        }
        int lineCount = this.contentView.getLineCount();
        if (lineCount > this.maxLines) {
            ViewHelper.showView(this.toggleView);
            this.toggleView.setText("全文");
            // The cut copy is also held to maxLines lines, so any wrap past them is not drawn.
            this.descView.setMaxLines(this.maxLines);
            this.expanded = false;
        } else {
            ViewHelper.goneView(this.toggleView);
            showExpanded();
            return;
        }
        String text = layout.getText().toString();
        if (StringUtils.isEmpty(text)) {
            return;
        }
        truncateText(layout, lineCount, text);
    }

    // Cuts the text at the end of the last allowed line and ends it with an ellipsis.
    private void truncateText(Layout layout, int lineCount, String text) {
        if (PatchProxy.proxy(new Object[]{layout, new Integer(lineCount), text}, this, changeQuickRedirect, false, 5445, new Class[]{Layout.class, int.class, String.class}, Void.TYPE).isSupported ||
                layout == null || lineCount == 0 || StringUtils.isEmpty(text)) {
            return;
        }
        // i reaches maxLines because checkLineCount calls here only when lineCount exceeds it;
        // getLineEnd(i - 1) is then the end of the last allowed line, counted from zero.
        for (int i = 0; i < lineCount; ) {
            i++;
            try {
                if (i == this.maxLines) {
                    int end = layout.getLineEnd(i - 1);
                    StringBuilder sb = new StringBuilder(text);
                    // Example: if that line ends at offset 40, offsets 36-39 become the
                    // six-character suffix, and substring(0, 40) keeps 36 original characters plus
                    // three dots and a space. An end below 4 throws, and the catch returns without
                    // switching views.
                    sb.replace(end - 4, end, "...  \n");
                    this.collapsedText = sb.substring(0, end);
                    this.descView.setText(this.collapsedText);
                    showCollapsed();
                    return;
                }
            } catch (Exception exception) {
                return;
            }
        }
    }

    /**
     * The background is relaid out too because its top follows the title.
     */
    private void showCollapsed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5446, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            ViewHelper.showView(this.descView);
            ViewHelper.goneView(this.contentView);
            this.titleParams = (ConstraintLayout.LayoutParams) this.titleView.getLayoutParams();
            this.titleParams.bottomToTop = R.id.tvDesc;
            this.titleView.requestLayout();
            this.backgroundView.requestLayout();
        } catch (Exception exception) {
        }
    }

    /**
     * Reverse of showCollapsed: full body visible, cut copy gone, title tied above the full body.
     */
    private void showExpanded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5447, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            ViewHelper.goneView(this.descView);
            ViewHelper.showView(this.contentView);
            this.titleParams = (ConstraintLayout.LayoutParams) this.titleView.getLayoutParams();
            this.titleParams.bottomToTop = R.id.tvContent;
            this.titleView.requestLayout();
            this.backgroundView.requestLayout();
        } catch (Exception exception) {
        }
    }
}
