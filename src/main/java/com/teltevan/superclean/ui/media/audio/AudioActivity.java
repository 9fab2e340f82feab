/*
 * Lists the device's audio files, lets the user pick some, and deletes the picked files after a
 * confirmation dialog. On startup, initView starts an asynchronous FileLoader, and then the click
 * handlers and a main-looper Handler are set up; onLoaded later installs the adapter on the loaded
 * list. selectedSize is the running byte total behind the clean button: row toggles adjust it
 * through onSelectionChanged, the check-all toggle recomputes it, and each deleted file subtracts
 * its size. Deletion runs in a DeleteFilesTask over the same list, is guarded by the deleting
 * flag, and reports back through the CleanCallback methods.
 */
package com.teltevan.superclean.ui.media.audio;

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
import com.teltevan.superclean.common.MyLinearLayoutManager;
import com.teltevan.superclean.common.DividerItemDecoration;
import com.teltevan.superclean.common.ToastUtils;
import com.teltevan.superclean.databinding.AudioActivityBinding;
import com.teltevan.superclean.model.LocalMedia;
import com.teltevan.superclean.ui.base.BaseActivity;
import com.teltevan.superclean.ui.media.audio.adapter.AudioAdapter;
import com.teltevan.superclean.ui.media.image.task.DeleteFilesTask;
import com.teltevan.superclean.util.FileLoader;
import com.teltevan.superclean.util.FileLoader.LoaderCallback;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.CleanProgressTip;
import com.teltevan.superclean.util.listener.CleanCallback;
import com.teltevan.superclean.util.listener.AppListCallback;

import java.io.File;
import java.util.List;

public class AudioActivity extends BaseActivity implements AppListCallback, CleanCallback, LoaderCallback<LocalMedia> {

    private AudioActivityBinding binding;
    /**
     * Byte total of the checked files; each button refresh treats a total of zero as nothing
     * selected and disables the button.
     */
    private long selectedSize = 0;
    private AudioAdapter adapter;
    private Animation modalAnimation;
    private Handler handler;

    private List<LocalMedia> mediaList;
    /**
     * Kept so the loading dialog's cancel listener can reach the running task.
     */
    private DeleteFilesTask deleteTask;

