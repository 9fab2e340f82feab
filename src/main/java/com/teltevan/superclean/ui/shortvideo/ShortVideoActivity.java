/*
 * Finds short-video files, sorts them under one header per app and lets the user delete the
 * selected ones. initView creates the static headerList, the adapter over it and the five headers,
 * then starts VideoScanTask. The task reports each file to onVideoSelected and ends with
 * onScanFinished, which puts headers with files into the list and adds their size to selectedSize.
 * The clean button asks for confirmation, then runs CleanFilesTask over headerList; the task
 * lowers selectedSize through onFileDeleted and ends in onCleanFinished or onCleanCancelled.
 * onActivityResult takes a new selectedSize back from a REQUEST_CLEAN result.
 */
package com.teltevan.superclean.ui.shortvideo;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.common.DividerItemDecoration;
import com.teltevan.superclean.common.IntentExtras;
import com.teltevan.superclean.common.MyLinearLayoutManager;
import com.teltevan.superclean.common.ToastUtils;
import com.teltevan.superclean.databinding.ShortVideoActivityBinding;
import com.teltevan.superclean.model.HeaderInfo;
import com.teltevan.superclean.model.VideoCacheBean;
import com.teltevan.superclean.ui.base.BaseActivity;
import com.teltevan.superclean.ui.shortvideo.adapter.AppVideoAdapter;
import com.teltevan.superclean.ui.shortvideo.task.VideoScanTask;
import com.teltevan.superclean.ui.tencent.task.CleanFilesTask;
import com.teltevan.superclean.util.DensityUtils;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.listener.CleanCallback;
import com.teltevan.superclean.util.listener.ScanCallback;
import com.teltevan.superclean.util.listener.SelectionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频清理界面
 * <p>
 * Groups found short-video files by app under one header each, lets the user pick files and
 * deletes the chosen ones in the background.
 */
public class ShortVideoActivity extends BaseActivity implements SelectionCallback, ScanCallback, CleanCallback {

    private ShortVideoActivityBinding binding;
    /**
     * 抖音
     */
    private HeaderInfo douyinHeader;
    /**
     * 快手
     */
    private HeaderInfo kuaishouHeader;
    /**
     * 美拍
     */
    private HeaderInfo meipaiHeader;

    /**
     * Header for files typed weishi; like the other four, it enters headerList only in
     * onScanFinished, and only when it then has sub-items.
     */
    private HeaderInfo weishiHeader;
    private HeaderInfo huoshanHeader;
    /**
     * 扫描
     */
    private VideoScanTask scanTask;
    /**
     * adapter
     */
    private AppVideoAdapter videoAdapter;

    /**
     * Total size of the selected files, as shown on the clean button. onScanFinished raises it,
     * onSelectionChanged raises or lowers it, onFileDeleted lowers it, and a child screen's result
     * replaces it; zero disables the button.
     */
    private long selectedSize;
    /**
     * True from the moment a delete starts until it finishes or is cancelled; the clean button
     * ignores taps meanwhile.
     */
    private boolean deleting = false;
    private CleanFilesTask deleteTask;
    private Handler handler;

    /**
     * Static; initView replaces it with a new list and onDestroy sets it to null, and the adapter
     * and CleanFilesTask both work on the list it holds at that time.
     */
    public static List<HeaderInfo> headerList;

    public static void start(Context context) {
        Intent starter = new Intent(context, ShortVideoActivity.class);
        context.startActivity(starter);
    }

    /**
     * 将短视频文件加入到其相应分类下
     */
    private void addVideoToHeader(VideoCacheBean videoCacheBean) {
        // Each type string picks one header, which gets the file and its size; a type matching
        // none of the five cases is dropped without a header.
        switch (videoCacheBean.getType()) {
            case "douyin":
                douyinHeader.addSubItem(videoCacheBean);
                douyinHeader.addFileSize(videoCacheBean.getSize());
                break;
            case "kuaishou":
                kuaishouHeader.addSubItem(videoCacheBean);
                kuaishouHeader.addFileSize(videoCacheBean.getSize());
                break;
            case "meipai":
                meipaiHeader.addSubItem(videoCacheBean);
                meipaiHeader.addFileSize(videoCacheBean.getSize());
                break;
            case "weishi":
                weishiHeader.addSubItem(videoCacheBean);
                weishiHeader.addFileSize(videoCacheBean.getSize());
                break;
            case "huoshan":
                huoshanHeader.addSubItem(videoCacheBean);
                huoshanHeader.addFileSize(videoCacheBean.getSize());
                break;
        }
    }

