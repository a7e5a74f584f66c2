/*
 * Keeps list items in an ordered series of sections and maps a flat adapter position to a section
 * and an offset inside it. Both position lookups, bindPosition and getItem, walk the sections in
 * order and add each section's size to a running start index until the position falls inside one;
 * getCount sums the same sizes. Items come in through appendItems, which grows the last section,
 * or through addSection, which merges a new section into the last one when their count tags match.
 * Section.getCount is a tag set at construction, while getSize is the number of items held.
 */
package com.ex.sdk.android.widget.view.list.recycler.core;

import androidx.annotation.Nullable;

import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class SectionedList<ITEM> {
    /**
     * Static hook read by every PatchProxy call in this class; when a call reports isSupported,
     * its result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Elements are added only through addSection, which rejects null, and are kept in call order;
     * clear empties the list.
     */
    private List<Section<ITEM>> sections = new ArrayList<>();

    /**
     * 根据position定位到指定section的holder
     * real position indicated
     */
    public void bindPosition(int position, ExRecyclerBaseViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), holder}, this, changeQuickRedirect, false, 3490, new Class[]{int.class, ExRecyclerBaseViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null holder has nothing to update, so the walk is skipped.
        if (holder == null) {
            return;
        }

        // Running flat index of the first position in the current section. Example: with sizes 3
        // and 4 and position 5, section 0 covers 0 to 2, startIndex becomes 3, and 5 < 7, so the
        // holder gets updatePosition(5, 2, 1).
        int startIndex = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section<ITEM> section = sections.get(i);
            if (section == null) {
                continue;
            }

            // A position at or past getCount matches no section, so updatePosition is not called
            // and the holder keeps its previous values.
            if (position < startIndex + section.getSize()) {
                holder.updatePosition(position, position - startIndex, i);
                break;
            }

            startIndex += section.getSize();
        }
    }

    /**
     * 追加新的数据项
     * append section
     */
    public void appendItems(List<ITEM> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 3492, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty input returns before any section is created, so this path never leaves an
        // empty section behind.
        if (items == null || items.isEmpty()) {
            return;
        }

        // New items go into the last section. A Section tagged 0 is created only when there are no
        // sections yet, and addSection appends it because there is no last section to merge into.
        Section<ITEM> lastSection = getLastSection();
        if (lastSection == null) {
            lastSection = new Section<>();
            addSection(lastSection);
        }

        lastSection.addItems(items);
    }

    /**
     * 获取指定位置的数据项
     * real position
     */
    @Nullable
    public ITEM getItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3495, new Class[]{int.class}, Object.class);
        if (proxyResult.isSupported) {
            return (ITEM) proxyResult.result;
        }

        // Same walk as bindPosition: with sizes 3 and 4, position 5 returns section 1's item at
        // index 2. Positions past the end fall through to null, and a negative position reaches
        // Section.getItem with a negative index, which also yields null.
        int startIndex = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section<ITEM> section = sections.get(i);
            if (section == null) {
                continue;
            }

            if (position < startIndex + section.getSize()) {
                return section.getItem(position - startIndex);
            }

            startIndex += section.getSize();
        }

        return null;
    }

    /**
     * 获取所有数据项
     */
    public List<ITEM> getItems() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3497, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }

        // Builds a new list in section order, so adding to or removing from the result leaves the
        // sections unchanged; the item objects themselves are shared.
        List<ITEM> items = new ArrayList<>();
        for (int i = 0; i < sections.size(); i++) {
            Section<ITEM> section = sections.get(i);
            if (section == null || section.getItems() == null) {
                continue;
            }

            items.addAll(section.getItems());
        }

        return items;
    }

    /**
     * 从第一个包含该数据的section中移除它，返回是否已移除
     */
    public boolean contains(ITEM item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 3498, new Class[]{Object.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        // A null item is not searched for, and the sections are left untouched.
        if (item == null) {
            return false;
        }

        boolean isContain = false;
        for (int i = 0; i < sections.size(); i++) {
            Section<ITEM> section = sections.get(i);
            if (section == null) {
                continue;
            }

            // removeItem both tests and removes. The loop stops at the first section that removed
            // a match, so copies in later sections, or a second copy in the same section, remain.
            // After a true result, getCount is one lower.
            isContain = section.removeItem(item);
            if (isContain) {
                return true;
            }
        }

        // Reaching this line means no section removed the item, so the value is false, which is
        // also the result when there are no sections.
        return isContain;
    }

    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3501, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }

        // Sums the item counts from getSize, not the tags returned by Section.getCount.
        int count = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section<ITEM> section = sections.get(i);
            if (section == null) {
                continue;
            }
            count += section.getSize();
        }
        return count;
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3502, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // After this, the next appendItems starts a fresh section tagged 0.
        sections.clear();

    }

    public void addSection(Section<ITEM> section) {
        if (PatchProxy.proxy(new Object[]{section}, this, changeQuickRedirect, false, 3505, new Class[]{Section.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null is ignored, so this path never puts null into the sections list.
        if (section == null) {
            return;
        }

        Section<ITEM> lastSection = getLastSection();
        // A new section is appended when there is no last section or when its count tag differs
        // from the last one. Example: the last section is tagged 0 and holds 3 items, and a new
        // Section(0) holds 2; the result is one section of 5, and getSectionCount is unchanged. A
        // Section(1) would be appended instead. When the sections merge, the passed Section object
        // is not stored, so later changes to it do not reach this list.
        if (lastSection == null || !(lastSection.getCount() == section.getCount())) {
            sections.add(section);
            return;
        }

        // same kind as the last section: merge the items into it
        lastSection.addItems(section.getItems());
    }

    public Section<ITEM> getSection(int index) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 3511, new Class[]{Integer.TYPE}, Section.class);
        if (proxyResult.isSupported) {
            return (Section) proxyResult.result;
        }

        // Out-of-range indices, including -1, return null instead of throwing.
        if (isValidIndex(index)) {
            return sections.get(index);
        }

        return null;
    }

    public Section<ITEM> getLastSection() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3512, new Class[0], Section.class);
        if (proxyResult.isSupported) {
            return (Section) proxyResult.result;
        }

        // With no sections the result is null, which appendItems and addSection take as the signal
        // to start a new section.
        int count = getSectionCount();
        if (count <= 0) {
            return null;
        }

        return getSection(count - 1);
    }

    public int getSectionCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3522, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }

        return sections.size();
    }

    private boolean isValidIndex(int index) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 3523, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        return index >= 0 && index < sections.size();
    }

    /**
     * A tagged group of items. The count tag is fixed at construction and is only compared by
     * addSection; items is a private ArrayList.
     */
    public static class Section<ITEM> {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Tag that SectionedList.addSection compares to decide whether to merge; it is not the
         * number of items.
         */
        private int count;
        private List<ITEM> items;

        public Section() {
            this(0);
        }

        public Section(int count) {
            this(count, null);
        }

        /**
         * The given list is copied into a new ArrayList, so later changes to the caller's list do
         * not affect the section; a null list gives an empty section.
         */
        public Section(int count, List<ITEM> items) {
            this.count = count;
            this.items = new ArrayList<>();
            if (items != null) {
                this.items.addAll(items);
            }
        }

        public int getCount() {
            return this.count;
        }

        public void addItems(List<? extends ITEM> items) {
            if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 3529, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            if (items != null) {
                this.items.addAll(items);
            }
        }

        public int getSize() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3530, new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }

            return this.items.size();
        }

        public ITEM getItem(int index) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 3531, new Class[]{Integer.TYPE}, Object.class);
            if (proxyResult.isSupported) {
                return (ITEM) proxyResult.result;
            }

            // Out-of-range indices give null instead of an IndexOutOfBoundsException.
            if (isValidIndex(index)) {
                return this.items.get(index);
            }
            return null;
        }

        /**
         * Returns the live backing list, not a copy: changes made through it alter getSize and
         * every position lookup in SectionedList.
         */
        public List<ITEM> getItems() {
            return this.items;
        }

        public boolean removeItem(ITEM item) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 3532, new Class[]{Object.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }

            if (item == null) {
                return false;
            }

            // List.remove(Object) matches by equals, removes only the first equal element, and
            // reports whether one was found.
            return this.items.remove(item);
        }

        private boolean isValidIndex(int index) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 3534, new Class[]{Integer.TYPE}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }

            return index >= 0 && index < this.items.size();
        }
    }
}
