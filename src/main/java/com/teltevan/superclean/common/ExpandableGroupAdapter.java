package com.teltevan.superclean.common;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.dreamx.woiigsupercleanmaster.R;

import java.util.List;

/**
 * Base of the expandable group lists: one group per item of the list, one child per sub-item of
 * the group (none while it has none), ids by position, and the modal_in animation the rows play
 * when a check turns on.
 */
public abstract class ExpandableGroupAdapter<G extends AbstractExpandableItem<?>> extends BaseExpandableListAdapter {

    protected final Context context;
    protected final List<G> groups;
    protected final Animation checkAnimation;

    protected ExpandableGroupAdapter(Context context, List<G> groups) {
        this.context = context;
        this.groups = groups;
        // Loaded once, so every row shares this single Animation instance.
        this.checkAnimation = AnimationUtils.loadAnimation(context, R.anim.modal_in);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return subItemCount(groupPosition);
    }

    protected int subItemCount(int groupPosition) {
        List<?> subItems = groups.get(groupPosition).getSubItems();
        // A group whose sub-items are null shows as having no children.
        return subItems == null ? 0 : subItems.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Valid only for childPosition below getChildrenCount(groupPosition), where the sub-item
        // list exists.
        return groups.get(groupPosition).getSubItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at zero in each group, so they are unique only within their group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions and shift when groups change, so they are reported as not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
