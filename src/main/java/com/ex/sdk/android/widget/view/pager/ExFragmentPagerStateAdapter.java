package com.ex.sdk.android.widget.view.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The pager adapter using fragments, backed by a list of items.
 * 
 */
public abstract class ExFragmentPagerStateAdapter<T> extends FragmentStatePagerAdapter {

    private Context context;

    private List<T> items;
    private boolean destroyEnabled = true;
    private boolean needsRefresh;
    
    /**
     * Instantiates a new pager fragment adapter.
     * 
     * @param context
     *            the context
     * @param fm
     *            the fm
     */
    public ExFragmentPagerStateAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }
    
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every fragment on notifyDataSetChanged.
        // POSITION_UNCHANGED keeps the existing ones.
        return needsRefresh ? POSITION_NONE : POSITION_UNCHANGED;
    }
    
    @Override
    public int getCount() {
        return null != items ? items.size() : 0;
    }
    
    /**
     * Set the items.
     * 
     * @param items
     *            the new items
     */
    public void setItems(List<T> items) {
        // The list is kept by reference, so call notifyDataSetChanged after changing it.
        this.items = items;
        this.needsRefresh = true;
    }
    
    /**
     * Gets the item at the position.
     * 
     * @param position
     *            the position
     * @return the item, or null if the position is invalid
     */
    public T getDataItem(int position) {
        // Named apart from getItem(int), which the base class already declares to return the
        // Fragment.
        return isValidPosition(position) ? items.get(position) : null;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal runs only while destroyEnabled is set, and it starts set.
        if (destroyEnabled) {
            super.destroyItem(container, position, object);
        }
    }
    
    @Override
    public void destroyItem(View container, int position, Object object) {
        if (destroyEnabled) {
            super.destroyItem(container, position, object);
        }
    }
    
    @Override
    public Object instantiateItem(View container, int position) {
        return super.instantiateItem(container, position);
    }
    
    /**
     * Checks if is valid position.
     * 
     * @param position
     *            the position
     * @return true, if is valid position
     */
    public boolean isValidPosition(int position) {
        // Valid positions run from 0 to size - 1, for example 0..2 for three items. A null list
        // has none.
        return position >= 0 && position < (items == null ? 0 : items.size());
    }
    
}
