/*
 * Reuses all of DocumentFragment's query, list, loading and empty-view handling and differs only
 * in the layout it inflates.
 */
package com.teltevan.superclean.ui.media.zip;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.databinding.FmZipBinding;
import com.teltevan.superclean.ui.media.document.DocumentFragment;

/**
 * 一个压缩包标签页：与文档页相同的查询和列表，布局为 fm_zip。
 */
public class FileListFragment extends DocumentFragment {

    /**
     * Creates its own type but stores the patterns through patternArguments, so the inherited
     * onCreateLoader finds them under the same key.
     */
    public static FileListFragment newInstance(String[] likePatterns) {
        FileListFragment fragment = new FileListFragment();
        fragment.setArguments(patternArguments(likePatterns));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FmZipBinding binding = DataBindingUtil.inflate(inflater, R.layout.fm_zip, container, false);
        // Each of the three inherited fields must be assigned, because DocumentFragment's
        // onActivityCreated and onLoadFinished use them.
        recyclerView = binding.recyclerView;
        loadingView = binding.loading.getRoot();
        noData = binding.noData;
        return binding.getRoot();
    }
}
