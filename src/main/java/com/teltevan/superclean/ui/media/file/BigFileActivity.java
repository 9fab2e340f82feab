/*
 * Shows the large files found by a FileLoader query, lets the user tick them one by one or with a
 * select-all toggle, and deletes the ticked ones with a DeleteFilesTask after a confirm dialog.
 * The long selectedSize is the running byte total of the selection: per-item callbacks add to it
 * or subtract from it, select-all recomputes it, and onFileDeleted subtracts each deleted file.
 * After each change the clean button's text and enabled state are redrawn from it. The deleting
 * flag refuses new deletes while a task runs, and delete progress and cancellation reach the UI as
 * messages to a main-looper handler.
 */
package com.teltevan.superclean.ui.media.file;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.Animation;

import com.dreamx.woiigsupercleanmaster.R;
import android.view.animation.AnimationUtils;
import com.teltevan.superclean.common.DividerItemDecoration;
import com.teltevan.superclean.common.MyLinearLayoutManager;
import com.teltevan.superclean.common.ToastUtils;
import com.teltevan.superclean.databinding.ActivityBigFileBinding;
import com.teltevan.superclean.dialog.FileOpener;
import com.teltevan.superclean.model.LocalMedia;
import com.teltevan.superclean.ui.base.BaseActivity;
import com.teltevan.superclean.ui.media.file.adapter.BigFileAdapter;
import com.teltevan.superclean.ui.media.image.task.DeleteFilesTask;
import com.teltevan.superclean.util.CleanProgressTip;
import com.teltevan.superclean.util.FileLoader;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.listener.AppListCallback;
import com.teltevan.superclean.util.listener.CleanCallback;

import java.io.File;
import java.util.List;

public class BigFileActivity extends BaseActivity implements AppListCallback, CleanCallback, FileLoader.LoaderCallback<LocalMedia>, BigFileAdapter.OnFileClickListener {
    private ActivityBigFileBinding binding;
    private Handler handler;
    private Animation enterAnim;
    private BigFileAdapter adapter;
    /**
     * Sum of getSize() over the checked files, as kept by the callbacks below; whenever a redraw
     * finds it at 0, the clean button is disabled and shows the empty-selection text.
     */
    private long selectedSize = 0;
    /**
     * The same list object is handed to the adapter and to DeleteFilesTask, so check marks set
     * here are the ones they see; it is null or empty until onLoaded gets data, which is why the
     * list controls stay hidden until then.
     */
    private List<LocalMedia> files;
    /**
     * Kept in a field so the loading dialog's cancel listener can reach the task.
     */
    private DeleteFilesTask deleteTask;
    private boolean deleting = false;

