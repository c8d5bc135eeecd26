// Small stand-in for BaseRecyclerViewAdapterHelper 2.x: own code written from this app's callers, not the maker's.
package com.chad.library.adapter.base.entity;

/** An item that names its own view type, for BaseMultiItemQuickAdapter. */
public interface MultiItemEntity {
    int getItemType();
}
