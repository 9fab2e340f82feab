/*
 * Shows one category of scanned files, picked by an int extra from 0 to 4, as an expandable list
 * of HeaderInfo groups taken from static lists on WXScanActivity, with a floating header pinned
 * over the list that tracks and slides with the group at the top. Adapters and the floating header
 * report selection changes through onSelectionChanged, which keeps the running selectedSize and
 * the clean button in step. After confirmation the button hands groups to a new CleanFilesTask,
 * and the CleanCallback methods onFileDeleted, onCleanFinished and onCleanCancelled adjust the
 * totals and restore the button. The static selectedSizes map carries the remaining selected size
 * per category between visits. finish returns the category and the cleared bytes to the caller
 * when any bytes were cleared.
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
import com.teltevan.superclean.common.IntentExtras;
import android.view.animation.AnimationUtils;
import com.teltevan.superclean.common.ToastUtils;
import com.teltevan.superclean.databinding.WxClearActivityBinding;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WXClearActivity extends BaseActivity implements AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener, SelectionCallback, CleanCallback {

    private WxClearActivityBinding binding;

    /**
     * The groups shown, in the order the setup method adds them; the same list goes to the adapter
     * and to CleanFilesTask, so group positions in the list view are indexes into this list.
     */
    private List<HeaderInfo> groups = new ArrayList<>();
    private BaseExpandableListAdapter adapter;

    private Animation inAnimation;

    /**
     * Chooses which setup method initView calls; it defaults to 0 when the intent carries no
     * POSITION extra.
     */
    private int category;
    /**
     * Running byte total of selected items: raised and lowered by onSelectionChanged and lowered
     * by onFileDeleted as files go.
     */
    private long selectedSize = 0;
    /**
     * Static, so it outlives each activity instance; finish stores the remaining selection under
     * the category and onCreate reads it back on the next visit to that category.
     */
    public static Map<Integer, Long> selectedSizes;
    /**
     * Bytes reported deleted by this instance only; a value above zero is what makes finish set a
     * result.
     */
    private long clearedBytes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_wx_clear);
        category = getIntent().getIntExtra(IntentExtras.POSITION, 0);
        // Taken as the floating header's height; onScroll measures how far to slide the header
        // against it and only replaces it with a measured row height when it is 0.
        headerHeight = DensityUtils.dp2px(context, 48f);
        // Played on the floating header's checkbox when a group is switched to selected.
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.modal_in);

        // This must run before initView, because initView reads selectedSize to choose the
        // button label and its enabled state.
        if (selectedSizes == null) {
            selectedSizes = new HashMap<>();
        } else {
            // With no stored entry selectedSize stays at 0, so the button starts disabled.
            Long last = selectedSizes.get(category);
            if (last != null) {
                selectedSize = last;
            }
        }

        // initView fills the list, setListeners wires the clicks, and initHandler builds the
        // handler that onCleanCancelled posts to.
        initView();
        setListeners();
        initHandler();
    }

    private int headerHeight;


    /**
     * Starts with REQUEST_CLEAN so the caller receives the category and cleared size that finish
     * puts in the result.
     */
    public static void start(Activity from, int category) {
        Intent intent = new Intent(from, WXClearActivity.class);
        intent.putExtra(IntentExtras.POSITION, category);
        from.startActivityForResult(intent, IntentExtras.REQUEST_CLEAN);
    }

    /**
     * Group bound to the floating header; compared by reference in onScroll to avoid rebinding the
     * same group.
     */
    private HeaderInfo currentHeader;
    int currentGroup = 0; // 当前group
    int lastOffset = 0;// 当前header底部距离顶部的距离

    boolean headerTopVisible = true;//新的header是否进入view
    boolean headerBottomVisible = true;//被推出的view是否滚出view

    /**
     * Set in onScroll: 0 when the bottom edge of the top row moved up since the last pass, 1
     * otherwise; -1 until the first group boundary is seen.
     */
    private int scrollDirection = -1;

    private Handler handler;
    private CleanFilesTask clearTask;
    /**
     * True from task start until cancel or finish; while true the clean button ignores clicks.
     */
    private boolean cleaning = false;

    private void initHandler() {
        // Bound to the main looper so the cancel message updates views on the UI thread whatever
        // thread onCleanCancelled is called from.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 999 is the only message, sent by onCleanCancelled.
                    case 999://取消清理
                        ToastUtils.show(context, "取消清理");
                        dismissLoadingDialog();
                        adapter.notifyDataSetChanged();
                        cleaning = false;
                        binding.btnClean.setClickable(true);

                        // selectedSize has already been lowered by onFileDeleted for each file
                        // removed before the cancel, so the label shows what is still selected.
                        if (selectedSize == 0) {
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

    /**
     * Each setup method appends to groups and builds the adapter, so exactly one runs per
     * instance, from initView; media categories use GroupExpandableAdapter, file categories
     * FileListAdapter with a category icon.
     */
    private void setupMomentsList() {
        binding.tvTitle.setText("朋友圈图片和视频");

        groups.add(WXScanActivity.myPostImages);
        groups.add(WXScanActivity.myPostVideos);
        groups.add(WXScanActivity.momentImages);
        groups.add(WXScanActivity.momentVideos);

        adapter = new GroupExpandableAdapter(context, groups, this);
        binding.listView.setAdapter(adapter);
        // Scrolling drives the floating header through onScroll.
        binding.listView.setOnScrollListener(this);
    }

    private void setupVideoList() {
        binding.tvTitle.setText("小视频及视频缩略图");

        groups.add(WXScanActivity.shortVideoThumbs);
        groups.add(WXScanActivity.shortVideoWeek);
        groups.add(WXScanActivity.shortVideoMonth);
        groups.add(WXScanActivity.shortVideoHalfYear);
        groups.add(WXScanActivity.shortVideoOld);
        adapter = new GroupExpandableAdapter(context, groups, this);
        binding.listView.setAdapter(adapter);
        binding.listView.setOnScrollListener(this);
    }

    private void setupChatImageList() {
        binding.tvTitle.setText("聊天图片");

        groups.add(WXScanActivity.chatImageWeek);
        groups.add(WXScanActivity.chatImageMonth);
        groups.add(WXScanActivity.chatImageHalfYear);
        groups.add(WXScanActivity.chatImageOld);
        adapter = new GroupExpandableAdapter(context, groups, this);
        binding.listView.setAdapter(adapter);
        binding.listView.setOnScrollListener(this);
    }

    private void setupVoiceList() {
        binding.tvTitle.setText("语音消息文件");

        groups.add(WXScanActivity.voiceWeek);
        groups.add(WXScanActivity.voiceMonth);
        groups.add(WXScanActivity.voiceHalfYear);
        groups.add(WXScanActivity.voiceOld);
        adapter = new FileListAdapter(context, groups, R.mipmap.icon_file_voice1, this);
        binding.listView.setAdapter(adapter);
        binding.listView.setOnScrollListener(this);
    }

    private void setupDownloadList() {
        binding.tvTitle.setText("下载文件");

        groups.add(WXScanActivity.downloadFiles);
        adapter = new FileListAdapter(context, groups, R.mipmap.icon_file_download1, this);
        binding.listView.setAdapter(adapter);
        binding.listView.setOnScrollListener(this);
    }

    /**
     * Copies one group's state into the floating header and stores the group as the view's tag,
     * which onCleanFinished reads back; the click listeners are replaced on each call so they act
     * on this group and position.
     */
    private void bindHeader(final HeaderInfo info, final int position) {
        binding.floatHeader.getRoot().setTag(info);
        if (info.isExpanded()) {
            binding.floatHeader.arrow.setSelected(true);
        } else {
            binding.floatHeader.arrow.setSelected(false);
        }
        binding.floatHeader.nameText.setText(info.getName());
        binding.floatHeader.sizeText.setText(FileSizeFormatter.formatSize(info.getAllFileSize()));
        if (info.isSelected()) {
            binding.floatHeader.checkBox.setSelected(true);
        } else {
            binding.floatHeader.checkBox.setSelected(false);
        }
        binding.floatHeader.getRoot().setVisibility(View.VISIBLE);

        binding.floatHeader.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!binding.listView.isGroupExpanded(position)) {
                    binding.listView.expandGroup(position);
                } else {
                    binding.listView.collapseGroup(position);
                }
            }
        });

        binding.floatHeader.selectArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of what the checkbox currently shows, so the
                // header's view decides the toggle rather than the field's old value.
                info.isSelected = !binding.floatHeader.checkBox.isSelected();
                if (info.isSelected) {
                    binding.floatHeader.checkBox.startAnimation(inAnimation);
                }
                binding.floatHeader.checkBox.setSelected(info.isSelected);

                // Only items whose state actually flips count. Example: items of 10, 20 and 30
                // bytes with the 20 already selected give diff 40 when selecting the group and 20
                // when deselecting it.
                long diff = 0;
                if (info.getSubItems() != null && info.getSubItems().size() > 0) {
                    for (int i = 0; i < info.getSubItems().size(); i++) {
                        if (info.isSelected) {
                            if (!info.getSubItems().get(i).isSelected()) {
                                diff += info.getSubItems().get(i).getSize();
                            }
                        } else {
                            if (info.getSubItems().get(i).isSelected()) {
                                diff += info.getSubItems().get(i).getSize();
                            }
                        }

                        info.getSubItems().get(i).setSelected(info.isSelected);
                    }
                }

                // Redraws rows so item checkboxes match the group, then passes the change to
                // onSelectionChanged to update the total and button.
                adapter.notifyDataSetChanged();
                onSelectionChanged(info.isSelected, diff);
            }
        });
    }

    @Override
    protected void initView() {
        binding.listView.setFadingEdgeLength(0);
        binding.floatHeader.checkBox.setSelected(false);

        // Hidden until onScroll first binds a group to it.
        binding.floatHeader.getRoot().setVisibility(View.GONE);

        // Reflects the total restored in onCreate.
        if (selectedSize > 0) {
            binding.btnClean.setText("清理 " + FileSizeFormatter.formatSize(selectedSize));
            binding.btnClean.setEnabled(true);
        } else {
            binding.btnClean.setText("未选择清理项");
            binding.btnClean.setEnabled(false);
        }

        switch (category) {
            case 0:
                setupMomentsList();
                break;
            case 1:
                setupVideoList();
                break;
            case 2:
                setupChatImageList();
                break;
            case 3:
                setupVoiceList();
                break;
            case 4:
                setupDownloadList();
                break;
        }

        // Opens the last group at start; for the download category, with its single group, that is
        // group 0.
        binding.listView.expandGroup(adapter.getGroupCount() - 1);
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
                // A second guard besides setClickable(false), since taps during cleaning do
                // nothing here.
                if (!cleaning) {
                    if (selectedSize == 0) {
                        ToastUtils.show(context, "未选择清理项");
                        return;
                    }

                    // Two steps: a confirm dialog, then a loading dialog whose cancel cancels the
                    // running task.
                    showDialog("提示", "确定删除已选文件？", "取消", new DialogInterface.OnClickListener() {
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
                                    // Cancels only a task that is running; for a task in any other
                                    // state the flag and button are left as they are.
                                    if (clearTask != null) {
                                        if (clearTask.getStatus() == AsyncTask.Status.RUNNING) {
                                            cleaning = false;

                                            clearTask.cancel(true);
                                        }
                                    }
                                }
                            });

                            cleaning = true;
                            binding.btnClean.setClickable(false);

                            // A fresh task each time, since an AsyncTask instance can be executed
                            // only once.
                            clearTask = new CleanFilesTask(WXClearActivity.this, groups);
                            clearTask.execute();
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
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
     * Pins the header of the group at the top. When the first two visible rows belong to one group
     * the header sits still; when they differ, the top row is the last of a group and the header
     * slides by the row's bottom edge minus headerHeight. Example: headerHeight 144 and a bottom
     * edge at 100 give translationY -44, pushing the header up by 44.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int firstGroup = ExpandableListView.getPackedPositionGroup(binding.listView.getExpandableListPosition(firstVisibleItem));
        int secondGroup = ExpandableListView.getPackedPositionGroup(binding.listView.getExpandableListPosition(firstVisibleItem + 1));
        if (firstGroup == secondGroup) {
            // Inside one group, a header left mid-slide by the last pass is snapped back to 0 or
            // fully out to -headerHeight, then the pass ends.
            if (!headerTopVisible) {
                headerTopVisible = true;
                binding.floatHeader.getRoot().setTranslationY(0);
                return;
            } else if (!headerBottomVisible) {
                headerBottomVisible = true;
                binding.floatHeader.getRoot().setTranslationY(-headerHeight);
                return;
            }
        }

        int newGroup = firstGroup;
        if (firstGroup != secondGroup) {
            View topChild = binding.listView.getChildAt(0);

            if (topChild != null) {
                if (headerHeight == 0) {
                    headerHeight = topChild.getHeight();
                }

                // Example: lastOffset 100 and a new bottom edge at 80 give 20 > 0, so direction 0.
                if (lastOffset - (topChild.getHeight() + topChild.getTop()) > 0) {
                    scrollDirection = 0;
                } else {
                    scrollDirection = 1;
                }
                lastOffset = topChild.getHeight() + topChild.getTop();

                // Only when the top row's bottom edge is within the header height does the header
                // need to move.
                if (lastOffset < headerHeight) {
                    HeaderInfo newHeader = (HeaderInfo) adapter.getGroup(newGroup);
                    if (currentHeader != newHeader) {
                        currentHeader = newHeader;
                        currentGroup = newGroup;

                        bindHeader(currentHeader, newGroup);
                    }
                    binding.floatHeader.getRoot().setTranslationY(lastOffset - headerHeight);

                    // At 0 or headerHeight the slide is complete, so the flag for the current
                    // direction is set back to true.
                    if (lastOffset == 0 || lastOffset == headerHeight) {
                        if (scrollDirection == 0) {
                            headerBottomVisible = true;
                        } else {
                            headerTopVisible = true;
                        }
                    } else {
                        if (scrollDirection == 0) {
                            headerBottomVisible = false;
                            headerTopVisible = true;
                        } else {
                            headerTopVisible = false;
                            headerBottomVisible = true;
                        }
                    }
                }

                // At the very top of the list with the first row flush, the real group row is
                // visible, so the floating header is hidden.
                if (newGroup == 0 && firstVisibleItem == 0 && topChild.getTop() == 0) {
                    currentGroup = 0;
                    binding.floatHeader.getRoot().setTranslationY(0);
                    binding.floatHeader.getRoot().setVisibility(View.GONE);
                }
            }
        } else {
            // Rebinds when the top group changed, or at group 0 when the header was hidden by the
            // top-of-list case.
            if (currentGroup != newGroup || (newGroup == 0 && !binding.floatHeader.getRoot().isShown())) {
                currentGroup = newGroup;

                currentHeader = (HeaderInfo) adapter.getGroup(newGroup);
                bindHeader(currentHeader, newGroup);
                binding.floatHeader.getRoot().setTranslationY(0);
            }
        }
    }

    /**
     * @param size 清理文件后的大小
     */
    @Override
    public void onFileDeleted(long size, String path) {
        // Example: selectedSize 500 and a 200-byte file leave 300 selected and add 200 to
        // clearedBytes.
        selectedSize -= size;
        clearedBytes += size;
    }

    @Override
    public void setSelectAllChecked(boolean selected) {
        // Changes only the floating header's checkbox, not the bound group's field.
        binding.floatHeader.checkBox.setSelected(selected);
    }

    @Override
    public void onSelectionChanged(boolean added, long size) {
        // added true adds size to the total, false subtracts it.
        if (added) {
            selectedSize += size;
        } else {
            selectedSize -= size;
        }

        // The button is disabled exactly when nothing is selected. The same label rule is repeated
        // in initView, in the cancel handler and in onCleanFinished.
        if (selectedSize == 0) {
            binding.btnClean.setText("未选择清理项");
            binding.btnClean.setEnabled(false);
        } else {
            binding.btnClean.setText("清理 " + FileSizeFormatter.formatSize(selectedSize));
            binding.btnClean.setEnabled(true);
        }
    }

    @Override
    public void onCleanCancelled() {
        // Posts to the main-looper handler instead of touching views here.
        Message msg = handler.obtainMessage(999);
        handler.sendMessage(msg);
    }

    @Override
    public void onCleanFinished() {
        // Unlike the cancel path, this updates the views directly, without the handler.
        ToastUtils.show(context, "清理成功");

        dismissLoadingDialog();

        adapter.notifyDataSetChanged();
        cleaning = false;

        // If no group has any items left there is nothing more to show, so the activity finishes
        // and returns its result.
        boolean allEmpty = true;
        Iterator<HeaderInfo> iterator = groups.iterator();
        while (iterator.hasNext()) {
            HeaderInfo info = iterator.next();
            if (info.getSubItems() != null && info.getSubItems().size() > 0) {
                allEmpty = false;
                break;
            }
        }
        if (allEmpty) {
            finish();
        } else {
            // The tag is the group last bound by bindHeader; its checkbox and size are refreshed
            // because items may have been removed.
            HeaderInfo info = (HeaderInfo) binding.floatHeader.getRoot().getTag();
            if (info != null) {
                binding.floatHeader.checkBox.setSelected(info.isSelected);
                binding.floatHeader.sizeText.setText(FileSizeFormatter.formatSize(info.getAllFileSize()));
            }

            binding.btnClean.setClickable(true);

            if (selectedSize == 0) {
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
        // With nothing cleared no result is set, so the caller gets the default RESULT_CANCELED.
        if (this.clearedBytes > 0) {
            Intent it = new Intent();
            it.putExtra(IntentExtras.POSITION, category);
            it.putExtra(IntentExtras.EXTRA_CLEANED_SIZE, clearedBytes);
            setResult(RESULT_OK, it);
        }

        // The remaining selection is stored for the next visit to this category.
        selectedSizes.put(category, selectedSize);

        super.finish();
    }
}
