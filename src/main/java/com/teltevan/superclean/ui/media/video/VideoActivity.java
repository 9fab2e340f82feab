/*
 * Lists the device's video files in a two-column grid, lets the user tick them and deletes the
 * ticked ones in a background task. FileLoader delivers the list to onLoaded, which builds the
 * VideoAdapter; the adapter reports each tick back through onSelectionChanged. selectedSize holds
 * the byte total of ticked videos, and the clean button's text and enabled state follow it.
 * Select-all changes it, so do item ticks, and each deleted file lowers it. DeleteFilesTask
 * reports back through onFileDeleted, onCleanCancelled and onCleanFinished. onCreate must bind the
 * layout before initView and setListeners touch any view.
 */
package com.teltevan.superclean.ui.media.video;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.animation.Animation;

import com.dreamx.woiigsupercleanmaster.R;
import android.view.animation.AnimationUtils;
import com.teltevan.superclean.common.MyGridLayoutManager;
import com.teltevan.superclean.common.SpaceItemDecoration;
import com.teltevan.superclean.common.ToastUtils;
import com.teltevan.superclean.databinding.ActivityVideoBinding;
import com.teltevan.superclean.model.LocalMedia;
import com.teltevan.superclean.ui.base.BaseActivity;
import com.teltevan.superclean.ui.media.image.task.DeleteFilesTask;
import com.teltevan.superclean.ui.media.video.adapter.VideoAdapter;
import com.teltevan.superclean.util.CleanProgressTip;
import com.teltevan.superclean.util.DensityUtils;
import com.teltevan.superclean.util.FileLoader;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.listener.AppListCallback;
import com.teltevan.superclean.util.listener.CleanCallback;

import java.util.List;

public class VideoActivity extends BaseActivity implements AppListCallback, CleanCallback, FileLoader.LoaderCallback<LocalMedia> {
    /**
     * The list from the loader, stays null until onLoaded runs. The same list object goes to the
     * adapter and to DeleteFilesTask, so checked flags set by item taps or select-all are seen by
     * both.
     */
    private List<LocalMedia> videos;
    private ActivityVideoBinding binding;
    private VideoAdapter adapter;

    private DeleteFilesTask deleteTask;
    /**
     * Sum in bytes of the sizes of checked videos; 0 means nothing is selected and the clean
     * button stays disabled.
     */
    private long selectedSize = 0;
    private Handler handler;

    /**
     * True from the moment a delete task is started until it reports cancel or finish; while true
     * the clean button only shows a toast.
     */
    private boolean deleting = false;
    private Animation modalInAnim;

    public static void start(Context context) {
        Intent starter = new Intent(context, VideoActivity.class);
        context.startActivity(starter);
    }

