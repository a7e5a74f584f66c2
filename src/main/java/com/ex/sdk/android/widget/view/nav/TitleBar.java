/*
 * Builds a title bar as a FrameLayout holding up to three horizontal LinearLayouts: a left strip
 * pinned to the start, a right strip pinned to the end, and a center strip filling the bar. Each
 * strip is created and added only when something is first put into it. Icons and texts are built
 * here, styled from a TitleBarStyle read from XML attributes or passed in, then routed through
 * addToLeft, addToCenter or addToRight into addViewTo. Once the center strip exists, a global
 * layout listener gives it equal left and right margins equal to the wider side strip, so centered
 * content stays centered and clear of the buttons. Item and strip sizes copy
 * getLayoutParams().height, so the bar must already have layout params before any item is added.
 */
package com.ex.sdk.android.widget.view.nav;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ex.sdk.android.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 自定义标题栏
 *
 */

public class TitleBar extends FrameLayout {

    /**
     * Static redirect handed to the PatchProxy.proxy calls in this class. When a proxy call
     * reports isSupported, the method returns the proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each strip stays null until its getter first creates it. The centering listener reads a null
     * side strip as width 0.
     */
    private LinearLayout leftLayout, centerLayout, rightLayout;

    /**
     * May be null, either from the first constructor's argument or from readStyle. Every reader
     * checks for null and then falls back to TextView defaults.
     */
    private TitleBarStyle style;