    /**
     * True from the start of a task until onCleanFinished or onCleanCancelled runs, and blocks a
     * second delete from the clean button.
     */
    private boolean deleting = false;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AudioActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_audio);
        modalAnimation = AnimationUtils.loadAnimation(context, R.anim.modal_in);
        initView();
        setListeners();
        // The handler is used only by the delete callbacks, which cannot fire before a task
        // starts, so creating it after the listeners still comes before any use.
        createHandler();
    }

    private void createHandler() {
        // Bound to the main looper; the delete task's callbacks post their follow-up work here.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 单个文件已删除
                    case 998:
                        CleanProgressTip.notifyFileChanged(context, (String) msg.obj);
                        break;
                    // 清理被取消
                    case 999:
                        ToastUtils.show(context, "取消清理");
                        dismissLoadingDialog();
                        adapter.notifyDataSetChanged();
                        // Cancellation can leave some selected files undeleted, so the button is
                        // rebuilt from the total that remains after the per-file subtractions in
                        // onFileDeleted.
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
    protected void initView() {
        // Hidden until onLoaded knows whether there is anything to show.
        binding.cleanButton.setVisibility(View.GONE);
        binding.bottomBar.setVisibility(View.GONE);
        binding.checkAllLayout.setVisibility(View.GONE);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL, 1,
                ContextCompat.getColor(this, R.color.colorGray_dd)));
        // Loading is asynchronous; the buttons stay hidden until onLoaded reports whether any
        // files exist.
        FileLoader loader = new FileLoader(context, 3);
        loader.load(getSupportLoaderManager(), this);
    }

    @Override
    protected void setListeners() {

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mediaList and adapter are set only in onLoaded; selectedSize stays 0 until
                // then, so this guard also blocks deletion before loading finishes.
                if (!deleting && selectedSize > 0) {
                    showDialog("提示", "确定删除已选音频文件？删除后文件无法恢复哦！", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, "删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            showLoadingDialog("正在删除...", new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Only a running task is cancelled; cancelling with interrupt
                                    // lets the task stop between files and report through
                                    // onCleanCancelled.
                                    if (deleteTask != null && deleteTask.getStatus() == AsyncTask.Status.RUNNING) {
                                        deleteTask.cancel(true);
                                    }
                                }
                            });
                            deleting = true;
                            // The task gets the full list rather than a filtered copy;
                            // onCleanFinished later checks this same list to detect that nothing
                            // is left.
                            deleteTask = new DeleteFilesTask(AudioActivity.this, mediaList);
                            deleteTask.execute();
                        }
                    });
                } else {
                    ToastUtils.show(context, "未选择清理项");
                }
            }
        });

        binding.checkAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.checkAll.setSelected(!binding.checkAll.isSelected());
                if (binding.checkAll.isSelected()) {
                    binding.checkAll.startAnimation(modalAnimation);
                    // Reset before summing so that repeated select-all taps do not count the same
                    // files twice.
                    selectedSize = 0;
                    for (int i = 0; i < mediaList.size(); i++) {
                        // For example, writable files of 2 MB and 3 MB plus a read-only 5 MB file
                        // give a total of 5 MB, and the read-only file keeps whatever checked
                        // state it had.
                        File f = new File(mediaList.get(i).getPath());
                        //如果该文件可写，是可删除的，默认嫩选中，否则不可操作
                        if (f.canWrite()) {
                            mediaList.get(i).setChecked(true);
                            selectedSize += mediaList.get(i).getSize();
                        }
                    }
                } else {
                    for (int i = 0; i < mediaList.size(); i++) {
                        mediaList.get(i).setChecked(false);
                    }
                    selectedSize = 0;
                }
                // Redraws every row so the checkboxes pick up the changed flags.
                adapter.notifyDataSetChanged();
                //更新底部按钮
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
    public void onLoaded(List<LocalMedia> data, int count, long totalSize) {
        // Stored even when null or empty; the empty branch hides the check-all and clean controls,
        // so their handlers, which read mediaList, cannot be reached then.
        this.mediaList = data;
        if (data != null && data.size() > 0) {
            binding.loadingView.getRoot().setVisibility(View.GONE);
            binding.cleanButton.setVisibility(View.VISIBLE);
            binding.bottomBar.setVisibility(View.VISIBLE);
            binding.checkAllLayout.setVisibility(View.VISIBLE);
            // Passing the activity as the callback routes row toggles into onSelectionChanged.
            adapter = new AudioAdapter(context, R.layout.item_audio, data, this);
            binding.recyclerView.setAdapter(adapter);
        } else {
            binding.emptyView.emptyText.setText("没有音频文件");
            binding.loadingView.getRoot().setVisibility(View.GONE);
            binding.cleanButton.setVisibility(View.GONE);
            binding.bottomBar.setVisibility(View.GONE);
            binding.checkAllLayout.setVisibility(View.GONE);
            binding.emptyView.getRoot().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSelectionChanged(boolean select, long size) {
        if (select) {
            // Adds the size first and then scans every item; check-all turns on only when no item
            // is unchecked, so a single unchecked read-only file keeps it off.
            selectedSize += size;
            //检查是否全选了
            boolean selectAll = true;
            for (int i = 0; i < mediaList.size(); i++) {
                if (!mediaList.get(i).isChecked()) {
                    selectAll = false;
                    break;
                }
            }
            if (selectAll) {
                binding.checkAll.setSelected(true);
            }
        } else {
            // Any deselection means not every item is checked, so check-all is cleared without a
            // scan.
            if (binding.checkAll.isSelected()) {
                binding.checkAll.setSelected(false);
            }
            selectedSize -= size;
            // Clamped so that removing more than the total, for example 5 MB from 3 MB, leaves 0
            // instead of a negative value.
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
    public void onFileDeleted(long size, String path) {
        // The total is updated directly; only the progress notification goes through the handler,
        // whose main looper runs it on the UI thread.
        this.selectedSize -= size;
        Message message = handler.obtainMessage(998, path);
        handler.sendMessage(message);
    }

    @Override
    public void onCleanCancelled() {
        this.deleting = false;
        // The UI reset is posted to the main-looper handler rather than done here.
        Message message = handler.obtainMessage(999);
        handler.sendMessage(message);
    }

    @Override
    public void onCleanFinished() {
        // Unlike cancellation, the UI is updated directly here without going through the handler.
        this.deleting = false;
        ToastUtils.show(context, "清理完成");
        dismissLoadingDialog();
        adapter.notifyDataSetChanged();
        if (selectedSize == 0) {
            binding.cleanButton.setText("未选择清理项");
            binding.cleanButton.setEnabled(false);
        } else {
            binding.cleanButton.setText("清理 " + FileSizeFormatter.formatSize(selectedSize));
            binding.cleanButton.setEnabled(true);
        }
        // mediaList is the list that was handed to the task, so if it is now empty the screen
        // switches to the same empty state that onLoaded uses.
        if (mediaList.size() == 0) {
            binding.emptyView.emptyText.setText("没有音频文件");
            binding.loadingView.getRoot().setVisibility(View.GONE);
            binding.cleanButton.setVisibility(View.GONE);
            binding.bottomBar.setVisibility(View.GONE);
            binding.checkAllLayout.setVisibility(View.GONE);
            binding.emptyView.getRoot().setVisibility(View.VISIBLE);
        }

    }
}