    private void createHandler() {
        // Bound to the main looper. Message 998 carries the path of a deleted file, and 999
        // signals cancellation.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    // a single file was deleted
                    case 998:
                        CleanProgressTip.notifyFileChanged(context, (String) message.obj);
                        break;
                    // deletion was cancelled
                    case 999:
                        ToastUtils.show(context, "取消清理");
                        dismissLoadingDialog();

                        // Files removed before the cancel already lowered selectedSize in
                        // onFileDeleted, so the button shows what is still ticked. For example,
                        // three ticked 10 MB files with one deleted leaves 20 MB on the button.
                        adapter.notifyDataSetChanged();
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
            public void onClick(View view) {
                finish();
            }
        });

        binding.cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refuses to start while a deletion is running or when nothing is ticked.
                if (deleting || selectedSize <= 0) {
                    ToastUtils.show(context, "未选择清理项");
                    return;
                }
                // Only the "删除" button of this confirmation dialog starts deletion; "取消" just
                // closes it.
                showDialog("提示", "确定删除已选视频文件？删除后文件无法恢复哦！",
                        "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        },
                        "删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Cancelling the loading dialog cancels the task only while it is
                                // RUNNING, and cancel(true) allows the worker thread to be
                                // interrupted.
                                showLoadingDialog("正在删除...", new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        if (deleteTask != null && deleteTask.getStatus() == AsyncTask.Status.RUNNING)
                                            deleteTask.cancel(true);
                                    }
                                });
                                // Set before execute so a second tap during the run is turned away
                                // by the guard above.
                                deleting = true;
                                // The whole list is passed along with its checked flags, and this
                                // activity serves as the task's callback.
                                deleteTask = new DeleteFilesTask(VideoActivity.this, videos);
                                deleteTask.execute();
                            }
                        });
            }
        });

        binding.selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon's selected state is flipped first and then decides whether every item
                // is ticked or unticked.
                binding.selectAllIcon.setSelected(!binding.selectAllIcon.isSelected());
                if (binding.selectAllIcon.isSelected()) {
                    binding.selectAllIcon.startAnimation(modalInAnim);
                    // Reset before summing so repeated select-all taps do not count sizes twice;
                    // for videos of 3 MB and 5 MB the total becomes 8 MB.
                    selectedSize = 0;

                    for (int i = 0; i < videos.size(); i++) {
                        videos.get(i).setChecked(true);
                        selectedSize += videos.get(i).getSize();
                    }
                } else {
                    for (int i = 0; i < videos.size(); i++) {
                        videos.get(i).setChecked(false);
                    }
                    selectedSize = 0;
                }
                // Rebinds every row so each check icon is redrawn from its item's checked flag.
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
    public void onFileDeleted(long size, String currentPath) {
        // Lowering the total per deleted file keeps the button correct when the run is cancelled
        // partway.
        selectedSize -= size;
        // Only the path is posted here; the handler tells the media provider the file is gone.
        Message message = handler.obtainMessage(998, currentPath);
        handler.sendMessage(message);
    }

    @Override
    public void onLoaded(List<LocalMedia> videos, int count, long sumSize) {
        // Stored even when null or empty; that case shows the empty layout and keeps the controls
        // hidden.
        this.videos = videos;

        if (videos != null && videos.size() > 0) {
            binding.loadingLayout.getRoot().setVisibility(View.GONE);
            binding.cleanButton.setVisibility(View.VISIBLE);
            binding.bottomBar.setVisibility(View.VISIBLE);
            binding.selectAll.setVisibility(View.VISIBLE);
            // The adapter exists only from here on, after the first non-empty load.
            adapter = new VideoAdapter(context, R.layout.item_video, videos, this);
            binding.recyclerView.setAdapter(adapter);
        } else {
            binding.emptyLayout.emptyText.setText("没有视频文件");
            binding.loadingLayout.getRoot().setVisibility(View.GONE);
            binding.cleanButton.setVisibility(View.GONE);
            binding.bottomBar.setVisibility(View.GONE);
            binding.selectAll.setVisibility(View.GONE);
            binding.emptyLayout.getRoot().setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onSelectionChanged(boolean checked, long size) {
        if (checked) {
            // After a tick, all items are scanned so the select-all icon lights only when every
            // video is checked.
            selectedSize += size;
            boolean allSelected = true;
            for (int i = 0; i < videos.size(); i++) {
                if (!videos.get(i).isChecked()) {
                    allSelected = false;
                    break;
                }
            }
            if (allSelected)
                binding.selectAllIcon.setSelected(true);
        } else {
            // Any untick clears the select-all icon, because the list is no longer fully checked.
            if (binding.selectAllIcon.isSelected())
                binding.selectAllIcon.setSelected(false);
            selectedSize -= size;
            // Clamped so a mismatch in the running total can never show a negative size.
            if (selectedSize < 0) selectedSize = 0;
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
    protected void initView() {
        // Controls stay hidden until onLoaded shows either the list or the empty layout.
        binding.cleanButton.setVisibility(View.GONE);
        binding.bottomBar.setVisibility(View.GONE);
        binding.selectAll.setVisibility(View.GONE);

        MyGridLayoutManager layoutManager = new MyGridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        // Two columns match the layout manager's span count; 2.5 dp is converted to pixels for the
        // current density.
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration(2, DensityUtils.dp2px(context, 2.5f), true));

        // load type 2: videos
        FileLoader loader = new FileLoader(context, 2);
        // The loader delivers its results through onLoaded on this activity.
        loader.load(getSupportLoaderManager(), this);
    }

    @Override
    public void onCleanCancelled() {
        // deleting is reset right away; the UI work is posted to the handler.
        deleting = false;
        Message message = handler.obtainMessage(999);
        handler.sendMessage(message);
    }

    @Override
    public void onCleanFinished() {
        deleting = false;
        ToastUtils.show(context, "清理完成");
        dismissLoadingDialog();
        // Rebinds the grid after the task has finished.
        adapter.notifyDataSetChanged();

        if (selectedSize == 0) {
            binding.cleanButton.setText("未选择清理项");
            binding.cleanButton.setEnabled(false);
        } else {
            binding.cleanButton.setText("清理 " + FileSizeFormatter.formatSize(selectedSize));
            binding.cleanButton.setEnabled(true);
        }

        // Deleting every video switches the screen to the same empty state that onLoaded shows
        // for an empty result.
        if (videos.size() == 0) {
            binding.emptyLayout.emptyText.setText("没有视频文件");
            binding.loadingLayout.getRoot().setVisibility(View.GONE);
            binding.cleanButton.setVisibility(View.GONE);
            binding.bottomBar.setVisibility(View.GONE);
            binding.selectAll.setVisibility(View.GONE);
            binding.emptyLayout.getRoot().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initView and setListeners, which both use its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video);

        // Loaded before setListeners so the select-all click always has an animation to play.
        modalInAnim = AnimationUtils.loadAnimation(context, R.anim.modal_in);

        initView();
        setListeners();
        // The handler is first needed only once a deletion runs, which takes a user click after
        // onCreate has returned.
        createHandler();
    }


}
