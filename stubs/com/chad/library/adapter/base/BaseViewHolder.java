package com.chad.library.adapter.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Small stand-in for BaseViewHolder of BaseRecyclerViewAdapterHelper 2.x (that library is not
 * served), written from this project's calls only: a RecyclerView holder that routes clicks and
 * long presses of chosen child views to its adapter's child listeners.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    void setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Sends clicks on the view with this id (the row's root view itself if it has the id) to the
     * adapter's OnItemChildClickListener, with the row's adapter position.
     */
    public BaseViewHolder addOnClickListener(@IdRes final int viewId) {
        View view = itemView.findViewById(viewId);
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (adapter != null && adapter.getOnItemChildClickListener() != null
                            && position != RecyclerView.NO_POSITION) {
                        adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, position);
                    }
                }
            });
        }
        return this;
    }

    /**
     * Sends long presses on the view with this id to the adapter's OnItemChildLongClickListener;
     * the press counts as consumed only when that listener returns true.
     */
    public BaseViewHolder addOnLongClickListener(@IdRes final int viewId) {
        View view = itemView.findViewById(viewId);
        if (view != null) {
            if (!view.isLongClickable()) {
                view.setLongClickable(true);
            }
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getAdapterPosition();
                    return adapter != null && adapter.getOnItemChildLongClickListener() != null
                            && position != RecyclerView.NO_POSITION
                            && adapter.getOnItemChildLongClickListener().onItemChildLongClick(adapter, v, position);
                }
            });
        }
        return this;
    }
}
