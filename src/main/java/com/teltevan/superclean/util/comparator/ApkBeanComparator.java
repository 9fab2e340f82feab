/*
 * Orders apps largest first, with ties broken by name; a null name counts as empty, so it sorts
 * before every other name.
 */
package com.teltevan.superclean.util.comparator;

import com.teltevan.superclean.model.ApkBean;

import java.util.Comparator;

/**
 * Largest app first; equal sizes by app name.
 */
public class ApkBeanComparator implements Comparator<ApkBean> {

    @Override
    public int compare(ApkBean o1, ApkBean o2) {
        if (o1.getSize() != o2.getSize()) {
            // Comparing rather than subtracting keeps the sign right even for sizes far apart.
            return o1.getSize() > o2.getSize() ? -1 : 1;
        }
        String name1 = o1.getAppName() == null ? "" : o1.getAppName();
        String name2 = o2.getAppName() == null ? "" : o2.getAppName();
        return name1.compareTo(name2);
    }
}
