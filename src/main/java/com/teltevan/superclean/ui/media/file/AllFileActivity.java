/*
 * Shows a browsable list of external storage with a breadcrumb bar, plus a selection mode for
 * copying, moving and deleting entries. The breadcrumb row holds the navigation state: each
 * crumb's text view is tagged with an absolute directory path, and the last crumb is the current
 * directory. Back presses, crumb clicks, refresh and the paste or move target all read that last
 * crumb. Directories are requested from FileListPresenter. showFileList creates the adapter once,
 * and after that it replaces the adapter's data and restores a scroll position saved on the crumb.
 * The selectedFiles list is shared by long press, per-row selection callbacks and the delete, copy
 * and move buttons. The bottom bar's slide animations set animating, and back presses do nothing
 * until the animation ends.
 */
package com.teltevan.superclean.ui.media.file;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.databinding.ActivityAllFileBinding;
import com.teltevan.superclean.databinding.TvDirBinding;
import com.teltevan.superclean.dialog.FileListController;
import com.teltevan.superclean.dialog.FileListController.ListCallback;
import com.teltevan.superclean.dialog.FileOpener;
import com.teltevan.superclean.dialog.FolderPicker;
import com.teltevan.superclean.dialog.FolderPicker.FolderPickCallback;
import com.teltevan.superclean.util.comparator.DefaultSortComparator;
import com.teltevan.superclean.util.DensityUtils;
import com.teltevan.superclean.common.MyLinearLayoutManager;
import com.teltevan.superclean.common.ToastUtils;
import com.teltevan.superclean.model.DirChildInfo;
import com.teltevan.superclean.ui.base.BaseActivity;
import com.teltevan.superclean.ui.media.file.adapter.AllFileAdapter;
import com.teltevan.superclean.ui.media.file.adapter.AllFileAdapter.OnFileActionListener;
import com.teltevan.superclean.ui.media.file.presenter.FileListPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.teltevan.superclean.common.Constants.EXTRA_PATH;

/**
 * Serves as the ListCallback given to FileListController, the FolderPickCallback given to
 * FolderPicker and the OnFileActionListener given to AllFileAdapter, so those components report
 * back into this activity.
 */
public class AllFileActivity extends BaseActivity implements ListCallback, FolderPickCallback, OnFileActionListener{

    private ActivityAllFileBinding binding;
    private AllFileAdapter adapter;
    private FileListPresenter presenter;
    /**
     * Entries chosen in selection mode. The list stays after the selection bar closes, so copy or
     * move can still use it while the user navigates to a target folder. Each long press replaces
     * it with a fresh list.
     */
    private List<DirChildInfo> selectedFiles;
    /**
     * Sort order passed to each load made by initData and loadDirectory, and applied in place by
     * sortFiles. It starts as DefaultSortComparator.
     */
    private Comparator comparator;
    private String currentPath;  //传入的起始目录路径，去掉外部存储根目录前缀后使用
    /**
     * True while the bottom bar slides in or out. onKeyDown ignores back presses while it is set.
     */
    private boolean animating = false;

