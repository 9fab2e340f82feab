/*
 * Runs a phone junk scan, shows its results as a selectable grouped list, and then deletes what
 * the user selected. ScanTask reports through the ScanCallback methods. These fill three buckets
 * in dataItems (0 app cache, 1 apk files, 2 other junk and directories) and post numbered messages
 * to a main-looper Handler, which does the UI work. After the scan, showScanResult swaps the
 * progress list for an expandable list with a pinned header driven by onScroll. CleanTask then
 * reports deletions back through CleanCallback. totalSize is shared by every stage: scanned bytes,
 * then selected bytes, then bytes still to delete, while the scanning and cleaning flags decide
 * how confirmExit behaves.
 */
package com.teltevan.superclean.ui.quick;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dreamx.woiigsupercleanmaster.R;
import android.view.animation.AnimationUtils;
import com.teltevan.superclean.common.MyLinearLayoutManager;
import com.teltevan.superclean.common.ToastUtils;
import com.teltevan.superclean.databinding.QuickCleanActivityBinding;
import com.teltevan.superclean.util.listener.CleanCallback;
import com.teltevan.superclean.util.listener.ScanCallback;
import com.teltevan.superclean.util.listener.SelectionCallback;
import com.teltevan.superclean.model.ApkBean;
import com.teltevan.superclean.model.DataItem;
import com.teltevan.superclean.model.DataItemLevel1;
import com.teltevan.superclean.model.DataItemLevel2;
import com.teltevan.superclean.model.FileInfo;
import com.teltevan.superclean.ui.base.BaseActivity;
import com.teltevan.superclean.ui.quick.task.CleanTask;
import com.teltevan.superclean.ui.quick.task.ScanTask;
import com.teltevan.superclean.ui.quick.adapter.ClearingAdapter;
import com.teltevan.superclean.ui.quick.adapter.GroupAdapter;
import com.teltevan.superclean.ui.quick.adapter.ScanningAdapter;
import com.teltevan.superclean.util.CleanProgressTip;
import com.teltevan.superclean.util.DensityUtils;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.PackageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuickCleanActivity extends BaseActivity implements AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener,
        SelectionCallback, ScanCallback, CleanCallback {

    /**
     * Prefix stripped from every path before it is shown in the status text by onScanPath and
     * onFileDeleted.
     */
    private String storagePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath();

    /**
     * Set by onScanPhaseTwoDone. The scan only ends (message 3) once this and firstPhaseDone are
     * both true, whichever phase finishes last.
     */
    private boolean secondPhaseDone = false;
    private boolean firstPhaseDone = false;
    /**
     * True from startScan until message 3 or the stop-scan dialog. While true, confirmExit asks
     * before leaving.
     */
    private boolean scanning = false;
    /**
     * Set when the clean button is tapped, so repeated taps start no second task. It is reset when
     * nothing is selected and cleared by message 10.
     */
    private boolean cleaning = false;
    /**
     * Bytes. It grows with each scan callback, then becomes the selected total through
     * onSelectionChanged, and shrinks on each deletion, where it is clamped at 0.
     */
    private long totalSize;

    // 回调函数处理
    private Handler handler;

    private GroupAdapter groupAdapter;

    /**
     * Created in initView. The same list backs the scan progress rows, the GroupAdapter and the
     * clean selection, so its index order (0, 1, 2) is relied on throughout.
     */
    private List<DataItem> dataItems;
    private ScanningAdapter scanAdapter;
    private ScanTask scanTask;

    /**
     * Group index the pinned header currently shows. onScroll compares it with the first visible
     * group to decide whether to rebind.
     */
    int currentGroupPos = 0; // 当前组位置
    /**
     * Bottom edge (top + height) of the first visible child at the previous onScroll call, used to
     * detect scroll direction.
     */
    int lastChildOffset = 0; // 上一次子节点的偏移值
    boolean headerRestored = true; // 是否恢复了头部
    boolean headerPinned = true; // 当前头部是否被固定
    /**
     * Compared by reference in onScroll so the header is rebound only when a different group
     * reaches the top.
     */
    private DataItem currentGroup;
    private int headerHeight;// 头部高度
    private Animation modalInAnim;
    private static final int SCROLL_DIRECTION_UP = 0;
    private static final int SCROLL_DIRECTION_DOWN = 1;
    /**
     * Stays -1 until onScroll first crosses a group boundary.
     */
    private int scrollDirection = -1;

    private CleanTask cleanTask;
    private ClearingAdapter clearAdapter;

    private QuickCleanActivityBinding binding;
    int primaryColor;

    public static void start(Context context) {
        Intent intent = new Intent(context, QuickCleanActivity.class);
        context.startActivity(intent);
    }

    /**
     * 绑定header
     *
     * @param item     对应组的DataItem对象
     * @param position 组的位置
     */
    private void bindHeader(final DataItem item, final int position) {
        // Copies the group's expanded, name, size and selected state onto the header views. The
        // click listeners are re-created on each bind, so they always capture the group now shown.
        if (item.isExpanded()) {
            binding.header.arrow.setSelected(true);
        } else {
            binding.header.arrow.setSelected(false);
        }
        binding.header.nameText.setText(item.getName());
        binding.header.sizeText.setText(FileSizeFormatter.formatSize(item
                .getAllFileSize()));
        if (item.isSelected()) {
            binding.header.checkBox.setSelected(true);
        } else {
            binding.header.checkBox.setSelected(false);
        }
        binding.header.getRoot().setVisibility(View.VISIBLE);
        // 点击事件
        binding.header.getRoot().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the group at the captured position, matching a tap on the group row
                // itself in onGroupClick.
                if (!binding.groupList.isGroupExpanded(position)) {
                    binding.groupList.expandGroup(position);
                } else {
                    binding.groupList.collapseGroup(position);
                }
            }
        });
        // 勾选
        binding.header.selectArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The new state is the inverse of what the header checkbox shows, not of
                // item.isSelected.
                item.isSelected = !binding.header.checkBox.isSelected();
                if (item.isSelected) {
                    binding.header.checkBox.startAnimation(modalInAnim);
                }
                binding.header.checkBox.setSelected(item.isSelected);
                // Only children whose selection actually flips are counted, so totalSize moves by
                // the difference. Example: children A (100, selected) and B (50, not selected);
                // checking the group adds 50. Unchecking with both selected subtracts 150.
                long selectedSize = 0L;
                // Children of a group are cast to DataItemLevel1, so the buckets must only hold
                // level-1 items.
                if (item.getSubItems() != null && item.getSubItems().size() > 0) {
                    for (int i = 0; i < item.getSubItems().size(); i++) {
                        if (item.isSelected) {
                            if (!((DataItemLevel1) item.getSubItems().get(i))
                                    .isSelected()) {
                                selectedSize += ((DataItemLevel1) item
                                        .getSubItems().get(i)).getAllFileSize();
                            }
                        } else {
                            if (((DataItemLevel1) item.getSubItems().get(i))
                                    .isSelected()) {
                                selectedSize += ((DataItemLevel1) item
                                        .getSubItems().get(i)).getAllFileSize();
                            }
                        }
                        ((DataItemLevel1) item.getSubItems().get(i))
                                .setSelected(item.isSelected);
                    }
                }
                // Redraws the child rows so their checkboxes follow the group's new state.
                groupAdapter.notifyDataSetChanged();
                onSelectionChanged(item.isSelected, selectedSize);
            }
        });
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        // The activity is passed as the ScanCallback, so all scan results come back through the
        // callback methods below.
        scanTask = new ScanTask(context, this);
        scanTask.execute();
        scanning = true;
    }

    private void initHandler() {
        primaryColor = ContextCompat.getColor(context, R.color.colorPrimary);
        // Bound to the main looper, so each message's view updates run on the UI thread whichever
        // thread posts it.
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // Message codes: 1 refresh size, 2 scanning path, 3 scan finished, 4/5/6 mark
                // progress rows complete, 7 scan cancelled, 8 cleaning path, 9 cleaned row
                // removed, 10 cleaning finished.
                switch (msg.what) {
                    case 1:
                        FileSizeFormatter.showSize(totalSize, binding.sizeValueText,
                                binding.progressView);
                        break;
                    case 2:
                        binding.statusText.setText("正在扫描：" + msg.obj);
                        break;
                    case 3:
                        scanning = false;
                        binding.statusText.setText("扫描完成");
                        // With nothing found, the result list is never built. The size text
                        // becomes a message and the action button only closes the screen.
                        if (totalSize > 0) {
                            showScanResult();
                        } else {
                            binding.sizeValueText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                                    20);
                            binding.sizeValueText.setText("手机非常干净！");
                            binding.sizeLabel.setVisibility(View.INVISIBLE);
                            binding.progressView.setVisibility(View.GONE);
                            binding.actionButton.setText("关闭");
                            binding.actionButton
                                    .setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                        }
                        break;
                    case 4:
                        // Row indices match dataItems order. Message 4 comes from phase two and
                        // marks bucket 0 complete.
                        scanAdapter.getData().get(0).setComplete(true);
                        scanAdapter.notifyItemChanged(0);
                        break;
                    case 5:
                        // Row 1 is only marked by message 6 when an apk is found. Phase one's
                        // completion closes it here as well, so the row does not stay in progress.
                        if (!scanAdapter.getData().get(1).isComplete()) {
                            scanAdapter.getData().get(1).setComplete(true);
                            scanAdapter.notifyItemChanged(1);
                        }
                        scanAdapter.getData().get(2).setComplete(true);
                        scanAdapter.notifyItemChanged(2);
                        break;
                    case 6:
                        scanAdapter.getData().get(1).setComplete(true);
                        scanAdapter.notifyItemChanged(1);
                        break;
                    case 7:
                        binding.statusText.setText("取消扫描");
                        // Cancelling still shows whatever was collected, even when totalSize is 0.
                        showScanResult();
                        break;
                    case 8:
                        binding.statusText.setText("正在清理：" + msg.obj);
                        FileSizeFormatter.showSize(totalSize, binding.sizeValueText,
                                binding.progressView);
                        break;
                    case 9:
                        // clearAdapter stays null until the clean button starts a clean. Any
                        // exception from the notify calls is ignored so the handler keeps running.
                        if (clearAdapter != null) {
                            try {
                                // Notifies that the top row is gone, then rebinds all remaining
                                // positions so their displayed order stays consistent.
                                clearAdapter.notifyItemRemoved(0);
                                clearAdapter.notifyItemRangeChanged(0,
                                        clearAdapter.getItemCount());
                            } catch (Exception e) {
                            }
                        }
                        break;
                    case 10:
                        cleaning = false;
                        // Shows a toast and closes the screen once cleaning is done.
                        ToastUtils.show(context, "清理完成");
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 显示扫描结果
     */
    private void showScanResult() {
        // Replaces the progress list with the expandable result list, built over the same
        // dataItems, with every group expanded.
        binding.scanList.setVisibility(View.GONE);
        binding.clearContainer.setVisibility(View.VISIBLE);
        groupAdapter = new GroupAdapter(context, this, dataItems);
        binding.groupList.setAdapter(groupAdapter);
        binding.groupList.setOnScrollListener(this);
        for (int i = 0; i < groupAdapter.getGroupCount(); i++) {
            binding.groupList.expandGroup(i);
        }
        binding.actionButton.setText("清理 " + FileSizeFormatter.formatSize(totalSize));
        // Replaces the stop-scan listener set in setListeners. From here the action button starts
        // cleaning.
        binding.actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!cleaning) {
                    cleaning = true;
                    // Collects selected level-1 items, but only from selected groups. A checked
                    // child inside an unchecked group is skipped.
                    List<DataItemLevel1> list = new ArrayList<DataItemLevel1>();
                    for (int i = 0; i < dataItems.size(); i++) {
                        DataItem dataItem = dataItems.get(i);
                        if (dataItem.isSelected && dataItem.getSubItems() != null
                                && dataItem.getSubItems().size() > 0) {
                            for (int j = 0; j < dataItem.getSubItems().size(); j++) {
                                DataItemLevel1 dataItemLevel1 = (DataItemLevel1) dataItem
                                        .getSubItems().get(j);
                                if (dataItemLevel1.isSelected) {
                                    list.add(dataItemLevel1);
                                }
                            }
                        }
                    }
                    // The scan list is reused to show the items being cleaned, one row per
                    // collected item. The hidden button can no longer be tapped during cleaning.
                    if (list.size() > 0) {
                        binding.actionButton.setText("清理中...");
                        binding.actionButton.setClickable(false);
                        binding.actionButton.setVisibility(View.GONE);
                        binding.clearContainer.setVisibility(View.GONE);
                        binding.scanList.setVisibility(View.VISIBLE);
                        clearAdapter = new ClearingAdapter(context,
                                R.layout.item_clearing, list);
                        clearAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);
                        binding.scanList.setAdapter(clearAdapter);
                        cleanTask = new CleanTask(QuickCleanActivity.this, list);
                        cleanTask.execute();
                    } else {
                        // Cleared so the user can change the selection and tap again.
                        cleaning = false;
                        ToastUtils.show(context,
                                "未选择清理项");
                    }
                }
            }
        });
    }

    /**
     * 获取垃圾类型
     */
    public String getJunkCategory(File file) {
        // Labels a file by substrings of its lowercased absolute path, and the first matching test
        // wins. Specific directory markers are checked first, then "log", then "tmp"/"temp", with
        // a generic default. Matching is by substring anywhere in the path, so a path containing
        // both "log" and "temp" gets a log label. Example: /storage/x/app/debug.log matches no
        // marker or owner, so it gets the generic log label.
        String category = "其他无用文件";
        String absolutePath = file.getAbsolutePath();
        if (absolutePath.toLowerCase().contains("/msflogs")) {
            category = "腾讯msf日志";
        } else if (absolutePath.toLowerCase().contains("/wtlogin")) {
            category = "腾讯登录日志";
        } else if (absolutePath.toLowerCase().contains("/gdtdownload")) {
            category = "广点通广告";
        } else if (absolutePath.toLowerCase().contains("/netease_pushservice")) {
            category = "网易广告";
        } else if (absolutePath.toLowerCase().contains("/.com.taobao.dp")) {
            category = "淘宝网页广告";
        } else if (absolutePath.toLowerCase().contains("/.datastorage")) {
            category = "阿里网页广告";
        } else if (absolutePath.toLowerCase().contains("/.um")) {
            category = "友盟广告";
        } else if (absolutePath.toLowerCase().contains("/.qmt")) {
            category = "QMT广告";
        } else if (absolutePath.toLowerCase().contains("log")) {
            // Within log files, the owner is picked by further path substrings in fixed order.
            // Digits anywhere in the path, including the file name, count for the "360" test.
            if (absolutePath.toLowerCase().contains("/tencent/micromsg")) {
                category = "微信日志文件";
            } else if (absolutePath.toLowerCase().contains("/tencent/mobileqq")) {
                category = "QQ日志文件";
            } else if (absolutePath.toLowerCase().contains("/tencent")) {
                category = "腾讯日志文件";
            } else if (absolutePath.toLowerCase().contains("sina")) {
                category = "新浪日志文件";
            } else if (absolutePath.toLowerCase().contains("youku")) {
                category = "优酷日志文件";
            } else if (absolutePath.toLowerCase().contains("huawei")) {
                category = "华为应用日志文件";
            } else if (absolutePath.toLowerCase().contains("360")) {
                category = "360日志文件";
            } else {
                category = "日志文件";
            }
        } else if (absolutePath.toLowerCase().contains("tmp")
                || absolutePath.toLowerCase().contains("temp")) {
            if (absolutePath.toLowerCase().contains("/tencent/micromsg")) {
                category = "微信临时文件";
            } else if (absolutePath.toLowerCase().contains("/tencent/mobileqq")) {
                category = "QQ临时文件";
            } else if (absolutePath.toLowerCase().contains("/tencent")) {
                category = "腾讯临时文件";
            } else if (absolutePath.toLowerCase().contains("sina")) {
                category = "新浪临时文件";
            } else if (absolutePath.toLowerCase().contains("youku")) {
                category = "优酷临时文件";
            } else if (absolutePath.toLowerCase().contains("huawei")) {
                category = "华为应用临时文件";
            } else if (absolutePath.toLowerCase().contains("360")) {
                category = "360临时文件";
            } else {
                category = "临时文件";
            }
        }
        return category;
    }

    @Override
    protected void setListeners() {
        // During the scan the action button only offers to stop. showScanResult later installs the
        // clean action on the same button.
        binding.groupList.setOnGroupClickListener(this);
        binding.actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog("提示", "当前正在扫描缓存垃圾，确定停止扫描？", "取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, "停止扫描", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                // Cancels only a running task. scanning is cleared first so
                                // confirmExit no longer prompts for a scan.
                                if (scanTask != null
                                        && scanTask.getStatus() == AsyncTask.Status.RUNNING) {
                                    scanning = false;
                                    scanTask.cancel(true);
                                }
                            }
                        });
            }
        });

        binding.backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
    }

    @Override
    public void onScanSize(long size) {
        // Zero or negative sizes are ignored. Message 1 redraws the size display from the new
        // total.
        if (size > 0) {
            totalSize += size;
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
        }
    }

    /**
     * An app's cache files go into bucket 0. The app's total size comes from ApkBean, while each
     * file row measures its own size on disk.
     */
    @Override
    public void addApkItem(ApkBean apkBean) {
        DataItemLevel1 level1 = new DataItemLevel1();
        level1.type = DataItemLevel1.TYPE_APP_CACHE;
        level1.name = apkBean.getAppName();
        level1.iconRes = apkBean.getIcon();
        level1.setAllFileSize(apkBean.getAllFileSize());
        List<FileInfo> files = apkBean.getFiles();
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i).getFile();
            DataItemLevel2 level2 = new DataItemLevel2();
            level2.name = file.getName();
            level2.setFile(file);
            level2.setAllFileSize(CleanProgressTip.getFileSize(file));
            level1.addFile(file, false);
            level1.addSubItem(level2);
        }
        // Bucket 0's total grows by the app's reported total, not by the sum of its file rows.
        dataItems.get(0).addSubItem(level1);
        dataItems.get(0).addFileSize(level1.allFileSize);
    }

    @Override
    public void onFileScanned(File file, long size) {
        // Each file's size counts toward totalSize. Directories then go to one shared entry in
        // bucket 2, .apk files each get their own entry in bucket 1, and every other file joins
        // the bucket 2 entry for its category.
        if (size > 0) {
            totalSize += size;
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
        }
        if (file.isDirectory()) {
            if (dataItems.get(2).getSubItems() != null
                    && dataItems.get(2).getSubItems().size() > 0) {
                List<DataItemLevel1> subLevels = dataItems.get(2).getSubItems();
                // The lookup and possible insert of the directory entry run while holding the
                // sub-item list's lock.
                synchronized (subLevels) {
                    boolean added = false;
                    Iterator<DataItemLevel1> iterator = subLevels.iterator();
                    while (iterator.hasNext()) {
                        DataItemLevel1 level = iterator.next();
                        // Entries are matched by display name, which serves as their key. No
                        // category from getJunkCategory equals this label, so directories and
                        // files never share an entry.
                        if (level.getName().equals("空文件夹")) {
                            level.addFile(file, false);
                            level.addFileSize(size);
                            added = true;
                            break;
                        }
                    }
                    if (!added) {
                        DataItemLevel1 level = new DataItemLevel1();
                        level.name = "空文件夹";
                        level.type = DataItemLevel1.TYPE_DIR_LIST;
                        level.iconRes = R.mipmap.icon_file;
                        level.addFileSize(size);
                        level.addFile(file, false);
                        dataItems.get(2).addSubItem(level);
                    }
                }
            } else {
                DataItemLevel1 level = new DataItemLevel1();
                level.name = "空文件夹";
                level.type = DataItemLevel1.TYPE_DIR_LIST;
                level.iconRes = R.mipmap.icon_file;
                level.addFileSize(size);
                level.addFile(file, false);
                dataItems.get(2).addSubItem(level);
            }
            // Bucket 2's total grows for every directory, whichever branch above handled it.
            dataItems.get(2).addFileSize(size);
        } else {
            if (file.getName().endsWith(".apk")) {
                // Apk details come from PackageUtils. Each apk gets its own entry, and apks are
                // never merged by name.
                ApkBean bean = PackageUtils.getApkInfo(this,
                        file.getAbsolutePath());
                DataItemLevel1 level = new DataItemLevel1();
                level.type = DataItemLevel1.TYPE_APP;
                level.name = bean.getAppName();
                level.iconRes = bean.getIcon();
                level.state = bean.getState();
                level.file = file;
                level.setAllFileSize(size);
                dataItems.get(1).addSubItem(level);
                dataItems.get(1).addFileSize(level.getAllFileSize());
                // Each apk posts message 6 again. Marking the row complete a second time just
                // rebinds it.
                Message message = handler.obtainMessage();
                message.what = 6;
                handler.sendMessage(message);
            } else {
                // Files with the same category label share one entry. The first file of a category
                // creates it, and later ones add their file and size.
                String category = getJunkCategory(file);
                if (dataItems.get(2).getSubItems() != null
                        && dataItems.get(2).getSubItems().size() > 0) {
                    boolean isAdded = false;
                    Iterator<DataItemLevel1> iterator = dataItems.get(2)
                            .getSubItems().iterator();
                    while (iterator.hasNext()) {
                        DataItemLevel1 level = iterator.next();
                        if (level.getName().equals(category)) {
                            level.addFile(file, false);
                            level.addFileSize(size);
                            isAdded = true;
                            break;
                        }
                    }
                    if (!isAdded) {
                        DataItemLevel1 level = new DataItemLevel1();
                        level.name = category;
                        level.type = DataItemLevel1.TYPE_FILES;
                        level.iconRes = R.mipmap.icon_file;
                        level.addFileSize(size);
                        level.addFile(file, false);
                        dataItems.get(2).addSubItem(level);
                    }
                } else {
                    DataItemLevel1 level = new DataItemLevel1();
                    level.name = category;
                    level.type = DataItemLevel1.TYPE_FILES;
                    level.iconRes = R.mipmap.icon_file;
                    level.setAllFileSize(size);
                    level.addFile(file, false);
                    dataItems.get(2).addSubItem(level);
                }
                dataItems.get(2).addFileSize(size);
            }
        }
    }

    @Override
    public void onScanPath(String path) {
        // Every occurrence of the storage root is removed, so the status shows paths relative to
        // it.
        Message msg = handler.obtainMessage(2,
                path.replace(storagePath, ""));
        handler.sendMessage(msg);
    }

    @Override
    public void onFileDeleted(long size, String path) {
        // Clamped at 0 so the display never shows a negative size. Example: 100 left and a
        // 150-byte deletion reported gives 0.
        totalSize -= size;
        if (totalSize < 0) {
            totalSize = 0L;
        }
        Message msg = handler.obtainMessage(8,
                path.replace(storagePath, ""));
        handler.sendMessage(msg);
    }

    /**
     * Lets the adapter keep the header checkbox in step when child selections change.
     */
    @Override
    public void setSelectAllChecked(boolean isChecked) {
        binding.header.checkBox.setSelected(isChecked);
    }

    @Override
    public void onSelectionChanged(boolean isChecked, long selectedSize) {
        // After the scan, totalSize holds the selected bytes, so the clean button's label tracks
        // the selection. Example: 300 selected, then a 300-byte group unchecked, gives 0, and the
        // button is disabled.
        if (isChecked) {
            totalSize += selectedSize;
        } else {
            totalSize -= selectedSize;
        }
        if (totalSize == 0) {
            binding.actionButton.setText("未选择清理项");
            binding.actionButton.setEnabled(false);
        } else {
            binding.actionButton.setText("清理 "
                    + FileSizeFormatter.formatSize(totalSize));
            binding.actionButton.setEnabled(true);
        }
    }

    @Override
    protected void initView() {
        // The scan progress list shows dataItems' top-level rows, one per bucket, through
        // ScanningAdapter.
        binding.groupList.setFadingEdgeLength(0);
        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(
                this);
        binding.scanList.setLayoutManager(myLinearLayoutManager);
        dataItems = DataItem.createQuickDataItem(context);
        scanAdapter = new ScanningAdapter(context, R.layout.item_scanning,
                dataItems);
        binding.scanList.setAdapter(scanAdapter);
    }

    /**
     * The final message 3 is sent only by whichever of onScanPhaseOneDone and onScanPhaseTwoDone
     * sees both flags set, so it runs after both phases. The delay lets the row-complete message go first.
     */
    @Override
    public void onScanPhaseOneDone() {
        firstPhaseDone = true;
        // Each phase posts its own row-complete message before checking whether both phases are
        // done.
        Message msg = handler.obtainMessage(5);
        handler.sendMessage(msg);
        if (firstPhaseDone && secondPhaseDone) {
            Message msg2 = handler.obtainMessage(3);
            handler.sendMessageDelayed(msg2, 100);
        }
    }

    @Override
    public void onScanCancelled() {
        // Message 7 shows the results collected so far.
        Message msg = handler.obtainMessage(7);
        handler.sendMessage(msg);
    }

    @Override
    public void onScanPhaseTwoDone() {
        secondPhaseDone = true;
        Message msg = handler.obtainMessage(4);
        handler.sendMessage(msg);
        if (firstPhaseDone && secondPhaseDone) {
            Message msg2 = handler.obtainMessage(3);
            // A longer delay than phase one's 100 ms before the final scan message.
            handler.sendMessageDelayed(msg2, 600);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCleanCancelled() {
    }

    @Override
    public void onClearItemRemoved() {
        // Message 9 removes the top row from the cleaning list on the UI thread.
        Message msg = handler.obtainMessage(9);
        handler.sendMessage(msg);
    }

    @Override
    public void onCleanFinished() {
        // Sets the display to zero directly, then finishes 150 ms later through message 10, so the
        // zero shows before the screen closes.
        if (totalSize > 0) {
            totalSize = 0L;
            FileSizeFormatter.showSize(totalSize, binding.sizeValueText, binding.progressView);
        }
        Message msg = handler.obtainMessage(10);
        handler.sendMessageDelayed(msg, 150);
    }

    /**
     * Used by both the back button and the back key. It confirms before abandoning a running scan
     * or clean, and cancels that task only if it is still running. Otherwise it closes at once.
     */
    public void confirmExit() {
        if (scanning) {
            showDialog("提示", "正在扫描，确定退出？", "取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, "退出", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (scanTask != null
                            && scanTask.getStatus() == AsyncTask.Status.RUNNING) {
                        scanTask.cancel(true);
                    }
                    dialog.dismiss();
                    QuickCleanActivity.this.finish();
                }
            });
        } else if (cleaning) {
            showDialog("提示", "正在清理，确定退出？", "取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, "退出", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (cleanTask != null
                            && cleanTask.getStatus() == AsyncTask.Status.RUNNING) {
                        cleanTask.cancel(true);
                    }
                    dialog.dismiss();
                    QuickCleanActivity.this.finish();
                }
            });
        } else {
            this.finish();
        }
    }

    /**
     * Order matters here. initView creates dataItems and the adapters, which the handler and the
     * scan callbacks use, and the handler must exist before startScan can post messages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_quick_clean);
        // 48 dp in pixels. onScroll uses it as the pinned header's height and push-off threshold.
        headerHeight = DensityUtils.dp2px(context, 48);
        modalInAnim = AnimationUtils.loadAnimation(context, R.anim.modal_in);
        initView();
        initHandler();
        setListeners();
        startScan();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Returning true consumes the click, so only this manual toggle changes expansion.
        if (!binding.groupList.isGroupExpanded(groupPosition)) {
            binding.groupList.expandGroup(groupPosition);
        } else {
            binding.groupList.collapseGroup(groupPosition);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is handled on ACTION_DOWN through confirmExit. Other actions and keys go to
                // the default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    confirmExit();
                    handled = true;
                } else {
                    handled = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Keeps a copy of the first visible group's header pinned at the top. It compares the group of
     * the first visible row with the group of the next. Within one group, the header is snapped to
     * rest or to hidden. At a boundary, the header is pushed up by the outgoing row: with a 144 px
     * header and the first child's bottom at 100 px, translationY becomes -44.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // 1. 判断组发生了改变(当前第一项对应的组和第一项下一项的组不同)
        int firstGroup = ExpandableListView.getPackedPositionGroup(binding.groupList.getExpandableListPosition(firstVisibleItem));
        int nextGroup = ExpandableListView.getPackedPositionGroup(binding.groupList.getExpandableListPosition(firstVisibleItem + 1));
        // Same group: if the header was left partly pushed, it snaps back to 0. If it was left
        // unpinned, it moves to -headerHeight. Either way the rest is skipped for this call.
        if (firstGroup == nextGroup) { // 当前组和下一组是同一个组
            // 复位headerLayout
            if (!headerRestored) {
                headerRestored = true;
                // 恢复为原来的位置
                binding.header.getRoot().setTranslationY(0);
                return;
            } else if (!headerPinned) { // 头部被隐藏
                headerPinned = true;
                // 推回到屏幕顶部（把自己隐藏）
                binding.header.getRoot().setTranslationY(-headerHeight);
                return;
            }
        }
        // 2. 组改变时进行的逻辑
        if (firstGroup != nextGroup) {
            // 2.1 如果当前显示出来的item的最后一个滑动到了顶端
            View firstChild = binding.groupList.getChildAt(0); // 第一个可见的子项
            if (firstChild != null) {
                // 判断滑动方向（和上一次postion的坐标比较）
                if (lastChildOffset - (firstChild.getHeight() + firstChild.getTop()) > 0) {
                    scrollDirection = SCROLL_DIRECTION_UP;
                } else {
                    scrollDirection = SCROLL_DIRECTION_DOWN;
                }
                // 记录当前item的底部位置
                lastChildOffset = firstChild.getHeight() + firstChild.getTop();

                // 向上滑动，需要处理“PinnerView”的现实
                if (lastChildOffset < headerHeight) {
                    DataItem dataItem = (DataItem) groupAdapter
                            .getGroup(firstGroup);
                    // 需要判断一下是不是相同的头部（防止刷新）
                    if (currentGroup != dataItem) {
                        currentGroup = dataItem;
                        currentGroupPos = firstGroup; // 记录头部的位置
                        // 更新Header的UI
                        bindHeader(currentGroup, firstGroup);
                    }
                    binding.header.getRoot().setTranslationY(lastChildOffset - headerHeight);
                    // 处理标记位
                    if (lastChildOffset == 0 || lastChildOffset == headerHeight) {
                        if (scrollDirection == SCROLL_DIRECTION_UP) {
                            headerPinned = true;
                        } else {
                            headerRestored = true; // 标记已经恢复原位置
                        }
                    } else if (scrollDirection == SCROLL_DIRECTION_UP) {
                        headerPinned = false;
                        headerRestored = true;
                    } else {
                        headerRestored = false; // 头部还未复原
                        headerPinned = true;
                    }
                }
                // 处理边界情况：(第一组需要特殊处理)
                if (firstGroup == 0 && firstVisibleItem == 0) {
                    if (firstChild.getTop() == 0) {
                        currentGroupPos = 0;
                        binding.header.getRoot().setTranslationY(0);
                        binding.header.getRoot().setVisibility(View.GONE); // 实现第一项和顶部重合
                    }
                }
            }
        } else {
            // 3. 组未改变时
            if (currentGroupPos != firstGroup
                    || (firstGroup == 0 && !binding.header.getRoot().isShown())) {
                currentGroupPos = firstGroup;
                // 更新UI
                currentGroup = (DataItem) groupAdapter.getGroup(firstGroup);
                bindHeader(currentGroup, firstGroup);
                // 设置偏移值
                binding.header.getRoot().setTranslationY(0);
            }
        }
    }
}