    /**
     * Opens this screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BigFileActivity.class);
        context.startActivity(intent);
    }

    private void initHandler() {
        // Bound to the main looper; onFileDeleted and onCleanCancelled post their follow-up work
        // here.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // progress: obj holds the path of a file just deleted
                    case 998:
                        String path = (String) msg.obj;
                        CleanProgressTip.notifyFileChanged(context, path);
                        break;
                    // deletion was canceled
                    case 999:
                        ToastUtils.show(context, "取消清理");
                        dismissLoadingDialog();
                        // The adapter exists here because the clean button stays hidden until
                        // onLoaded has built it.
                        adapter.notifyDataSetChanged();
                        // After a cancel, selectedSize holds whatever was not yet subtracted by
                        // onFileDeleted, so the button shows the remaining selection.
                        if (selectedSize > 0) {
                            binding.cleanButton.setEnabled(true);
                            binding.cleanButton.setText("清理 " + FileSizeFormatter.formatSize(selectedSize));
                        } else {
                            binding.cleanButton.setEnabled(false);
                            binding.cleanButton.setText("未选择清理项");
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void setListeners() {
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deleting flag blocks a second confirm while a task runs; it is cleared only
                // by onCleanFinished or onCleanCancelled.
                if (!deleting && selectedSize > 0) {
                    showDialog("提示", "确定删除已选文件？删除后文件无法恢复哦！",
                            "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, "删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The loading dialog is shown before the task starts;
                                    // cancelling the dialog cancels the task with interruption,
                                    // but only while its status is RUNNING, so a task that has
                                    // already finished is left alone.
                                    showLoadingDialog("正在删除...", new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            if (deleteTask != null && deleteTask.getStatus() == AsyncTask.Status.RUNNING) {
                                                deleteTask.cancel(true);
                                            }
                                        }
                                    });
                                    // Set before execute, so a second tap that arrives while the
                                    // task is still queued is already refused.
                                    deleting = true;
                                    // The task gets the whole files list, not only the checked
                                    // items, plus this activity.
                                    deleteTask = new DeleteFilesTask(BigFileActivity.this, files);
                                    deleteTask.execute();
                                }
                            });
                } else {
                    // Reached both when nothing is selected and while a delete is running, because
                    // either failed test takes this branch.
                    ToastUtils.show(context, "未选择清理项");
                }
            }
        });

        binding.selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the check view first, and the branch below reads the new state, so one tap
                // selects everything and the next tap clears everything.
                binding.selectAllCheck.setSelected(!binding.selectAllCheck.isSelected());
                if (binding.selectAllCheck.isSelected()) {
                    binding.selectAllCheck.startAnimation(enterAnim);
                    // Reset before summing so that selecting all after a partial pick does not
                    // count items twice; for example, files of 3,000,000 and 5,000,000 bytes leave
                    // 8,000,000, whatever was picked before.
                    selectedSize = 0;

                    for (int i = 0; i < files.size(); i++) {
                        files.get(i).setChecked(true);
                        selectedSize += files.get(i).getSize();
                    }
                } else {
                    for (int i = 0; i < files.size(); i++) {
                        files.get(i).setChecked(false);
                    }
                    selectedSize = 0;
                }

                // One full redraw shows every row's new check state at once.
                adapter.notifyDataSetChanged();

                if (selectedSize == 0) {
                    binding.cleanButton.setText("未选择清理项");
                    binding.cleanButton.setEnabled(false);
                } else {
                    binding.cleanButton.setText("清理 " + FileSizeFormatter.formatSize(selectedSize));
                    binding.cleanButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onFileDeleted(long size, String path) {
        // Only the long field is changed here; the media-provider update is handed to the
        // main-thread handler.
        selectedSize -= size;
        // obtainMessage stores the path in obj, which case 998 casts back to a String.
        Message msg = handler.obtainMessage(998, path);
        handler.sendMessage(msg);
    }

    @Override
    public void onCleanFinished() {
        // Cleared first so the button accepts a new delete as soon as the task reports completion.
        deleting = false;
        ToastUtils.show(context, "清理完成");

        dismissLoadingDialog();
        adapter.notifyDataSetChanged();

        // The button is redrawn from whatever onFileDeleted has not subtracted, so any selected
        // bytes that remain are still offered.
        if (selectedSize == 0) {
            binding.cleanButton.setText("未选择清理项");
            binding.cleanButton.setEnabled(false);
        } else {
            binding.cleanButton.setText("清理 " + FileSizeFormatter.formatSize(selectedSize));
            binding.cleanButton.setEnabled(true);
        }

        // When the delete empties the list, the screen switches to the same empty state that
        // onLoaded uses.
        if (files.size() == 0) {
            binding.emptyLayout.emptyText.setText("没有大文件");

            binding.loadingLayout.getRoot().setVisibility(View.GONE);
            binding.cleanButton.setVisibility(View.GONE);
            binding.headerLayout.setVisibility(View.GONE);
            binding.selectAllLayout.setVisibility(View.GONE);
            binding.emptyLayout.getRoot().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCleanCancelled() {
        // deleting is cleared at once, while the toast, the dialog dismissal and the button reset
        // wait for case 999 on the main looper.
        deleting = false;
        Message msg = handler.obtainMessage(999);
        handler.sendMessage(msg);
    }

    @Override
    public void onFileClick(File file) {
        FileOpener.open(this, file);
    }

    @Override
    protected void initData() {
        // Controls stay hidden until onLoaded knows whether any files exist.
        binding.cleanButton.setVisibility(View.GONE);
        binding.headerLayout.setVisibility(View.GONE);
        binding.selectAllLayout.setVisibility(View.GONE);
        MyLinearLayoutManager manager = new MyLinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(this, R.color.colorGray_dd)));

        // Starts the load through the support LoaderManager with this activity as the callback;
        // the list arrives in onLoaded.
        FileLoader loader = new FileLoader(context, 6);
        loader.load(getSupportLoaderManager(), this);
    }

    @Override
    public void onLoaded(List<LocalMedia> data, int count, long totalSize) {
        // Stored even when null or empty; in that case only the empty state is shown and the
        // list-based controls stay hidden.
        files = data;
        if (data != null && data.size() > 0) {
            binding.loadingLayout.getRoot().setVisibility(View.GONE);
            binding.cleanButton.setVisibility(View.VISIBLE);
            binding.headerLayout.setVisibility(View.VISIBLE);
            binding.selectAllLayout.setVisibility(View.VISIBLE);
            // Starts disabled because nothing is checked yet, matching the initial selectedSize of
            // 0.
            binding.cleanButton.setEnabled(false);

            // This activity is passed for both listener parameters, covering the file-click and
            // selection callbacks it implements.
            adapter = new BigFileAdapter(context, R.layout.item_big_file, data, this, this);
            binding.recyclerView.setAdapter(adapter);
        } else {
            binding.emptyLayout.emptyText.setText("没有大文件");

            binding.loadingLayout.getRoot().setVisibility(View.GONE);
            binding.cleanButton.setVisibility(View.GONE);
            binding.headerLayout.setVisibility(View.GONE);
            binding.selectAllLayout.setVisibility(View.GONE);
            binding.emptyLayout.getRoot().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives one item's new state and its size. Example: with items of 3 MB and 5 MB both
     * checked (8 MB, select-all on), unchecking the 3 MB item clears select-all and leaves 5 MB on
     * the button. Checking it again restores 8 MB and turns select-all back on, since every item
     * is then checked.
     */
    @Override
    public void onSelectionChanged(boolean checked, long size) {
        if (checked) {
            selectedSize += size;

            // mark "select all" only when every file is checked
            boolean allChecked = true;
            for (int i = 0; i < files.size(); i++) {
                if (!files.get(i).isChecked()) {
                    allChecked = false;
                    break;
                }
            }

            // Select-all is only ever set here; a single uncheck clears it in the other branch.
            if (allChecked) {
                binding.selectAllCheck.setSelected(true);
            }
        } else {
            if (binding.selectAllCheck.isSelected()) {
                binding.selectAllCheck.setSelected(false);
            }
            selectedSize -= size;
            // Clamped so the button never shows a negative total.
            if (selectedSize < 0) {
                selectedSize = 0;
            }
        }

        if (selectedSize == 0) {
            binding.cleanButton.setText("未选择清理项");
            binding.cleanButton.setEnabled(false);
        } else {
            binding.cleanButton.setText("清理 " + FileSizeFormatter.formatSize(selectedSize));
            binding.cleanButton.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_big_file);

        // Played on the select-all check only when it turns on.
        enterAnim = AnimationUtils.loadAnimation(context, R.anim.modal_in);

        // initData starts the load first; setListeners and initHandler run in the same onCreate,
        // so both are in place before the user can tap or a delete can report back.
        initData();
        setListeners();
        initHandler();
    }
}
