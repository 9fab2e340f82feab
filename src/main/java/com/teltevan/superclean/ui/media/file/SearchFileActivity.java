/*
 * Searches files by the text typed into the search box and lists the matching paths. Each edit
 * disposes the pending mapping pipeline and tears down the previous loader. Unless the trimmed
 * text is empty or "/", it then starts a new FileLoader query under a random loader id, so
 * requestId and disposable carry the current search from one edit to the next. When a cursor
 * arrives, onCursorLoaded turns its rows into LocalMedia items, reduces their paths to distinct
 * entries that end at the segment holding the keyword, loads DirChildInfo entries for them and
 * shows the result. Tapping a child view in a row opens AllFileActivity at that entry's path.
 */
package com.teltevan.superclean.ui.media.file;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.common.MyLinearLayoutManager;
import com.teltevan.superclean.databinding.ActivitySearchFileBinding;
import com.teltevan.superclean.dialog.FileOpener;
import com.teltevan.superclean.model.DirChildInfo;
import com.teltevan.superclean.model.LocalMedia;
import com.teltevan.superclean.ui.base.BaseActivity;
import com.teltevan.superclean.ui.media.file.adapter.SearchFileAdapter;
import com.teltevan.superclean.util.CleanProgressTip;
import com.teltevan.superclean.util.FileLoader;
import com.teltevan.superclean.util.comparator.DefaultSortComparator;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SearchFileActivity extends BaseActivity implements FileLoader.CursorCallback, SearchFileAdapter.OnFileClickListener {
    private ActivitySearchFileBinding binding;
    /**
     * Built once with the number 4 and reused for every query; only the loader id changes between
     * searches.
     */
    private FileLoader loader;
    private LoaderManager loaderManager;

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchFileActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_file);

        loader = new FileLoader(context, 4);
        loaderManager = getSupportLoaderManager();

        initData();
        setListeners();
    }

    @Override
    protected void setListeners() {
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            // Id of the most recent loader started by this watcher; it starts at 0 and is replaced
            // by a random id on each new search.
            int requestId;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // drop the previous search before starting a new one
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }

                    // Stops, cancels and destroys the previous search's loader, so the old query
                    // is torn down before a new id is chosen.
                    if (loaderManager.getLoader(requestId) != null) {
                        loaderManager.getLoader(requestId).stopLoading();
                        loaderManager.getLoader(requestId).deliverCancellation();
                        loaderManager.destroyLoader(requestId);
                    }
                    // Example: "  " trims to empty and " /" trims to "/", so both clear the
                    // screen; the check uses the trimmed text, but the query is started with
                    // s.toString() as typed, spaces included.
                    if (!TextUtils.isEmpty(s.toString().trim()) && !s.toString().trim().equals("/")) {
                        loaderManager = getSupportLoaderManager();
                        binding.progress.setVisibility(View.VISIBLE);

                        // nextInt(100000) gives the new loader an id from 0 to 99999.
                        requestId = new Random().nextInt(100000);
                        loader.load(loaderManager, requestId, SearchFileActivity.this, s.toString());
                    } else {
                        // A cleared box shows no progress, no results and no not-found text.
                        binding.progress.setVisibility(View.GONE);
                        binding.recyclerView.setVisibility(View.GONE);
                        binding.emptyLayout.getRoot().setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Created on the first non-empty result and reused afterwards, with only its data and keyword
     * replaced.
     */
    private SearchFileAdapter adapter;
    /**
     * Handle of the newest mapping pipeline; it is set in onSubscribe and disposed by the next
     * edit, so an older result is not delivered.
     */
    Disposable disposable;

    @Override
    public void onCursorLoaded(final Cursor cursor, final String keyword) {
        // The cursor is mapped to directory entries off the main thread, and the result is
        // delivered on the main thread. A null cursor (fromArray rejects null, so an empty cursor
        // stands in for it) or any exception yields an empty list, which shows the "not found" state.
        Observable.fromArray(new Cursor[]{cursor != null ? cursor : new MatrixCursor(projection)}).map(new Function<Cursor, List<DirChildInfo>>() {
            // apply runs on an io thread because of subscribeOn(Schedulers.io()) below, so cursor
            // reading and child-info loading stay off the main thread; observeOn(mainThread) then
            // delivers onNext on the main thread.
            @Override
            public List<DirChildInfo> apply(Cursor cursor) {
                List<DirChildInfo> dirInfos;
                try {
                    if (cursor != null) {
                        // Rows become LocalMedia items, which are reduced to one path per match
                        // before child infos are loaded for those paths.
                        List<LocalMedia> files = toLocalMediaList(cursor);
                        List<String> dirHead = extractDirPaths(files, keyword);
                        dirInfos = CleanProgressTip.loadChildInfos(context, dirHead, new DefaultSortComparator(), false);
                    } else {
                        dirInfos = new ArrayList<>();
                    }
                } catch (Exception e) {
                    dirInfos = new ArrayList<>();
                }
                return dirInfos;
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DirChildInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    // Not an Observer method; onNext forwards each list here on the main thread,
                    // and progress is hidden whatever the outcome.
                    public void onResult(List<DirChildInfo> dirInfos) {
                        binding.progress.setVisibility(View.GONE);
                        if (dirInfos != null && dirInfos.size() > 0) {
                            // The first non-empty result builds the adapter and its child-click
                            // listener; later results only swap the keyword and the data.
                            if (adapter == null) {
                                adapter = new SearchFileAdapter(context, R.layout.item_dir_file, dirInfos, SearchFileActivity.this);
                                adapter.setKeyword(keyword);
                                binding.recyclerView.setAdapter(adapter);
                                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                        List<DirChildInfo> dirs = adapter.getData();
                                        // The position indexes the adapter's current data, so a
                                        // tap opens AllFileActivity at the path of the row as it
                                        // is shown now.
                                        String path = dirs.get(position).getFile().getAbsolutePath();
                                        AllFileActivity.startWithPath(context, path);
                                    }
                                });
                            } else {
                                adapter.setKeyword(keyword);
                                adapter.replaceData(dirInfos);
                            }
                            binding.emptyLayout.getRoot().setVisibility(View.GONE);
                            binding.recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            binding.emptyLayout.emptyText.setText("未搜索到您要查找的文件");

                            binding.emptyLayout.getRoot().setVisibility(View.VISIBLE);
                            binding.recyclerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<DirChildInfo> value) {
                        onResult(value);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Column order matters: toLocalMediaList reads index 0 as the id, 1 as the path and 2 as the
     * MIME type, and the same array names the columns of the empty MatrixCursor used for a null
     * cursor.
     */
    String[] projection = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE
    };

    private List<LocalMedia> toLocalMediaList(Cursor cursor) {
        List<LocalMedia> items = new ArrayList<>();
        // An empty cursor gives an empty list; moveToFirst comes before the do-while because its
        // body reads the current row before the first moveToNext.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(projection[0]));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(projection[2]));

                File file = new File(path);
                // Only id, path, MIME type and size are filled in, and the other numeric fields
                // get 0; the size is File.length(), which is 0 for a missing file.
                LocalMedia item = new LocalMedia(id, path, 0, mimeType, 0, 0, file.length());
                DirChildInfo childInfo = new DirChildInfo();
                childInfo.setFile(file);
                CleanProgressTip.fillInfo(childInfo);
                item.setDirChildInfo(childInfo);
                items.add(item);
            } while (cursor.moveToNext());
        }
        return items;
    }

    // Collects the path up to the end of the path segment containing the keyword, skipping ones already covered
    private List<String> extractDirPaths(List<LocalMedia> files, String keyword) {
        boolean covered;
        List<String> dirPaths = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            LocalMedia file = files.get(i);
            covered = false;
            for (int j = 0; j < dirPaths.size(); j++) {
                // A path is covered when it is an earlier entry or lies inside it.
                if (file.getPath().equals(dirPaths.get(j)) || file.getPath().startsWith(dirPaths.get(j) + "/")) {
                    covered = true;
                }
            }
            if (!covered) {
                // indexOf is case-sensitive and finds the first match, and a path without the
                // keyword is dropped. Example with keyword "abc": "/sdcard/abcd/x.txt" gives head
                // "/sdcard/abc", remainder "d/x.txt" and first segment "d", so "/sdcard/abcd" is
                // added, and "/sdcard/abcd/y.txt" is then covered.
                int headIndex = file.getPath().indexOf(keyword);
                if (headIndex != -1) {
                    String head = file.getPath().substring(0, headIndex + keyword.length());
                    // When the keyword ends a segment, the remainder starts with "/" and split
                    // gives an empty first element, so "/sdcard/abc/x" adds "/sdcard/abc"; a
                    // keyword at the very end of the path yields the whole path.
                    String fragment = file.getPath().substring(head.length(), file.getPath().length()).split("/")[0];
                    dirPaths.add(head + fragment);
                }
            }
        }
        return dirPaths;
    }

    @Override
    protected void initData() {
        MyLinearLayoutManager manager = new MyLinearLayoutManager(this);
        // Only the layout manager is set here; the adapter is attached when the first non-empty
        // result arrives.
        binding.recyclerView.setLayoutManager(manager);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onFileClick(File file) {
        FileOpener.open(this, file);
    }
}