    /**
     * Non-null only after the center strip has been created. The attach and detach callbacks use
     * it to register the listener and remove it again.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public TitleBar(Context context, TitleBarStyle style) {
        super(context);
        setStyle(style);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setStyle(readStyle(context, attrs));
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(readStyle(context, attrs));
    }

    private void setStyle(TitleBarStyle style) {
        this.style = style;
    }

    /**
     * Returns null when context or attrs is null, or when no TypedArray is obtained. Otherwise, a
     * missing attribute gives icon resource 0, white text colors, and text size 0, which later
     * means the default size is kept.
     */
    private TitleBarStyle readStyle(Context context, AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 3635,
                new Class[]{Context.class, AttributeSet.class}, TitleBarStyle.class);
        if (result.isSupported) {
            return (TitleBarStyle) result.result;
        }
        if (context == null || attrs == null) return null;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        if (typedArray == null) return null;
        TitleBarStyle style = new TitleBarStyle();
        style.backIconResId = typedArray.getResourceId(R.styleable.TitleBar_backIcon, 0);
        style.middleTextColor = typedArray.getColor(R.styleable.TitleBar_middleTextColor, Color.WHITE);
        style.middleTextSize = typedArray.getDimensionPixelSize(R.styleable.TitleBar_middleTextSize, 0);
        style.sideTextColor = typedArray.getColor(R.styleable.TitleBar_sideTextColor, Color.WHITE);
        style.sideTextSize = typedArray.getDimensionPixelSize(R.styleable.TitleBar_sideTextSize, 0);
        // All values are copied into the style before the TypedArray is recycled, since it must
        // not be read after recycle.
        typedArray.recycle();
        return style;
    }


    /**
     * 添加返回按钮
     *
     * @param listener {@link View.OnClickListener}
     * @return 按钮对象
     */
    public ImageView addBackIcon(View.OnClickListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 3636,
                new Class[]{View.OnClickListener.class}, ImageView.class);
        if (result.isSupported) {
            return (ImageView) result.result;
        }
        // Without a style, resource 0 is passed on. The button is still created and gets the
        // listener.
        int res = style != null ? style.backIconResId : 0;
        return addLeftIcon(res, listener);
    }

    /**
     * 添加左侧按钮
     *
     * @param resId    图片资源 id
     * @param listener {@link View.OnClickListener}
     * @return 按钮对象
     */
    public ImageView addLeftIcon(int resId, View.OnClickListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resId, listener}, this, changeQuickRedirect, false, 3637,
                new Class[]{int.class, View.OnClickListener.class}, ImageView.class);
        if (result.isSupported) {
            return (ImageView) result.result;
        }
        // Defaults to a fixed, square button. For example, with a bar height of 144 px the icon is
        // 144 by 144.
        return addLeftIcon(resId, false, listener);
    }

    /**
     * 添加左侧按钮
     *
     * @param resId    图片资源 id
     * @param auto     按钮宽度是否自适应
     * @param listener {@link View.OnClickListener}
     * @return 按钮对象
     */
    public ImageView addLeftIcon(
            int resId,
            boolean auto,
            View.OnClickListener listener) {
        // The boolean goes into the proxy argument array as a Byte, 1 for true and 0 for false.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resId, new Byte(auto ? (byte) 1 : (byte) 0), listener},
                this, changeQuickRedirect, false, 3638,
                new Class[]{int.class, boolean.class, View.OnClickListener.class}, ImageView.class);
        if (result.isSupported) {
            return (ImageView) result.result;
        }
        // Each call adds a new icon after any earlier ones. Calling it twice gives two buttons
        // side by side.
        ImageView imageView = createIcon(resId, listener);
        LinearLayout.LayoutParams params = createItemParams(auto);
        addToLeft(imageView, params);
        return imageView;
    }

    /**
     * 添加左侧文字按钮
     *
     * @param text     按钮文字
     * @param listener {@link View.OnClickListener}
     * @return 按钮
     */
    public TextView addLeftText(CharSequence text, View.OnClickListener listener) {
        // Unlike the icon methods, this one builds and adds its view directly, always with
        // content-sized width and the bar's height.
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        if (style != null) {
            // A size of 0 or less keeps the TextView's default. A positive value is applied as raw
            // pixels, matching getDimensionPixelSize in readStyle.
            if (style.sideTextSize > 0) textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.sideTextSize);
            textView.setTextColor(style.sideTextColor);
        }
        textView.setText(text);
        textView.setOnClickListener(listener);
        addToLeft(textView, createItemParams(true));
        return textView;
    }

    /**
     * 添加 {@link View} 到左侧布局中
     * <p>
     * 如果需要修改 {@link View} 的高度，需要先修改 {@link View} 的 {@link ViewGroup.LayoutParams},
     * 然后通过 {@link View#setLayoutParams(ViewGroup.LayoutParams)} 更新
     *
     * @param view       {@link View}对象
     * @param itemParams {@link LinearLayout.LayoutParams}
     */
    public void addToLeft(View view, LinearLayout.LayoutParams itemParams) {
        if (PatchProxy.proxy(new Object[]{view, itemParams}, this, changeQuickRedirect, false, 3639,
                new Class[]{View.class, LinearLayout.LayoutParams.class}, void.class).isSupported) {
            return;
        }
        // The first call creates the left strip and adds it to the bar.
        addViewTo(getLeftLayout(), view, itemParams);
    }

    /**
     * 获取左侧布局对象
     */
    private LinearLayout getLeftLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3640,
                new Class[0], LinearLayout.class);
        if (result.isSupported) {
            return (LinearLayout) result.result;
        }
        if (leftLayout == null) {
            // The strip is WRAP_CONTENT wide, so its measured width equals its contents. That
            // width is what the centering listener reads.
            leftLayout = createLayout(Gravity.START);
            FrameLayout.LayoutParams params = createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START);
            addView(leftLayout, params);
        }
        return leftLayout;
    }

    /**
     * 设置标题(带返回按钮)
     *
     * @param text     显示的文字
     * @param listener 返回按钮的点击事件
     */
    public TextView setTitleWithBack(CharSequence text, View.OnClickListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text, listener}, this, changeQuickRedirect, false, 3641,
                new Class[]{CharSequence.class, View.OnClickListener.class}, TextView.class);
        if (result.isSupported) {
            return (TextView) result.result;
        }
        // The back icon goes to the left strip and the title to the center strip, so their order
        // here does not affect where they appear.
        addBackIcon(listener);
        return setTitle(text);
    }

    /**
     * 设置标题
     *
     * @param charSequence 文字
     * @return {@link TextView}
     */
    public TextView setTitle(CharSequence charSequence) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{charSequence}, this, changeQuickRedirect, false, 3642,
                new Class[]{CharSequence.class}, TextView.class);
        if (result.isSupported) {
            return (TextView) result.result;
        }
        TextView textView = new TextView(getContext());
        // The title is kept to one line and cut at the end with an ellipsis. A title wider than
        // the space left between the side margins is truncated.
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (style != null) {
            if (style.middleTextSize > 0) textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.middleTextSize);
            textView.setTextColor(style.middleTextColor);
        }
        textView.setText(charSequence);
        // The title is content-sized in width and as tall as the bar. The center strip's CENTER
        // gravity then places it in the middle.
        LinearLayout.LayoutParams params = createItemParams(true);
        addToCenter(textView, params);
        return textView;
    }

    /**
     * 添加 {@link View} 到中间布局中
     *
     * @param view       {@link View}对象
     * @param itemParams {@link LinearLayout.LayoutParams}
     */
    public void addToCenter(View view, LinearLayout.LayoutParams itemParams) {
        if (PatchProxy.proxy(new Object[]{view, itemParams}, this, changeQuickRedirect, false, 3643,
                new Class[]{View.class, LinearLayout.LayoutParams.class}, void.class).isSupported) {
            return;
        }
        addViewTo(getCenterLayout(), view, itemParams);
    }

    /**
     * 获取中间布局对象
     */
    private LinearLayout getCenterLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3644,
                new Class[0], LinearLayout.class);
        if (result.isSupported) {
            return (LinearLayout) result.result;
        }
        // The global layout listener is created inside this null check, so only one exists per
        // bar.
        if (centerLayout == null) {
            // The strip spans the whole bar with MATCH_PARENT and NO_GRAVITY. Only the margins set
            // by the listener narrow it, equally on both sides.
            centerLayout = createLayout(Gravity.CENTER);
            FrameLayout.LayoutParams params = createLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);
            addView(centerLayout, params);

            // If the bar is already attached, this registers on its current observer. Otherwise
            // onAttachedToWindow re-registers it later.
            layoutListener = createGlobalLayoutListener();
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
        return centerLayout;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps the listener from being registered twice on the same
        // observer. Re-adding restores it after onDetachedFromWindow removed it.
        if (layoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener is removed before the bar leaves the window, so it stops firing while
        // detached. It is added back on the next attach.
        if (layoutListener != null) getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    /**
     * 添加右侧按钮
     *
     * @param resId    图片资源 id
     * @param listener {@link View.OnClickListener}
     * @return 按钮对象
     */
    public ImageView addRightIcon(
            int resId,
            View.OnClickListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resId, listener}, this, changeQuickRedirect, false, 3645,
                new Class[]{int.class, View.OnClickListener.class}, ImageView.class);
        if (result.isSupported) {
            return (ImageView) result.result;
        }
        // Defaults to a square button, the same as the left-side overload.
        return addRightIcon(resId, false, listener);
    }

    /**
     * 添加右侧按钮
     *
     * @param resId    图片资源 id
     * @param auto     按钮宽度是否自适应
     * @param listener {@link View.OnClickListener}
     * @return 按钮对象
     */
    public ImageView addRightIcon(
            int resId,
            boolean auto,
            View.OnClickListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resId, new Byte(auto ? (byte) 1 : (byte) 0), listener},
                this, changeQuickRedirect, false, 3646,
                new Class[]{int.class, boolean.class, View.OnClickListener.class}, ImageView.class);
        if (result.isSupported) {
            return (ImageView) result.result;
        }
        // Right icons are appended in call order, so the first one added sits leftmost within the
        // right strip.
        ImageView imageView = createIcon(resId, listener);
        LinearLayout.LayoutParams params = createItemParams(auto);
        addToRight(imageView, params);
        return imageView;
    }

    /**
     * 添加右侧按钮（文字）
     *
     * @param text     按钮文字
     * @param listener {@link View.OnClickListener}
     * @return 按钮
     */
    public TextView addRightText(
            CharSequence text,
            View.OnClickListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text, listener}, this, changeQuickRedirect, false, 3647,
                new Class[]{CharSequence.class, View.OnClickListener.class}, TextView.class);
        if (result.isSupported) {
            return (TextView) result.result;
        }
        // Built the same way as the left text button: default size and color unless the style sets
        // them, and content-sized width.
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        if (style != null) {
            if (style.sideTextSize > 0) textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.sideTextSize);
            textView.setTextColor(style.sideTextColor);
        }
        textView.setText(text);
        textView.setOnClickListener(listener);
        addToRight(textView, createItemParams(true));
        return textView;
    }

    /**
     * 添加 {@link View} 到右侧布局中
     * <p>
     * 如果需要修改 {@link View} 的高度，需要先修改 {@link View} 的 {@link ViewGroup.LayoutParams},
     * 然后通过 {@link View#setLayoutParams(ViewGroup.LayoutParams)} 更新
     *
     * @param view       {@link View}对象
     * @param itemParams {@link LinearLayout.LayoutParams}
     */
    public void addToRight(View view, LinearLayout.LayoutParams itemParams) {
        if (PatchProxy.proxy(new Object[]{view, itemParams}, this, changeQuickRedirect, false, 3648,
                new Class[]{View.class, LinearLayout.LayoutParams.class}, void.class).isSupported) {
            return;
        }
        addViewTo(getRightLayout(), view, itemParams);
    }

    /**
     * 获取右侧布局对象
     */
    private LinearLayout getRightLayout() {
        // Mirrors the left strip: WRAP_CONTENT wide and pinned to the end of the bar. Inside the
        // strip, children are still packed from the start.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3649,
                new Class[0], LinearLayout.class);
        if (result.isSupported) {
            return (LinearLayout) result.result;
        }
        if (rightLayout == null) {
            // Inside the strip, gravity START packs the children together. The strip itself sits
            // at the right edge because of its Gravity.END layout params.
            rightLayout = createLayout(Gravity.START);
            FrameLayout.LayoutParams params = createLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END);
            addView(rightLayout, params);
        }
        return rightLayout;
    }

    /**
     * 创建 {@link LinearLayout}
     */
    private LinearLayout createLayout(int gravity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{gravity}, this, changeQuickRedirect, false, 3650,
                new Class[]{int.class}, LinearLayout.class);
        if (result.isSupported) {
            return (LinearLayout) result.result;
        }
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The requested horizontal gravity is OR-ed with CENTER_VERTICAL, so children shorter than
        // the strip are centered vertically.
        linearLayout.setGravity(gravity | Gravity.CENTER_VERTICAL);
        return linearLayout;
    }

    /**
     * 建立 {@link LayoutParams} 布局对象
     *
     * @param width   布局宽度
     * @param gravity 对齐方式
     */
    private LayoutParams createLayoutParams(int width, int gravity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{width, gravity}, this, changeQuickRedirect, false, 3651,
                new Class[]{int.class, int.class}, FrameLayout.LayoutParams.class);
        if (result.isSupported) {
            return (LayoutParams) result.result;
        }
        // Every strip gets the bar's own layout height. For example, 144 px gives 144 px strips,
        // and WRAP_CONTENT (-2) makes the strips wrap as well.
        LayoutParams params = new FrameLayout.LayoutParams(width, getLayoutParams().height);
        params.gravity = gravity;
        return params;
    }

    /**
     * 添加需要 {@link View} 到 {@link LinearLayout} 中
     */
    private void addViewTo(LinearLayout layout, View child, LinearLayout.LayoutParams itemParams) {
        if (PatchProxy.proxy(new Object[]{layout, child, itemParams}, this, changeQuickRedirect, false, 3652,
                new Class[]{LinearLayout.class, View.class, LinearLayout.LayoutParams.class}, void.class).isSupported) {
            return;
        }
        // A null layout or child is ignored. A null itemParams lets LinearLayout supply its
        // default params for the child.
        if (layout == null || child == null) return;
        if (itemParams == null) {
            layout.addView(child);
        } else {
            layout.addView(child, itemParams);
        }
    }

    /**
     * 按钮的大小，如果是图标，就设置成一个正方形，如果是文字，那么宽度自适应
     */
    private LinearLayout.LayoutParams createItemParams(boolean auto) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(auto ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 3653, new Class[]{boolean.class}, LinearLayout.LayoutParams.class);
        if (result.isSupported) {
            return (LinearLayout.LayoutParams) result.result;
        }
        // Width follows the content, which suits text. For example, "Save" at 60 px wide in a 144
        // px bar gives a 60 by 144 slot.
        if (auto) {
            return new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, getLayoutParams().height);
        }
        // Both sides equal the bar height, giving a square slot. If that height is WRAP_CONTENT,
        // both dimensions wrap.
        return new LinearLayout.LayoutParams(
                getLayoutParams().height, getLayoutParams().height);
    }

    /**
     * 生成 {@link ImageView}
     */
    private ImageView createIcon(int resId, View.OnClickListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resId, listener}, this, changeQuickRedirect, false, 3654,
                new Class[]{int.class, View.OnClickListener.class}, ImageView.class);
        if (result.isSupported) {
            return (ImageView) result.result;
        }
        ImageView imageView = new ImageView(getContext());
        // CENTER_INSIDE shrinks an image larger than the slot to fit, keeping its aspect ratio. A
        // smaller image is centered without being scaled up.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(resId);
        imageView.setOnClickListener(listener);
        return imageView;
    }

    /**
     * 创建一个监听布局变化的监听器
     * <p>
     * 每次布局发生变化的时候，根据左右两个布局中较大的宽度，调整中间布局的左右边距，
     * 使中间布局保持居中且不被左右布局遮挡
     */
    private ViewTreeObserver.OnGlobalLayoutListener createGlobalLayoutListener() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3655,
                new Class[0], ViewTreeObserver.OnGlobalLayoutListener.class);
        if (result.isSupported) {
            return (ViewTreeObserver.OnGlobalLayoutListener) result.result;
        }
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3656,
                        new Class[0], void.class).isSupported) {
                    return;
                }
                if (centerLayout == null) {
                    return;
                }
                // Skips the callback until the bar has a measured width, so margins are never
                // computed from an unmeasured layout.
                if (getWidth() <= 0) return;
                int leftWidth = leftLayout == null ? 0 : leftLayout.getWidth();
                int rightWidth = rightLayout == null ? 0 : rightLayout.getWidth();
                // The wider side sets both margins, which keeps the center symmetric. For example,
                // left 120 px and right 48 px give margins of 120 each, and in a 1080 px bar the
                // center strip gets 840 px.
                int max = Math.max(leftWidth, rightWidth);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) centerLayout.getLayoutParams();
                // requestLayout is only called when a margin actually changes. Each layout pass
                // fires this callback again, so without the check it would keep requesting
                // layouts.
                if (params.leftMargin != max || params.rightMargin != max) {
                    params.leftMargin = max;
                    params.rightMargin = max;
                    centerLayout.requestLayout();
                }
            }
        };
    }

    /**
     * Values read by the item builders. The text sizes are pixels, with 0 meaning keep the
     * TextView default, and the colors are ARGB ints applied whenever a style exists.
     */
    public static class TitleBarStyle {
        public int backIconResId;
        public int middleTextSize;
        public int middleTextColor;
        public int sideTextSize;
        public int sideTextColor;
    }

}
