package com.teltevan.superclean.util.listener;

/**
 * One item of a list was checked or unchecked.
 */
public interface CheckChangeListener {

    /**
     * checked is the item's state after the tap.
     */
    void onItemChecked(boolean checked);
}
