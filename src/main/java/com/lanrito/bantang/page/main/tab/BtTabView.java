/*
 * Draws one bottom tab: an icon with a hidden red-dot badge at its top end corner, and a one-line
 * title along the bottom. setBtTab binds a BtTabItem and shows its unselected look, select and
 * unselect swap the icon and the title's selected state, and showBadge and hideBadge toggle the
 * dot. Touches go first to a GestureDetector that turns them into single-tap, double-tap and
 * long-press calls on the TabClickListener given to setCallback; with no listener, only
 * FrameLayout's own touch handling applies.
 */
package com.lanrito.bantang.page.main.tab;

import android.content.Context;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.ex.sdk.android.utils.density.DensityUtils;
import com.ex.sdk.android.utils.drawable.DrawableUtils;
import com.ex.sdk.android.utils.view.ViewHelper;
import com.ex.sdk.android.view.LayoutParamsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.lanrito.bantang.R;

public class BtTabView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setBtTab; select and unselect do nothing while it is null.
     */
    private BtTabItem tabItem;
    private ImageView iconView;
    private TextView titleView;
    private GestureDetector gestureDetector;
    /**
     * While null, the detector consumes no down event and no listener call is made.
     */
    private TabClickListener callback;
    private TextView badgeView;

    public BtTabView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default; clearing this flag makes the draw pass call onDraw
        // for this view.
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8616, new Class[]{MotionEvent.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                // Consuming the down is what keeps the rest of the gesture coming to this view so
                // taps and long presses can be reported; with no callback, onTouchEvent returns
                // only what FrameLayout returns.
                return callback != null;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8617, new Class[]{MotionEvent.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    // The detector fires this while the finger is still held, after the platform
                    // long-press timeout.
                    callback.onTabLongPress(BtTabView.this);
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8614, new Class[]{MotionEvent.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                if (callback != null) {
                    callback.onTabDoubleTap(BtTabView.this);
                    // Returning true marks the second tap's down as consumed.
                    return true;
                }
                return false;
            }

            // This fires on every tap's UP, including the first tap of a double tap, so a double
            // tap reports onSingleTap before onTabDoubleTap. It returns false, leaving UP to
            // super.onTouchEvent.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8615, new Class[]{MotionEvent.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                if (callback != null) {
                    callback.onSingleTap(BtTabView.this);
                }
                return false;
            }
        });
        initViews();
    }

    public void setBtTab(BtTabItem tag) {
        if (PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 8605, new Class[]{BtTabItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // The icon comes from iconRes, the same one unselect uses, so a newly bound tab looks
        // unselected until select is called.
        tabItem = tag;
        iconView.setImageDrawable(
                DrawableUtils.getDrawable(getContext(), tag.iconRes));
        titleView.setText(tag.getTitle());
        // textColorRes is read as a color state list, so the title color follows the selected
        // state that select and unselect set on titleView.
        titleView.setTextColor(AppCompatResources.getColorStateList(titleView.getContext(), tag.textColorRes));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 8606, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The detector sees every event first. Because of the short-circuit below,
        // super.onTouchEvent is skipped for any event the detector consumed, such as a down while
        // a callback is set or the down of a double tap.
        boolean result = gestureDetector.onTouchEvent(event);
        if (result || super.onTouchEvent(event)) {
            return true;
        }
        return false;
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8607, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Icon 容器
        FrameLayout iconViewContainer = new FrameLayout(getContext());
        // Icon
        iconView = new ImageView(getContext());
        // The icon is fixed at 24dp high with its width taken from the drawable, 6dp below the
        // container's top.
        FrameLayout.LayoutParams iconLayoutParams = LayoutParamsUtil.createFrameParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(getContext(), 24), Gravity.NO_GRAVITY);
        iconLayoutParams.topMargin = DensityUtils.dpToPx(getContext(), 6);
        iconViewContainer.addView(iconView, iconLayoutParams);

        // 初始化 Badge 的view
        badgeView = createBadgeView();
        FrameLayout.LayoutParams badgeLP = LayoutParamsUtil.createFrameParams(
                DensityUtils.dpToPx(getContext(), 8), DensityUtils.dpToPx(getContext(), 8), Gravity.NO_GRAVITY);
        // Placed at the top end of the wrap-content icon container with the same 6dp top margin as
        // the icon, so the 8dp dot sits on the icon's upper end corner.
        badgeLP.gravity = Gravity.END | Gravity.TOP;
        badgeLP.topMargin = DensityUtils.dpToPx(getContext(), 6);
        badgeView.setBackground(DrawableUtils.getDrawable(getContext(), R.drawable.red_point));
        // Hidden until showBadge is called.
        ViewHelper.hide(badgeView);
        iconViewContainer.addView(badgeView, badgeLP);

        FrameLayout.LayoutParams btnLp = LayoutParamsUtil.createFrameParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY);
        // The icon block is centered horizontally with 14dp kept free below it, above the
        // bottom-aligned title.
        btnLp.gravity = Gravity.CENTER_HORIZONTAL;
        btnLp.bottomMargin = DensityUtils.dpToPx(getContext(), 14);
        addView(iconViewContainer, btnLp);

        // Title
        titleView = createTitleView();
        FrameLayout.LayoutParams titleLayoutParams = LayoutParamsUtil.createFrameParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY);
        // The title spans the full width at the bottom; createTitleView centers its text and pads
        // it 4dp above the bottom edge.
        titleLayoutParams.gravity = Gravity.BOTTOM;
        addView(titleView, titleLayoutParams);

    }

    private TextView createTitleView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8608, new Class[0], TextView.class);
        if (proxyResult.isSupported) {
            return (TextView) proxyResult.result;
        }
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tv.setPadding(0, 0, 0, DensityUtils.dpToPx(getContext(), 4));
        tv.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 2));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tv.setSingleLine();
        tv.setLines(1);
        return tv;
    }

    private TextView createBadgeView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8609, new Class[0], TextView.class);
        if (proxyResult.isSupported) {
            return (TextView) proxyResult.result;
        }
        TextView tv = new TextView(getContext());
        // Set up like the title view; this class gives it no text, so what shows is the background
        // set in initViews.
        tv.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tv.setPadding(0, 0, 0, DensityUtils.dpToPx(getContext(), 4));
        tv.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 2));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tv.setSingleLine();
        tv.setLines(1);
        return tv;
    }

    public void select() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8610, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Makes calls before setBtTab do nothing; iconView is already created by the constructor.
        if (tabItem == null || iconView == null) {
            return;
        }
        tabItem.setSelected(true);
        // The icon switches to selectedIconRes, and marking the title selected moves its color
        // state list to the selected color.
        iconView.setImageResource(tabItem.selectedIconRes);
        titleView.setSelected(true);
    }

    public void unselect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8611, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (tabItem == null || iconView == null) {
            return;
        }
        tabItem.setSelected(false);
        // Returns to iconRes, the same icon setBtTab shows.
        iconView.setImageResource(tabItem.iconRes);
        titleView.setSelected(false);
    }


    public BtTabItem getBtTab() {
        return tabItem;
    }

    public void setCallback(TabClickListener callback) {
        this.callback = callback;
    }

    /**
     * 展示红点
     */
    public void showBadge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8612, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The dot starts hidden from initViews, and only this call and hideBadge change its
        // visibility.
        ViewHelper.show(badgeView);
    }

    /**
     * 隐藏红点
     */
    public void hideBadge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8613, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewHelper.hide(badgeView);
    }

    /**
     * A double tap reaches onSingleTap first, then onTabDoubleTap.
     */
    public interface TabClickListener {
        /**
         * Fires from onLongPress while the finger is still held.
         */
        void onTabLongPress(BtTabView view);

        void onTabDoubleTap(BtTabView view);

        void onSingleTap(BtTabView view);
    }
}
