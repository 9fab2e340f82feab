/*
 * Lists, newest first, the media-provider files whose path matches any of the LIKE patterns passed
 * to newInstance, and shows each one as a DocumentAdapter row. onCreateView binds three views, and
 * onActivityCreated sets up the list and starts loader 0. onCreateLoader builds the query from the
 * stored patterns. onLoadFinished refills the shared medias list and replaces the loading view
 * with either the list or the empty view. The view fields are protected so a subclass can inflate
 * another layout, as long as it assigns the same three fields that the later steps use.
 */
package com.teltevan.superclean.ui.media.document;

import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.common.DividerItemDecoration;
import com.teltevan.superclean.common.MyLinearLayoutManager;
import com.teltevan.superclean.databinding.FmDocumentBinding;
import com.teltevan.superclean.databinding.IncludeNoDataBinding;
import com.teltevan.superclean.model.DirChildInfo;
import com.teltevan.superclean.model.LocalMedia;
import com.teltevan.superclean.ui.media.document.adapter.DocumentAdapter;
import com.teltevan.superclean.util.CleanProgressTip;
import com.teltevan.superclean.util.listener.AppListCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个文档标签页：媒体库中路径匹配任一 LIKE 模式（参数里的 likePatterns）的文件。
 */
public class DocumentFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, AppListCallback {

    /**
     * Arguments key for the pattern array; patternArguments writes it and onCreateLoader reads it
     * back.
     */
    private static final String ARG_LIKE_PATTERNS = "like_patterns";

    /**
     * onLoadFinished reads these columns by index, so the order matters: 0 is the id, 1 the path,
     * 2 the MIME type and 3 the size.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE
    };

    protected RecyclerView recyclerView;
    protected View loadingView;
    protected IncludeNoDataBinding noData;

    /**
     * The adapter is given this same list, so onLoadFinished clears and refills it in place and
     * then only notifies; final keeps that one reference shared.
     */
    private final List<LocalMedia> medias = new ArrayList<>();
    private DocumentAdapter adapter;

    public static DocumentFragment newInstance(String[] likePatterns) {
        DocumentFragment fragment = new DocumentFragment();
        fragment.setArguments(patternArguments(likePatterns));
        return fragment;
    }

    /**
     * Subclass factories also call this, so every tab stores its patterns under the same key for
     * the inherited onCreateLoader.
     */
    protected static Bundle patternArguments(String[] likePatterns) {
        Bundle args = new Bundle();
        args.putStringArray(ARG_LIKE_PATTERNS, likePatterns);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All three fields must be set here, because onActivityCreated and onLoadFinished use
        // them.
        FmDocumentBinding binding = DataBindingUtil.inflate(inflater, R.layout.fm_document, container, false);
        recyclerView = binding.recyclerView;
        loadingView = binding.loading.getRoot();
        noData = binding.noData;
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL, 1,
                ContextCompat.getColor(getContext(), R.color.colorGray_dd)));
        adapter = new DocumentAdapter(getContext(), R.layout.item_document, medias, this);
        recyclerView.setAdapter(adapter);
        // The id and the null args are not used by onCreateLoader, which reads the patterns from
        // the fragment arguments instead; initLoader reuses an existing loader with id 0 rather
        // than querying again.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        String[] patterns = getArguments().getStringArray(ARG_LIKE_PATTERNS);
        StringBuilder selection = new StringBuilder();
        // Adds one clause per pattern, each bound to the pattern at the same index; for example,
        // two patterns give "DATA LIKE ? OR DATA LIKE ?".
        for (int i = 0; i < patterns.length; i++) {
            if (i > 0) {
                selection.append(" OR ");
            }
            selection.append(MediaStore.Files.FileColumns.DATA).append(" LIKE ?");
        }
        return new CursorLoader(getContext(), MediaStore.Files.getContentUri("external"), PROJECTION,
                selection.toString(), patterns, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        medias.clear();
        if (cursor != null) {
            // Moves to before the first row so that moveToNext starts at row 0 even if the cursor
            // was already read.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Skips rows whose path is null or is no longer a regular file on disk, such as a
                // deleted file or a folder, so only existing files are listed.
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                // The id, path, MIME type and size come from columns 0, 1, 2 and 3 of PROJECTION.
                LocalMedia media = new LocalMedia(cursor.getLong(0), path, 0, cursor.getString(2), 0, 0, cursor.getLong(3));
                DirChildInfo info = new DirChildInfo();
                info.setFile(new File(path));
                CleanProgressTip.fillInfo(info);
                media.setDirChildInfo(info);
                medias.add(media);
            }
        }
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        // The loading view is hidden in both cases; an empty result shows the no-data view in
        // place of the list.
        recyclerView.setVisibility(medias.isEmpty() ? View.GONE : View.VISIBLE);
        noData.getRoot().setVisibility(medias.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Nothing needs releasing here, because the rows were copied into LocalMedia objects and the
     * cursor is not kept.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onSelectionChanged(boolean isChecked, long size) {
        // 文档和压缩包标签页没有清理按钮：勾选只标记该行，无需累计大小
    }
}