    private void initHandler() {
        // Bound to the main looper, so a message handled here updates views on the main thread
        // whichever thread sent it.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 取消清理
                    case 999:
                        // Code 999 is the one onCleanCancelled sends; this branch closes the
                        // loading dialog, redraws the list and restores the button from whatever
                        // selectedSize the already deleted files left.
                        ToastUtils.show(context, "取消清理");
                        dismissLoadingDialog();
                        // 更新界面
                        videoAdapter.notifyDataSetChanged();
                        deleting = false;
                        binding.cleanButton.setClickable(true);
                        if (selectedSize == 0) {
                            binding.cleanButton.setText("未选择清理项");
                            binding.cleanButton.setEnabled(false);
                        } else {
                            binding.cleanButton.setText("清理 " + FileSizeFormatter.formatSize(selectedSize));
                            binding.cleanButton.setEnabled(true);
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
        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every row tap opens the same detail screen with the current selection size,
                // whichever position was tapped.
                ShortVideoLayerActivity.start(ShortVideoActivity.this, selectedSize);
            }
        });
        //开始清理按钮
        binding.cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Together with setClickable(false) below, this blocks a second delete while one
                // runs.
                if (deleting) {
                    return;
                }
                if (selectedSize == 0) {
                    ToastUtils.show(context, "未选择清理项");
                    return;
                }
                showDialog("提示", "确定删除已选文件？", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, "删除",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showLoadingDialog("正在删除...", new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialogInterface) {
                                        // Cancelling the loading dialog stops the delete only
                                        // while the task is running; a task that has ended is left
                                        // alone.
                                        if (deleteTask != null && deleteTask.getStatus() == AsyncTask.Status.RUNNING) {
                                            deleting = false;
                                            deleteTask.cancel(true);
                                        }
                                    }
                                });
                                // The flag and the button are locked before the task starts, and
                                // unlocked again in onCleanFinished or the cancel message.
                                deleting = true;
                                binding.cleanButton.setClickable(false);
                                deleteTask = new CleanFilesTask(ShortVideoActivity.this, headerList);
                                deleteTask.execute();
                            }
                        });
            }
        });
    }


    /**
     * 已选文件减少
     */
    @Override
    public void onFileDeleted(long size, String path) {
        // Unlike onSelectionChanged, this does not refresh the button text.
        selectedSize -= size;
    }

    /**
     * 添加短视频文件到相应分类
     */
    @Override
    public void onVideoSelected(VideoCacheBean cacheBean) {
        addVideoToHeader(cacheBean);
    }

    @Override
    public void setSelectAllChecked(boolean isAll) {
    }

    /**
     * 已选文件变更回调
     *
     * @param increase 是否增加
     * @param size     大小
     */
    @Override
    public void onSelectionChanged(boolean increase, long size) {
        if (increase) {
            // Example: with 300 selected, deselecting a file of size 300 leaves 0, so the button
            // shows the no-selection text and is disabled; selecting 120 instead gives 420 and a
            // clean label for 420.
            selectedSize += size;
        } else {
            selectedSize -= size;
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
        // A fresh list each time the screen is built, filled only after the scan finishes.
        headerList = new ArrayList<>();
        MyLinearLayoutManager mgr = new MyLinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(mgr);
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL, DensityUtils.dp2px(context, 8.0F), ContextCompat.getColor(this, R.color.colorWhite_f6)));
        videoAdapter = new AppVideoAdapter(context, R.layout.item_app_video, headerList, this);
        binding.recyclerView.setAdapter(videoAdapter);
        douyinHeader = new HeaderInfo("抖音短视频", true);
        kuaishouHeader = new HeaderInfo("快手", true);
        meipaiHeader = new HeaderInfo("美拍", true);
        weishiHeader = new HeaderInfo("微视", true);
        huoshanHeader = new HeaderInfo("火山小视频", true);
        // 开始扫描
        scanTask = new VideoScanTask(this);
        // Started last so that the headers onVideoSelected fills already exist when the first file
        // arrives.
        scanTask.execute();
    }

    /**
     * 扫描完成回调
     */
    @Override
    public void onScanFinished() {
        // 将有文件的分类加入列表并累计大小
        if (douyinHeader.getSubItems() != null) {
            // A header whose sub-item list is still null found no files and stays out of the list.
            // Each added header adds its full size to selectedSize, so the counter starts out
            // covering every found file: for example, 10 MB from one app and 5 MB from another
            // make the button read 15 MB.
            headerList.add(douyinHeader);
            selectedSize += douyinHeader.getAllFileSize();
        }
        if (kuaishouHeader.getSubItems() != null) {
            headerList.add(kuaishouHeader);
            selectedSize += kuaishouHeader.getAllFileSize();
        }
        if (meipaiHeader.getSubItems() != null) {
            headerList.add(meipaiHeader);
            selectedSize += meipaiHeader.getAllFileSize();
        }
        if (weishiHeader.getSubItems() != null) {
            headerList.add(weishiHeader);
            selectedSize += weishiHeader.getAllFileSize();
        }
        if (huoshanHeader.getSubItems() != null) {
            headerList.add(huoshanHeader);
            selectedSize += huoshanHeader.getAllFileSize();
        }
        binding.loadingView.getRoot().setVisibility(View.GONE);
        // With at least one header, the button, list and redraw are shown; otherwise the empty
        // view replaces them.
        if (headerList.size() > 0) {
            binding.cleanButton.setVisibility(View.VISIBLE);
            binding.cleanButton.setText("清理 " + FileSizeFormatter.formatSize(selectedSize));
            binding.recyclerView.setVisibility(View.VISIBLE);
            videoAdapter.notifyDataSetChanged();
        } else {
            // 没有短视频文件
            binding.emptyView.emptyText.setText("手机很干净，未发现短视频文件");
            binding.emptyView.getRoot().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 取消清理时的回调
     */
    @Override
    public void onCleanCancelled() {
        // Posts code 999 instead of touching views here, so the update runs on the main thread
        // through handler.
        Message message = handler.obtainMessage(999);
        handler.sendMessage(message);
    }

    /**
     * 清理完成时的回调
     */
    @Override
    public void onCleanFinished() {
        ToastUtils.show(context, "清理成功");
        dismissLoadingDialog();
        videoAdapter.notifyDataSetChanged();
        deleting = false;
        boolean allEmpty = true;
        // A header counts as empty when its sub-item list is null or has no entries; the first
        // non-empty one ends the search.
        for (HeaderInfo info : headerList) {
            if (info.getSubItems() != null && info.getSubItems().size() > 0) {
                allEmpty = false;
                break;
            }
        }
        // 清理完之后显示没有短视频文件
        if (allEmpty) {
            binding.cleanButton.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyView.emptyText.setText("手机很干净，未发现短视频文件");
            binding.emptyView.getRoot().setVisibility(View.VISIBLE);
        }
        // selectedSize here already reflects each file deleted through onFileDeleted, so the label
        // shows what is still selected.
        binding.cleanButton.setClickable(true);
        if (selectedSize == 0) {
            binding.cleanButton.setText("未选择清理项");
            binding.cleanButton.setEnabled(false);
        } else {
            binding.cleanButton.setText("清理 " + FileSizeFormatter.formatSize(selectedSize));
            binding.cleanButton.setEnabled(true);
        }
    }

    @Override
    public void finish() {
        // 如果还在扫描文件，结束扫描任务
        if (scanTask != null && scanTask.getStatus() == AsyncTask.Status.RUNNING) {
            // Only a scan still running is cancelled; a scan that has ended is left as it is.
            scanTask.cancel(true);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The child screen sends back the new selection size; if the extra is missing,
            // getLongExtra returns the current value, leaving it unchanged.
            if (requestCode == IntentExtras.REQUEST_CLEAN) {
                // 从子界面返回回来的大小更新清理按钮上的文件大小
                selectedSize = data.getLongExtra(IntentExtras.EXTRA_SELECTED_SIZE, selectedSize);
                if (selectedSize == 0) {
                    binding.cleanButton.setText("未选择清理项");
                    binding.cleanButton.setEnabled(false);
                    // With nothing selected, the screen also checks whether any header still holds
                    // files, and switches to the empty view if none does, as onCleanFinished does.
                    boolean allEmpty = true;
                    for (HeaderInfo info : headerList) {
                        if (info.getSubItems() != null && info.getSubItems().size() > 0) {
                            allEmpty = false;
                            break;
                        }
                    }
                    if (allEmpty) {
                        binding.cleanButton.setVisibility(View.GONE);
                        binding.recyclerView.setVisibility(View.GONE);
                        binding.emptyView.emptyText.setText("手机很干净，未发现短视频文件");
                        binding.emptyView.getRoot().setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.cleanButton.setText("清理 " + FileSizeFormatter.formatSize(selectedSize));
                    binding.cleanButton.setEnabled(true);
                }

                // 更新界面
                videoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_short_video);
        // binding must be set before initView and setListeners, which both use it; the handler is
        // created last, still before any delete can start and be cancelled.
        initView();
        setListeners();
        initHandler();
    }

    @Override
    protected void onDestroy() {
        // A scan or delete still running is cancelled, so it calls back into no list after the
        // screen is gone.
        if (scanTask != null) {
            scanTask.cancel(true);
        }
        if (deleteTask != null) {
            deleteTask.cancel(true);
        }
        super.onDestroy();
        // Cleared after the base class tears down, so the static field no longer holds this
        // screen's headers once it is gone.
        headerList = null;
    }
}
