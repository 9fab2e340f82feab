/*
 * Shows one category of scan results, picked by the position extra, as an expandable list of
 * HeaderInfo groups taken from QQScanActivity's static headers, and deletes the selected files.
 * Adapters and the sticky header report selection changes to onSelectionChanged, which keeps
 * selectedSize and the clean button in step. A CleanFilesTask does the deleting; onFileDeleted
 * moves sizes from selectedSize to cleanedSize, and onCleanFinished or the main-thread handler
 * restore the UI. finish returns the cleaned size to the caller and saves selectedSize in
 * selectedSizes. onScroll drives a pinned group header that slides away as the next group arrives.
 */
package com.teltevan.superclean.ui.tencent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.dreamx.woiigsupercleanmaster.R;
import android.view.animation.AnimationUtils;
import com.teltevan.superclean.common.IntentExtras;
import com.teltevan.superclean.common.ToastUtils;
import com.teltevan.superclean.databinding.ActivityQqClearBinding;
import com.teltevan.superclean.model.HeaderInfo;
import com.teltevan.superclean.ui.base.BaseActivity;
import com.teltevan.superclean.ui.tencent.adapter.FileListAdapter;
import com.teltevan.superclean.ui.tencent.adapter.GroupExpandableAdapter;
import com.teltevan.superclean.ui.tencent.task.CleanFilesTask;
import com.teltevan.superclean.util.DensityUtils;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.listener.CleanCallback;
import com.teltevan.superclean.util.listener.SelectionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QQClearActivity extends BaseActivity implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupClickListener, SelectionCallback, CleanCallback {

    /**
     * Selected total per category index, kept across instances of this activity because it is
     * static. finish writes it and onCreate reads it, so reopening a category restores the total
     * that matches the selection flags still set on the shared QQScanActivity headers.
     */
    public static Map<Integer, Long> selectedSizes;

    private ActivityQqClearBinding binding;
    /**
     * Either a GroupExpandableAdapter or a FileListAdapter, chosen in initData; it stays null if
     * categoryIndex is outside 0 to 4.
     */
    private BaseExpandableListAdapter adapter;
    private List<HeaderInfo> headerList = new ArrayList<>();
    private Animation animation;
    private int categoryIndex;
    /**
     * Sticky header height in pixels (48dp), the distance over which onScroll slides the header
     * out.
     */
    private int headerHeight;
    /**
     * Group currently bound to the sticky header; compared by identity in onScroll so it is
     * rebound only when the group changes.
     */
    private HeaderInfo currentHeader;
    /**
     * Bytes currently selected across headerList; adjusted by onSelectionChanged and onFileDeleted
     * and restored from selectedSizes in onCreate. Zero disables the clean button.
     */
    private long selectedSize = 0L;
    /**
     * Bytes deleted during this visit; when positive, finish returns it in the activity result.
     */
    private long cleanedSize = 0L;
    /**
     * True while a clean is in progress; the clean button ignores clicks until the finish or
     * cancel path clears it.
     */
    private boolean cleaning = false;
    private CleanFilesTask cleanTask;
    private Handler handler;

    /**
     * Opens the given category for a result under REQUEST_CLEAN; the result carries the category
     * position and cleaned size only if something was deleted.
     */
    public static void start(Activity activity, int index) {
        Intent intent = new Intent(activity, QQClearActivity.class);
        intent.putExtra(IntentExtras.POSITION, index);
        activity.startActivityForResult(intent, IntentExtras.REQUEST_CLEAN);
    }

    @Override
    protected void setListeners() {
        binding.listView.setOnGroupClickListener(this);

        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.btnClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cleaning) {
                    // With nothing selected a toast is shown instead of the confirm dialog.
                    if (selectedSize == 0L) {
                        ToastUtils.show(context, "未选择清理项");
                    } else {
                        showDialog("提示", "确定删除已选文件？",
                                "取消", new DialogInterface.OnClickListener() {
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
                                                // Cancelling the loading dialog only stops a task
                                                // that is still RUNNING; cancel(true) also allows
                                                // its worker thread to be interrupted.
                                                if (cleanTask != null && cleanTask.getStatus() == AsyncTask.Status.RUNNING) {
                                                    cleaning = false;
                                                    cleanTask.cancel(true);
                                                }
                                            }
                                        });

                                        // The flag and clickable state are set before execute so a
                                        // second tap cannot start another task; they are reset on
                                        // the finish or cancel paths.
                                        cleaning = true;
                                        binding.btnClean.setClickable(false);

                                        // The task gets the whole headerList and this activity,
                                        // which implements CleanCallback.
                                        cleanTask = new CleanFilesTask(QQClearActivity.this, headerList);
                                        cleanTask.execute();
                                    }
                                });
                    }
                }
            }
        });

    }

    @Override
    protected void initData() {
        binding.listView.setFadingEdgeLength(0);

        // The sticky header starts hidden and unchecked; bindGroupHeader makes it visible once
        // scrolling reaches a group.
        binding.stickyHeader.checkBox.setSelected(false);
        binding.stickyHeader.getRoot().setVisibility(View.GONE);

        // selectedSize may already be restored from selectedSizes in onCreate, so the button
        // reflects the earlier selection.
        if (selectedSize > 0L) {
            binding.btnClean.setText("清理 " + FileSizeFormatter.formatSize(selectedSize));
            binding.btnClean.setEnabled(true);
        } else {
            binding.btnClean.setText("未选择清理项");
            binding.btnClean.setEnabled(false);
        }

        // categoryIndex must be 0 to 4: only these cases assign adapter, which the expandGroup
        // call below dereferences.
        switch (categoryIndex) {
            case 0:
                initImageList();
                break;
            case 1:
                initVideoList();
                break;
            case 2:
                initEmojiList();
                break;
            case 3:
                initVoiceList();
                break;
            case 4:
                initReceivedFileList();
                break;
        }

        // Expands the last group on entry; for images, with six headers, that is group 5,
        // imageOlderHeader.
        binding.listView.expandGroup(adapter.getGroupCount() - 1);
    }

    private void initImageList() {
        binding.tvTitle.setText("图片缓存");
        // The list holds the static header objects from QQScanActivity, not copies, so selection
        // flags set in this screen stay on them after it closes.
        headerList.add(QQScanActivity.photoSentHeader);
        headerList.add(QQScanActivity.savedImageHeader);
        headerList.add(QQScanActivity.imageWithinWeekHeader);
        headerList.add(QQScanActivity.imageWithinMonthHeader);
        headerList.add(QQScanActivity.imageWithinHalfYearHeader);
        headerList.add(QQScanActivity.imageOlderHeader);
        adapter = new GroupExpandableAdapter(context, headerList, this);
        binding.listView.setAdapter(adapter);
        binding.listView.setOnScrollListener(this);
    }

    private void initVideoList() {
        binding.tvTitle.setText("小视频及视频缩略图");
        headerList.add(QQScanActivity.videoThumbHeader);
        headerList.add(QQScanActivity.videoWithinWeekHeader);
        headerList.add(QQScanActivity.videoWithinMonthHeader);
        headerList.add(QQScanActivity.videoWithinHalfYearHeader);
        headerList.add(QQScanActivity.videoOlderHeader);
        adapter = new GroupExpandableAdapter(context, headerList, this);
        binding.listView.setAdapter(adapter);
        binding.listView.setOnScrollListener(this);
    }

    private void initEmojiList() {
        binding.tvTitle.setText("自定义表情包");
        headerList.add(QQScanActivity.emoticonHeader);
        adapter = new GroupExpandableAdapter(context, headerList, this);
        binding.listView.setAdapter(adapter);
        binding.listView.setOnScrollListener(this);
    }

    private void initVoiceList() {
        binding.tvTitle.setText("语音消息文件");
        headerList.add(QQScanActivity.voiceWithinWeekHeader);
        headerList.add(QQScanActivity.voiceWithinMonthHeader);
        headerList.add(QQScanActivity.voiceWithinHalfYearHeader);
        headerList.add(QQScanActivity.voiceOlderHeader);
        // The voice and received-file categories use FileListAdapter with a fixed icon per
        // category; the others use GroupExpandableAdapter.
        adapter = new FileListAdapter(context, headerList, R.mipmap.icon_file_voice1, this);
        binding.listView.setAdapter(adapter);
        binding.listView.setOnScrollListener(this);
    }

    private void initReceivedFileList() {
        binding.tvTitle.setText("接受到的文件");
        headerList.add(QQScanActivity.receivedFileHeader);
        adapter = new FileListAdapter(context, headerList, R.mipmap.icon_file_download1, this);
        binding.listView.setAdapter(adapter);
        binding.listView.setOnScrollListener(this);
    }

    private void initHandler() {
        // Bound to the main looper so onCleanCancelled can post from any thread while the UI reset
        // below runs on the main thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 999 is the only code handled and is the one onCleanCancelled sends; the
                    // loading dialog is dismissed, rows are refreshed and the button is restored
                    // from the remaining selectedSize.
                    case 999:
                        ToastUtils.show(context, "取消清理");

                        dismissLoadingDialog();
                        adapter.notifyDataSetChanged();
                        cleaning = false;
                        binding.btnClean.setClickable(true);
                        if (selectedSize == 0L) {
                            binding.btnClean.setText("未选择清理项");
                            binding.btnClean.setEnabled(false);
                        } else {
                            binding.btnClean.setText("清理 " + FileSizeFormatter.formatSize(selectedSize));
                            binding.btnClean.setEnabled(true);
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_qq_clear);

        categoryIndex = getIntent().getIntExtra(IntentExtras.POSITION, 0);
        headerHeight = DensityUtils.dp2px(context, 48.0F);
        animation = AnimationUtils.loadAnimation(context, R.anim.modal_in);

        // The first creation makes the map; later ones restore this category's saved total, if
        // any, before initData builds the button text.
        if (selectedSizes == null) {
            selectedSizes = new HashMap<>();
        } else {
            Long saved = selectedSizes.get(categoryIndex);
            if (saved != null) {
                selectedSize = saved;
            }
        }

        // initData needs binding, categoryIndex and the restored selectedSize, so it follows them;
        // initHandler runs last but still before any click can start a clean.
        initData();
        setListeners();
        initHandler();
    }

    @Override
    public void onFileDeleted(long deletedSize, String path) {
        // Moves each deleted file's size from the selected total to the cleaned total: with 5000
        // bytes selected, deleting a 2000-byte file leaves 3000 selected and 2000 cleaned.
        selectedSize -= deletedSize;
        cleanedSize += deletedSize;
    }

    @Override
    public void setSelectAllChecked(boolean selected) {
        // Called through SelectionCallback to set the sticky header's checkbox.
        binding.stickyHeader.checkBox.setSelected(selected);
    }

    @Override
    public void onSelectionChanged(boolean selected, long changedSize) {
        if (selected) {
            selectedSize += changedSize;
        } else {
            selectedSize -= changedSize;
        }

        if (selectedSize == 0L) {
            binding.btnClean.setText("未选择清理项");
            binding.btnClean.setEnabled(false);
        } else {
            binding.btnClean.setText("清理 " + FileSizeFormatter.formatSize(selectedSize));
            binding.btnClean.setEnabled(true);
        }
    }

    @Override
    public void onCleanCancelled() {
        // Posts to the main-thread handler instead of updating views here.
        Message message = handler.obtainMessage(999);
        handler.sendMessage(message);
    }

    @Override
    public void onCleanFinished() {
        ToastUtils.show(context, "清理成功");

        dismissLoadingDialog();
        adapter.notifyDataSetChanged();
        cleaning = false;

        // When every group in headerList has no sub-items left the screen closes, and finish then
        // returns cleanedSize.
        boolean hasNoRecord = true;
        for (HeaderInfo header : headerList) {
            if (header.getSubItems() != null && header.getSubItems().size() > 0) {
                hasNoRecord = false;
                break;
            }
        }

        if (hasNoRecord) {
            finish();
        } else {
            binding.btnClean.setClickable(true);
            // The sticky header's tag holds the group it shows, set in bindGroupHeader; its
            // checkbox and size are refreshed because the clean changed that group.
            HeaderInfo tagHeader = (HeaderInfo) binding.stickyHeader.getRoot().getTag();
            if (tagHeader != null) {
                binding.stickyHeader.checkBox.setSelected(tagHeader.isSelected);
                binding.stickyHeader.sizeText.setText(FileSizeFormatter.formatSize(tagHeader.getAllFileSize()));
            }

            if (selectedSize == 0L) {
                binding.btnClean.setText("未选择清理项");
                binding.btnClean.setEnabled(false);
            } else {
                binding.btnClean.setText("清理 " + FileSizeFormatter.formatSize(selectedSize));
                binding.btnClean.setEnabled(true);
            }
        }
    }

    @Override
    public void finish() {
        // The result is set only when something was deleted; otherwise the caller gets the default
        // cancelled result.
        if (cleanedSize > 0L) {
            Intent intent = new Intent();
            intent.putExtra(IntentExtras.POSITION, categoryIndex);
            intent.putExtra(IntentExtras.EXTRA_CLEANED_SIZE, cleanedSize);
            setResult(Activity.RESULT_OK, intent);
        }

        // Saves the remaining selection for this category; the map is non-null here because
        // onCreate creates it.
        selectedSizes.put(categoryIndex, selectedSize);

        super.finish();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Toggles expansion by hand and returns true so the list's own group-click handling does
        // not toggle it again.
        if (!binding.listView.isGroupExpanded(groupPosition)) {
            binding.listView.expandGroup(groupPosition);
        } else {
            binding.listView.collapseGroup(groupPosition);
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Group the sticky header was last bound to; lets the pinned branch of onScroll skip
     * rebinding.
     */
    int currentGroupPosition = 0;
    /**
     * Bottom of the first visible row at the previous boundary scroll, used to tell the scroll
     * direction.
     */
    int previousChildBottom = 0;
    /**
     * False means the header was left part-way and should snap back to translationY 0 when
     * scrolling within one group resumes.
     */
    boolean topHeaderVisible = true;
    /**
     * False means the header should snap fully above the list, to -headerHeight.
     */
    boolean bottomHeaderVisible = true;
    /**
     * 0 when the first row's bottom moved up since the last boundary call, 1 otherwise; -1 before
     * any boundary.
     */
    private int scrollDirection = -1;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Packed positions map flat row positions to group numbers, so index differs from
        // nextIndex only when the next row belongs to another group, i.e. a group boundary is at
        // the top.
        int index = binding.listView.getPackedPositionGroup(binding.listView.getExpandableListPosition(firstVisibleItem)); //当前显示的组
        int nextIndex = binding.listView.getPackedPositionGroup(binding.listView.getExpandableListPosition(firstVisibleItem + 1)); //下一个显示的组
        if (index == nextIndex) {  //如果两者相等就显示正在固定的Header
            if (!topHeaderVisible) { //当头部隐藏的时候显示出来
                topHeaderVisible = true;
                binding.stickyHeader.getRoot().setTranslationY(0F);
                return;
            }

            if (!bottomHeaderVisible) {
                bottomHeaderVisible = true;
                binding.stickyHeader.getRoot().setTranslationY(-headerHeight);
                return;
            }
        }
        if (index != nextIndex) {
            View firstVisibleItemView = binding.listView.getChildAt(0);
            if (firstVisibleItemView != null) {
                if (previousChildBottom - (firstVisibleItemView.getHeight() + firstVisibleItemView.getTop()) > 0) { //向上滑动
                    scrollDirection = 0;
                } else {
                    scrollDirection = 1; //向下滑动
                }
                previousChildBottom = firstVisibleItemView.getHeight() + firstVisibleItemView.getTop();
                // While the first row's bottom is within headerHeight the sticky header is pushed
                // up with it: with headerHeight 144 and a bottom of 100, translationY is -44; at a
                // bottom of 0 it is fully hidden.
                if (previousChildBottom < headerHeight) {
                    HeaderInfo header = (HeaderInfo) adapter.getGroup(index); //取出当前组的Header并显示
                    if (currentHeader != header) { //只在Header变化时重新绑定
                        currentHeader = header;
                        currentGroupPosition = index;
                        bindGroupHeader(header, index);
                    }
                    binding.stickyHeader.getRoot().setTranslationY(previousChildBottom - headerHeight); //跟手移动Header
                    // A bottom strictly between 0 and headerHeight leaves the header part-way, so
                    // the flag for the side it must snap to is cleared and the next call within
                    // one group resets translationY; at exactly 0 or headerHeight it already sits
                    // at an end and the flag is set again.
                    if (previousChildBottom != 0 && previousChildBottom != headerHeight) {
                        if (scrollDirection == 0) {
                            bottomHeaderVisible = false;
                            topHeaderVisible = true;
                        } else {
                            topHeaderVisible = false;
                            bottomHeaderVisible = true;
                        }
                    } else {
                        if (scrollDirection == 0) {
                            bottomHeaderVisible = true;
                        } else {
                            topHeaderVisible = true;
                        }
                    }
                }
                if (index == 0 && firstVisibleItem == 0 && firstVisibleItemView.getTop() == 0) { //第一个Group并且sticky还在顶部
                    currentGroupPosition = 0;
                    binding.stickyHeader.getRoot().setTranslationY(0);
                    binding.stickyHeader.getRoot().setVisibility(View.GONE);
                }
            }
        } else {
            // Reached when one group fills the top and no snap is pending: rebinds and pins the
            // header when the group changed, or when the first group is on top but the header is
            // hidden, as after the reset above.
            if (currentGroupPosition != index || index == 0 && !binding.stickyHeader.getRoot().isShown()) { //组变化或首组Header未显示时更新Header
                currentGroupPosition = index;
                currentHeader = (HeaderInfo) adapter.getGroup(index);
                bindGroupHeader(currentHeader, index);
                binding.stickyHeader.getRoot().setTranslationY(0);
            }

        }
    }

    /**
     * Shows the group's name, total size, arrow and selection on the sticky header and tags the
     * view with the group for onCleanFinished. The listeners capture index and header, so they act
     * on this group until the next bind replaces them.
     */
    private void bindGroupHeader(final HeaderInfo header, final int index) {
        binding.stickyHeader.getRoot().setTag(header);

        if (header.isExpanded()) {
            binding.stickyHeader.arrow.setSelected(true);
        } else {
            binding.stickyHeader.arrow.setSelected(false);
        }
        binding.stickyHeader.nameText.setText(header.getName());
        binding.stickyHeader.sizeText.setText(FileSizeFormatter.formatSize(header.getAllFileSize()));
        if (header.isSelected()) {
            binding.stickyHeader.checkBox.setSelected(true);
        } else {
            binding.stickyHeader.checkBox.setSelected(false);
        }

        binding.stickyHeader.getRoot().setVisibility(View.VISIBLE);

        binding.stickyHeader.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!binding.listView.isGroupExpanded(index)) {
                    binding.listView.expandGroup(index);
                } else {
                    binding.listView.collapseGroup(index);
                }
            }
        });

        binding.stickyHeader.selectArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of the checkbox as shown. As in the list rows,
                // changedSize sums only children whose flag flips: children of 10 selected, 20 and
                // 30 give 50 when the group is selected.
                header.isSelected = !binding.stickyHeader.checkBox.isSelected();
                if (header.isSelected) {
                    binding.stickyHeader.checkBox.startAnimation(animation);
                }
                binding.stickyHeader.checkBox.setSelected(header.isSelected);

                long changedSize = 0L;
                if (header.getSubItems() != null && header.getSubItems().size() > 0) {
                    for (int i = 0; i < header.getSubItems().size(); i++) {
                        if (header.isSelected) {
                            if (!header.getSubItems().get(i).isSelected()) {
                                changedSize += header.getSubItems().get(i).getSize();
                            }
                        } else {
                            if (header.getSubItems().get(i).isSelected()) {
                                changedSize += header.getSubItems().get(i).getSize();
                            }
                        }

                        header.getSubItems().get(i).setSelected(header.isSelected);
                    }
                }

                // Refreshes every row so the child checkboxes match, then reports the change so
                // selectedSize and the button update.
                adapter.notifyDataSetChanged();
                onSelectionChanged(header.isSelected, changedSize);
            }
        });

    }

}
