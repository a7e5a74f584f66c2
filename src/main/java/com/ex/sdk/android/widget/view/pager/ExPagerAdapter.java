package com.ex.sdk.android.widget.view.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The Pager adapter, which instantiate item views and destroy them.
 * 
 * @param <T>
 *            the type of pager data.
 */
public abstract class ExPagerAdapter<T> extends PagerAdapter {
    
    /** The items. */
    private List<T> items;
    /** The listener which listens the view. */
    private ItemViewListener listener;
    private boolean needsRefresh;
    
    @Override
    public int getCount() {
        return null != items ? items.size() : 0;
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the item view itself, as returned by instantiateItem.
        return view == object;
    }
    
    /**
     * Gets the item.
     * 
     * @param position
     *            the position
     * @return the item
     */
    public T getItem(int position) {
        // Returns null for an out-of-range position or a null list.
        return isValidPosition(position) ? items.get(position) : null;
    }
    
    /**
     * Abstract method to create a item view that will be attached to pager adapter.
     * 
     * @param parent
     *            the parent
     * @param position
     *            the position
     * @return the view
     */
    public abstract View createItemView(ViewGroup parent, int position);
    
    /**
     * Whether the pager loops: a looping adapter reports more pages than it has items.
     */
    public boolean isLoop() {
        return false;
    }

    /**
     * The number of real pages, whatever count the pager is given.
     */
    public int getLoopCount() {
        return null != items ? items.size() : 0;
    }

    /**
     * Set the items.
     * 
     * @param items
     *            the new items
     */
    public void setItems(List<T> items) {
        this.items = items;
    }
    
    /**
     * While true, every notifyDataSetChanged recreates all pages. While false, existing pages stay
     * as they are.
     */
    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }
    
    /**
     * Set the listener which listens the item view.
     * 
     * @param listener
     *            the listener
     */
    public void setItemViewListener(ItemViewListener listener) {
        this.listener = listener;
    }
    
    @Override
    public int getItemPosition(Object object) {
        return needsRefresh ? POSITION_NONE : POSITION_UNCHANGED;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is added to the container before it is returned, because it also serves as the
        // page key.
        View itemView = createItemView(container, position);
        container.addView(itemView);
        return itemView;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because every object comes from instantiateItem as a View.
        container.removeView((View) object);
    }
    
    /**
     * Checks if is valid position.
     * 
     * @param position
     *            the position
     * @return true, if is valid position
     */
    public boolean isValidPosition(int position) {
        return position >= 0 && position < (items == null ? 0 : items.size());
    }
    
    /**
     * Dispatch the item view to the listener.
     * 
     * @param position
     *            the position
     * @param view
     *            the view
     */
    public void dispatchItemView(int position, View view) {
        // Does nothing when no listener is set.
        if (null != listener) {
            listener.onItemView(position, view);
        }
    }
}
