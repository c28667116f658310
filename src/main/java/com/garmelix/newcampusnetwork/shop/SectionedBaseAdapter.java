/*
 * Flattens sections into one ListView: each section takes one header row plus its item rows, and
 * every flat position is mapped by walking the sections from the start. The final getCount,
 * getItem, getItemId and getView pass each position to the subclass's per-section methods, where
 * -1 inside a section means the header. The same walk answers the inverse questions the goods list
 * needs: from a row to its section, and from a section to its header row.
 */
package com.garmelix.newcampusnetwork.shop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter made of sections: each section is one header row followed by its item rows.
 * Subclasses describe the sections; this class maps flat list positions to (section, position).
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    /**
     * The two view types let ListView recycle header and item rows separately; the values must
     * stay between 0 and getViewTypeCount() - 1.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // The +1 counts the header: sections of 2 and 3 items give 3 + 4 = 7 rows.
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        int section = getSectionForPosition(position);
        int inSection = getPositionInSectionForPosition(position);
        // Header rows have no item, so they map to null here and to id -1 below.
        return inSection < 0 ? null : getItem(section, inSection);
    }

    @Override
    public final long getItemId(int position) {
        int section = getSectionForPosition(position);
        int inSection = getPositionInSectionForPosition(position);
        return inSection < 0 ? -1 : getItemId(section, inSection);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int inSection = getPositionInSectionForPosition(position);
        if (inSection < 0) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, inSection, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) < 0;
    }

    /** The section that the flat list position falls in. */
    public int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // end is one past the section's last row: with sections of 2 and 3, position 4 fails
            // end 3, then meets end 7 and returns section 1.
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                return i;
            }
            start = end;
        }
        // Positions past the end fall back to the last section; with no sections this gives -1.
        return getSectionCount() - 1;
    }

    /** The position inside its section, or -1 for the section's header row. */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                // Subtracting the header row: position 4 with start 3 gives 0, the section's first
                // item, while the header at 3 gives -1.
                return position - start - 1;
            }
            start = end;
        }
        return -1;
    }

    /** The flat list position of a section's header row. */
    public int getPositionForSection(int section) {
        int position = 0;
        for (int i = 0; i < section; i++) {
            // Sums the rows of every earlier section, so section 1 after a 2-item section starts
            // at row 3.
            position += getCountForSection(i) + 1;
        }
        return position;
    }
}
