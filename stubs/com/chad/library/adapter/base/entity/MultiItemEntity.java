package com.chad.library.adapter.base.entity;

/**
 * Small stand-in for MultiItemEntity of BaseRecyclerViewAdapterHelper 2.x (that library is not
 * served), written from this project's calls: an item that names its row type.
 */
public interface MultiItemEntity {
    int getItemType();
}