    /**
     * Opens the browser at the external storage root, because no EXTRA_PATH is supplied.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AllFileActivity.class);
        context.startActivity(starter);
    }

    /**
     * Opens the browser at an absolute path. initData strips the storage root prefix from it and
     * builds one crumb per folder below the root.
     */
    public static void startWithPath(Context context, String path) {
        Intent starter = new Intent(context, AllFileActivity.class);
        starter.putExtra(EXTRA_PATH, path);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_all_file);
        // The presenter must exist before initData runs, because initData loads the first
        // directory through it.
        presenter = new FileListPresenter(this);
        initData();
        // setListeners also installs the default copy, move and delete actions through
        // showDefaultActions.
        setListeners();
    }

    @Override
    protected void initData() {
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);
        binding.fileRecycler.setLayoutManager(linearLayoutManager);
        comparator = new DefaultSortComparator();
        // This is null when the activity was started through start().
        currentPath = getIntent().getStringExtra(EXTRA_PATH);
        File storageRootFile = Environment.getExternalStorageDirectory();
        if (currentPath == null) { //直接进入外部存储
            addBreadcrumb(storageRootFile);
            presenter.loadFiles(storageRootFile, comparator, true);
        } else {
            // The root crumb is added first in both branches, so a child count of 1 always means
            // the root is shown.
            addBreadcrumb(storageRootFile);
            // Turns the extra into a path relative to the root. With root /storage/emulated/0 and
            // extra /storage/emulated/0/DCIM/Camera, currentPath becomes DCIM/Camera.
            currentPath = currentPath.replaceFirst(storageRootFile.getAbsolutePath()+"/","");
            buildBreadcrumbs(storageRootFile, currentPath);
            File currentDir = new File(storageRootFile, currentPath);
            // The directory is loaded directly rather than through loadDirectory, so the loading,
            // empty and list views are not toggled first. isRoot is false because a starting path
            // was given.
            presenter.loadFiles(currentDir, comparator, false);
        }
    }

    @Override
    protected void setListeners() {
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitSelectionMode();
            }
        });

        // Sets the starting icons, labels and click handlers of the three bottom actions.
        showDefaultActions();

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.folderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FolderPicker.pick(AllFileActivity.this, AllFileActivity.this);
            }
        });
    }

    /**
     * Adds one crumb per path segment, each for the cumulative prefix. DCIM/Camera gives DCIM/ and
     * then DCIM/Camera/ under the root. java.io.File drops the trailing slash, so each crumb's tag
     * is a plain absolute path.
     */
    private void buildBreadcrumbs(File storageRootFile, String currentPath) {
        String[] paths = currentPath.split("/");
        for (int i = 0; i < paths.length; i++) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int j = 0; j <= i; j++) {
                stringBuilder.append(paths[j] + "/");
            }
            addBreadcrumb(new File(storageRootFile, stringBuilder.toString()));
        }
    }

    /**
     * Shows only the loading view, hiding the empty and list views, then asks the presenter for
     * the directory. showFileList makes the list visible again when a non-empty listing arrives.
     */
    private void loadDirectory(File currentDir, boolean isRoot) {
        binding.emptyLayout.getRoot().setVisibility(View.GONE);
        binding.fileRecycler.setVisibility(View.GONE);
        binding.loadingLayout.getRoot().setVisibility(View.VISIBLE);
        presenter.loadFiles(currentDir, comparator, isRoot);

    }

    /**
     * Restores the normal action set. Copy and move switch to target picking through
     * showPasteMoveActions, and delete asks for confirmation first.
     */
    private void showDefaultActions() {
        Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_file_copy);
        // The bounds must be set by hand because setCompoundDrawables draws with the drawable's
        // current bounds, unlike the WithIntrinsicBounds variant.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        binding.leftAction.setCompoundDrawables(null, drawable1, null, null);
        binding.leftAction.setText("复制");

        Drawable drawable2 = getResources().getDrawable(R.mipmap.icon_file_cut);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        binding.middleAction.setCompoundDrawables(null, drawable2, null, null);
        binding.middleAction.setText("移动");

        Drawable drawable3 = getResources().getDrawable(R.mipmap.icon_file_delete);
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
        binding.rightAction.setCompoundDrawables(null, drawable3, null, null);
        binding.rightAction.setText("删除");
        binding.rightAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel button only closes the dialog and leaves the selection as it is.
                showDialog("提示", "确定要删除已选项？删除后文件将无法恢复！", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }, "删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Only a null list is refused here. A list that exists is passed to the
                        // presenter whatever its size.
                        if (selectedFiles != null ) {
                            presenter.deleteFiles(selectedFiles);
                        } else {
                            ToastUtils.show(context, "没有可删除文件");
                        }
                    }
                });
            }
        });

        binding.leftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copy and move share one target-picking screen. The flag chooses which operation
                // the right button runs.
                showPasteMoveActions(true);
            }
        });
        binding.middleAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPasteMoveActions(false);
            }
        });
    }

    /**
     * Turns the bottom actions into a target-folder picker: left creates a folder, middle cancels,
     * and right pastes or moves into the directory currently shown. Selection mode is switched off
     * and long press disabled, so rows only navigate, while selectedFiles keeps the chosen
     * entries.
     */
    private void showPasteMoveActions(boolean isCopy) {
        Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_file_create);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        binding.leftAction.setCompoundDrawables(null, drawable1, null, null);
        binding.leftAction.setText("新建文件夹");

        Drawable drawable2 = getResources().getDrawable(R.mipmap.icon_file_cancel);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        binding.middleAction.setCompoundDrawables(null, drawable2, null, null);
        binding.middleAction.setText("取消");

        if (isCopy) {
            Drawable drawable3 = getResources().getDrawable(R.mipmap.icon_file_paste);
            drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
            binding.rightAction.setCompoundDrawables(null, drawable3, null, null);
            binding.rightAction.setText("粘贴");
            binding.rightAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The target is whichever directory the last crumb names at the moment of the
                    // tap, so the user navigates first and taps afterwards.
                    int count = binding.breadcrumbLayout.getChildCount();
                    String targetDirPath = (String) binding.breadcrumbLayout.getChildAt(count-1).getTag();
                    if (selectedFiles != null && targetDirPath != null ) {
                        presenter.copyFiles(selectedFiles, targetDirPath);
                    } else {
                        ToastUtils.show(context, "没有可复制文件");
                    }
                }
            });
        } else {
            Drawable drawable3 = getResources().getDrawable(R.mipmap.icon_file_cut_move);
            drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
            binding.rightAction.setCompoundDrawables(null, drawable3, null, null);
            binding.rightAction.setText("移动");
            binding.rightAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the same target rule as paste: the last crumb's path at tap time.
                    int count = binding.breadcrumbLayout.getChildCount();
                    String targetDirPath = (String) binding.breadcrumbLayout.getChildAt(count-1).getTag();
                    if (selectedFiles != null && targetDirPath != null) {
                        presenter.moveFiles(selectedFiles, targetDirPath);
                    } else {
                        ToastUtils.show(context, "没有可剪切文件");
                    }
                }
            });
        }
        ToastUtils.show(context, "请选择一个目标文件夹");
        // Long press stays disabled until exitSelectionMode runs. handleBack uses this flag to
        // tell picking mode apart from plain browsing at the root.
        adapter.setSelectMode(false);
        adapter.setLongClickDisabled(true);
        adapter.notifyDataSetChanged();
        // Slides the bottom bar out. When the animation ends, the bar is hidden and the
        // selected-count text is cleared.
        slideOutSelectionBar();
        // Replaces the listener set by showDefaultActions, so the middle button now cancels
        // instead of starting a move.
        binding.middleAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitSelectionMode();
            }
        });
        // The left button now opens the folder actions for the current directory. This activity is
        // passed as the ListCallback for that call.
        binding.leftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = binding.breadcrumbLayout.getChildCount();
                String currentDirPath = (String) binding.breadcrumbLayout.getChildAt(count-1).getTag();
                if (currentDirPath != null) {
                    FileListController.showActions(AllFileActivity.this, new File(currentDirPath), AllFileActivity.this);
                } else {
                    ToastUtils.show(context, "获取当前目录失败");
                }

            }
        });
    }

    /**
     * Appends a crumb for a directory and tags its text view with the absolute path that
     * navigation later reads back.
     */
    private void addBreadcrumb(File subFile) {
        final TvDirBinding tvDirBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.tv_dir, null, false);
        tvDirBinding.textView.setTag(subFile.getAbsolutePath());
        // Only the first crumb gets the fixed storage label. Later crumbs show the folder name
        // after an arrow icon, with 3 dp of left padding and 2 dp between the icon and the text.
        if (binding.breadcrumbLayout.getChildCount()>0) {
            tvDirBinding.textView.setText(subFile.getName());
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_dir_arrow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvDirBinding.textView.setCompoundDrawables(drawable, null, null, null);
            tvDirBinding.textView.setPadding(DensityUtils.dp2px(context, 3.0F), 0, 0, 0);
            tvDirBinding.textView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 2.0F));    //单位为像素
        } else {
            tvDirBinding.textView.setText("内部存储设备");
        }
        tvDirBinding.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is looked up at click time, because crumbs to its right may have
                // been added or removed since this crumb was created.
                int position = binding.breadcrumbLayout.indexOfChild(tvDirBinding.textView);
                int count = binding.breadcrumbLayout.getChildCount()-1;  //count为最后一个的index
                if (position < count) {  //只有点击的目录不是当前目录，才执行切换目录的操作
                    int index = count;
                    // Removes crumbs from the end back to just after the clicked one. With crumbs
                    // 0 to 3 and a click on 1, indices 3 and then 2 are removed.
                    while (index > position) {
                        View dirView = binding.breadcrumbLayout.getChildAt(index);
                        binding.breadcrumbLayout.removeView(dirView);
                        index--;
                    }
                    // isRoot is true when position is 0, the storage root: one crumb is left, as
                    // initData and handleBack compute it.
                    loadDirectory(new File((String) tvDirBinding.textView.getTag()), position==0);
                }
            }
        });
        binding.breadcrumbLayout.addView(tvDirBinding.getRoot());  //会自动添加到尾部，所以是逐级添加的
        // The scroll is posted so it runs after the new crumb has been laid out, when the scroll
        // range includes it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                binding.breadcrumbScroll.fullScroll(View.FOCUS_RIGHT);  //滚动到最右边
            }
        });

    }


    @Override
    public void addItemToTop(DirChildInfo item) {
        // When a newly added item goes to the top, the list is reset to offset 0 so that item is
        // visible. In an empty folder (no adapter yet, or the empty layout shown) it becomes the
        // whole list.
        if (adapter == null || binding.emptyLayout.getRoot().getVisibility() == View.VISIBLE) {
            List<DirChildInfo> items = new ArrayList<>();
            items.add(item);
            showFileList(items);
            binding.emptyLayout.getRoot().setVisibility(View.GONE);
        } else {
            adapter.addData(0, item);
        }
        // scrollToPositionWithOffset(0, 0) aligns item 0 with the top edge. Any failure is ignored
        // and leaves the list where it was.
        try {
            binding.fileRecycler.scrollToPosition(0);
            LinearLayoutManager layoutManager = (LinearLayoutManager) binding.fileRecycler.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, 0);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onFileClick(File file) {
        // Opening the file is left entirely to FileOpener.
        FileOpener.open(this, file);
    }

    /**
     * Re-sorts only when the new comparator's class name differs from the current one, so choosing
     * the same order twice does nothing except scroll. The adapter's own list is sorted in place,
     * and the list returns to the top in every case.
     */
    @Override
    public void sortFiles(Comparator comparator) {
        if (this.comparator != null) {
            String oldCompName = this.comparator.getClass().getName();
            String newCompName = comparator.getClass().getName();
            if (!oldCompName.equals(newCompName)) {
                this.comparator = comparator;
                if (adapter != null) {
                    Collections.sort(adapter.getData(), this.comparator);
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            this.comparator = comparator;
            if (adapter != null) {
                Collections.sort(adapter.getData(), this.comparator);
                adapter.notifyDataSetChanged();
            }
        }
        try {
            binding.fileRecycler.scrollToPosition(0);
            LinearLayoutManager layoutManager = (LinearLayoutManager) binding.fileRecycler.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, 0);
        } catch (Exception ignore) {
        }
    }

    /**
     * Displays a loaded listing. The first non-empty list creates the adapter with its click and
     * long-press handlers. Later lists replace the adapter data and restore the scroll position
     * saved on the current crumb, or go to the top when none is saved.
     */
    public void showFileList(List<DirChildInfo> dirFiles) {
        binding.loadingLayout.getRoot().setVisibility(View.GONE);
        if (dirFiles != null && dirFiles.size() != 0) {
            binding.fileRecycler.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new AllFileAdapter(context, R.layout.item_dir_file, dirFiles, this);
                binding.fileRecycler.setAdapter(adapter);
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {  //点击item，进入对应目录
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                        /**每次添加目录时，记录当前位置，点击面包屑时，滚动并回到对应的目录位置。
                         * 滚动并回到指定位置后，恢复的是RecyclerView当前位置第一个可见视图的信息，
                         * 与adapter中的item对象无关。
                         * */
                        try {
                            // The crumb being left is still the last one at this point. Its first
                            // visible position and that row's pixel top are stored under two view
                            // tag keys.
                            View parent = binding.breadcrumbLayout.getChildAt(binding.breadcrumbLayout.getChildCount()-1);
                            LinearLayoutManager layoutManager = (LinearLayoutManager) binding.fileRecycler.getLayoutManager();
                            int index = layoutManager.findFirstVisibleItemPosition();
                            View firstChild = binding.fileRecycler.getChildAt(0);
                            if (firstChild != null) {
                                // For example, if item 12 is partly scrolled off with a top of
                                // -40, the values 12 and -40 are saved. Coming back scrolls item
                                // 12 to an offset of -40.
                                parent.setTag(R.id.tag_first_id, index);
                                parent.setTag(R.id.tag_second_id, firstChild.getTop());
                            }
                        } catch (Exception ignore) {
                        }
                        // The tapped row is treated as a directory. Its crumb is added before the
                        // load, so it is the last crumb when showFileList looks for a saved
                        // position, and a new crumb has none.
                        DirChildInfo dirChildInfo = (DirChildInfo) adapter.getData().get(position);
                        File subFile = dirChildInfo.getFile();
                        addBreadcrumb(subFile);
                        loadDirectory(subFile, false);
                    }
                });
                adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
                    @Override
                    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

                        // A long press starts a new selection holding only this row, discarding
                        // any earlier list, and then shows the selection bar.
                        DirChildInfo dirChildInfo = (DirChildInfo) adapter.getItem(position);
                        dirChildInfo.setSelected(true);
                        selectedFiles = new ArrayList<>();
                        selectedFiles.add(dirChildInfo);
                        binding.selectedCount.setText("已选择" + selectedFiles.size() + "项");
                        AllFileActivity.this.adapter.setSelectMode(true);
                        AllFileActivity.this.adapter.notifyDataSetChanged();
                        enterSelectionMode();
                        // Consumed, so the row's click does not also run on release.
                        return true;
                    }
                });
            } else {
                try {
                    adapter.replaceData(dirFiles);
                    adapter.notifyDataSetChanged();
                    // The saved tags are read from the last crumb, which is the directory just
                    // loaded, so returning to a parent restores where the user was.
                    View parent = binding.breadcrumbLayout.getChildAt(binding.breadcrumbLayout.getChildCount()-1);
                    Object savedPosition = parent.getTag(R.id.tag_first_id);
                    if (savedPosition != null) {
                        int index = (int) savedPosition;
                        int topOffset = (int) parent.getTag(R.id.tag_second_id);
                        binding.fileRecycler.scrollToPosition(index);
                        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.fileRecycler.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(index, topOffset);
                    } else {
                        // A directory with no saved position, such as one just entered, opens at
                        // the top.
                        binding.fileRecycler.scrollToPosition(0);
                        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.fileRecycler.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(0, 0);
                    }

                } catch (Exception ignore) {

                }
            }
        } else {
            // Only the empty view is shown here. The adapter keeps its previous data.
            binding.emptyLayout.emptyText.setText("没有文件！");
            binding.emptyLayout.getRoot().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves both selection mode and target-picking mode: rows are deselected, long press is
     * enabled again and the default actions return. The selectedFiles list itself is kept, and its
     * entries are only unmarked.
     */
    private void exitSelectionMode() {
        binding.selectionBar.setVisibility(View.GONE);
        slideOutSelectionBar();
        if (selectedFiles != null) {
            for (int i = 0; i < selectedFiles.size(); i++) {
                selectedFiles.get(i).setSelected(false);
            }
        }
        adapter.setSelectMode(false);
        adapter.setLongClickDisabled(false);
        adapter.notifyDataSetChanged();
        showDefaultActions();
    }

    @Override
    public void onFileSelectChanged(boolean isSelect, DirChildInfo fileInfo) {
        // Created lazily, in case no long press has made the list yet.
        if (selectedFiles==null){
            selectedFiles = new ArrayList<>();
        }
        // Keeps selectedFiles in step with per-row toggles without adding duplicates. A repeated
        // select or deselect leaves the list unchanged.
        if (isSelect && !selectedFiles.contains(fileInfo)) {
            selectedFiles.add(fileInfo);
        } else if(!isSelect && selectedFiles.contains(fileInfo)) {
            selectedFiles.remove(fileInfo);
        }
        binding.selectedCount.setText("已选择" + selectedFiles.size() + "项");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. During an animation it does nothing; otherwise
        // handleBack decides, and only a true result closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!animating && handleBack()) {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode,event);
        }
    }

    /**
     * true时,finish;
     * false时，不finish.
     * @return 是否需要finish
     */
    private boolean handleBack() {
        // Order matters. Selection mode is left first. At the root, target-picking mode is left
        // next. Only plain browsing at the root finishes the activity.
        if (adapter != null && adapter.isSelectMode()) {
            exitSelectionMode();
        } else if (binding.breadcrumbLayout.getChildCount() <= 1) {
            if (adapter != null && adapter.isLongClickDisabled()) {
                exitSelectionMode();
            } else {
                return true;
            }
        } else {
            // Away from the root, the last crumb is dropped and its parent is reloaded. isRoot is
            // true when only the root crumb remains.
            View lastView = binding.breadcrumbLayout.getChildAt(binding.breadcrumbLayout.getChildCount() - 1);
            binding.breadcrumbLayout.removeView(lastView);
            View parentView = binding.breadcrumbLayout.getChildAt(binding.breadcrumbLayout.getChildCount() - 1);
            binding.fileRecycler.setVisibility(View.GONE);
            loadDirectory(new File((String) parentView.getTag()), binding.breadcrumbLayout.getChildCount() == 1);
        }
        return false;
    }

    private void enterSelectionMode() {
        binding.selectionBar.setVisibility(View.VISIBLE);
        slideInSelectionBar();
    }

    /**
     * Slides the bottom bar from 48 dp above its resting place down into it over 400 ms. animating
     * is cleared when the animation ends.
     */
    private void slideInSelectionBar() {
        binding.bottomBar.setVisibility(View.VISIBLE);
        animating = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.bottomBar, "translationY", -DensityUtils.dp2px(context, 48.0F), 0);
        animator.setDuration(400);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    private void slideOutSelectionBar() {
        animating = true;
        // The reverse slide, from 0 to -48 dp. When it ends, the count text is cleared, the bar is
        // hidden and back presses are accepted again.
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.bottomBar, "translationY", 0, -DensityUtils.dp2px(context, 48.0F));
        animator.setDuration(400);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                binding.selectedCount.setText("");
                binding.bottomBar.setVisibility(View.GONE);
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();

    }

    /**
     * Removes the selected entries from the adapter's list by equality and closes selection mode.
     * The empty view is shown when nothing is left, and any failure is ignored.
     */
    public void deleteSelected() {
        try {
            adapter.getData().removeAll(selectedFiles);
            adapter.notifyDataSetChanged();
            exitSelectionMode();
            if (adapter.getData().size() == 0) {
                binding.emptyLayout.emptyText.setText("没有文件！");
                binding.emptyLayout.getRoot().setVisibility(View.VISIBLE);
                binding.fileRecycler.setVisibility(View.GONE);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 重新加载当前目录，并退出选择模式。
     */
    public void refreshCurrentDirectory() {
        // The last crumb names the current directory. isRoot is true when it is the only crumb.
        View curViewChild = binding.breadcrumbLayout.getChildAt(binding.breadcrumbLayout.getChildCount()-1);
        String path = (String)curViewChild.getTag();
        loadDirectory(new File(path), binding.breadcrumbLayout.getChildCount() == 1);
        // Selection mode is left after the reload has been requested, so rows are unmarked and the
        // default actions return.
        exitSelectionMode();
    }
}
