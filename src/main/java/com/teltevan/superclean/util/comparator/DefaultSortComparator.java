package com.teltevan.superclean.util.comparator;

import com.teltevan.superclean.model.DirChildInfo;

import java.util.Comparator;

/**
 * Default order of a folder listing: folders before files, each by name ignoring case.
 */
public class DefaultSortComparator implements Comparator<DirChildInfo> {

    @Override
    public int compare(DirChildInfo o1, DirChildInfo o2) {
        boolean dir1 = o1.getFile().isDirectory();
        boolean dir2 = o2.getFile().isDirectory();
        // Only a folder-and-file pair is decided here; two folders or two files fall through to
        // the name.
        if (dir1 != dir2) {
            return dir1 ? -1 : 1;
        }
        return o1.getFile().getName().compareToIgnoreCase(o2.getFile().getName());
    }
}
