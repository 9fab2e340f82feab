package com.teltevan.superclean.util.listener;

/**
 * Selection in a grouped list whose screen shows a check mark for the group in view (or for all).
 */
public interface SelectionCallback {

    /**
     * The group's (or the whole list's) check mark is to show checked.
     */
    void setSelectAllChecked(boolean checked);

    /**
     * Items were checked or unchecked.
     *
     * @param isChecked true when they were checked
     * @param size      their bytes
     */
    void onSelectionChanged(boolean isChecked, long size);
}
