/*
 * Flattens sections into one RecyclerView position range: each section always takes a header
 * position, then one position per item, then a footer position if hasFooterInSection returns true.
 * setupIndices rebuilds four parallel lookup arrays from the subclass's counts. The create and
 * bind calls use these arrays to choose the header, item or footer method and to pass it the
 * section and item index. The arrays are rebuilt on attach, on every getItemCount, on every data
 * notification through the registered observer, and lazily when a position falls outside them.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter laid out in sections: each section has a header, its items and an optional
 * footer. Subclasses give the counts and the holders; positions are mapped to (section, index).
 *
 * @param <H>  header holder
 * @param <VH> item holder
 * @param <F>  footer holder
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    private int[] sectionForPosition = null;
    private int[] positionWithinSection = null;
    private boolean[] isHeader = null;
    private boolean[] isFooter = null;
    private int count = 0;

    public SectionedRecyclerViewAdapter() {
        super();
        // Registered at construction so that any notify call on this adapter rebuilds the indices
        // before positions are looked up again.
        registerAdapterDataObserver(new SectionDataObserver());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        setupIndices();
    }

    /**
     * Returns the sum of number of items for each section plus headers and footers.
     */
    @Override
    public int getItemCount() {
        // Rebuilding on every count call keeps the arrays in step with the subclass's data even
        // when it changed without a notify, at the cost of a full pass each time.
        setupIndices();
        return count;
    }

    /**
     * Example: two sections, the first with 2 items and a footer, the second with no items and no
     * footer, give count 5. Position 0 is the header of section 0, positions 1 and 2 are items 0
     * and 1, position 3 is the footer of section 0, and position 4 is the header of section 1.
     */
    private void setupIndices() {
        // The counts are read twice, once here and once in the loop below, so the subclass must
        // return the same values in between or the loop indexes past the arrays.
        count = countItems();
        sectionForPosition = new int[count];
        positionWithinSection = new int[count];
        isHeader = new boolean[count];
        isFooter = new boolean[count];
        int index = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            // Headers and footers are stored with index 0; only items use positionWithinSection.
            setPrecomputedItem(index, true, false, s, 0);
            index++;
            for (int i = 0; i < getItemCountForSection(s); i++) {
                setPrecomputedItem(index, false, false, s, i);
                index++;
            }
            if (hasFooterInSection(s)) {
                setPrecomputedItem(index, false, true, s, 0);
                index++;
            }
        }
    }

    private void setPrecomputedItem(int index, boolean header, boolean footer, int section, int position) {
        this.isHeader[index] = header;
        this.isFooter[index] = footer;
        sectionForPosition[index] = section;
        positionWithinSection[index] = position;
    }

    private int countItems() {
        int total = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            // Each section adds its header, its items and possibly a footer.
            total += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        return total;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        } else {
            return onCreateItemViewHolder(parent, viewType);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rebuilds when the arrays were never built or are shorter than the position asked for.
        if (sectionForPosition == null || position >= sectionForPosition.length) {
            setupIndices();
        }
        int section = sectionForPosition[position];
        int index = positionWithinSection[position];
        if (isHeader[position]) {
            // The unchecked casts hold only if the subclass creates an H for TYPE_SECTION_HEADER,
            // an F for TYPE_SECTION_FOOTER and a VH for every other type.
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (isFooter[position]) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            onBindItemViewHolder((VH) holder, section, index);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (sectionForPosition == null || position >= sectionForPosition.length) {
            setupIndices();
        }
        if (isHeader[position]) {
            return TYPE_SECTION_HEADER;
        } else if (isFooter[position]) {
            return TYPE_SECTION_FOOTER;
        }
        // Every position that is neither header nor footer gets TYPE_ITEM, so all items share one
        // view type.
        return TYPE_ITEM;
    }

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);

    /**
     * Each notification rebuilds the whole index regardless of the range, because any change can
     * shift the positions of later sections.
     */
    class SectionDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            setupIndices();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            setupIndices();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            setupIndices();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            setupIndices();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            setupIndices();
        }
    }
}
