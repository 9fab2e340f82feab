/*
 * Scans a messaging app's cache folders under external storage and groups what it finds by kind
 * and by age, first showing a per-category progress list and then a list of totals the user can
 * open to clean. startScan runs a WxScanTask with this activity as its callback. Each item the
 * task reports is added to totalSize and filed into one of the static HeaderInfo groups, while
 * progress, category completion and the new total are posted to a main-looper handler that alone
 * touches the views. onCreate must bind the layout, build the groups and handler, and only then
 * start the task; the groups are static so other screens can read them until onDestroy nulls them.
 */
package com.teltevan.superclean.ui.tencent;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.common.DividerItemDecoration;
import com.teltevan.superclean.common.IntentExtras;
import com.teltevan.superclean.common.MyLinearLayoutManager;
import com.teltevan.superclean.databinding.WxScanActivityBinding;
import com.teltevan.superclean.util.listener.WxScanCallback;
import com.teltevan.superclean.model.DataItem;
import com.teltevan.superclean.model.HeaderInfo;
import com.teltevan.superclean.model.ScanBean;
import com.teltevan.superclean.model.WxCacheBean;
import com.teltevan.superclean.ui.base.BaseActivity;
import com.teltevan.superclean.ui.quick.adapter.ScanResultAdapter;
import com.teltevan.superclean.ui.quick.adapter.ScanningAdapter;
import com.teltevan.superclean.ui.tencent.task.WxScanTask;
import com.teltevan.superclean.util.FileSizeFormatter;

import java.util.List;

/**
 * 微信专清扫描
 */
public class WXScanActivity extends BaseActivity implements WxScanCallback<WxCacheBean> {

    /**
     * Computed once when the class loads; every scan path is read against this root.
     */
    private static final String MICRO_MSG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg";

    /**
     * Static, so a subfolder chosen through setSelectedUser stays in effect for later instances
     * until it is set again.
     */
    private static String userPath = MICRO_MSG_PATH;

    /**
     * Same value as MICRO_MSG_PATH; onScanProgress strips it after userPath so paths outside the
     * chosen user folder still lose the root prefix.
     */
    private static final String ROOT_PATH = MICRO_MSG_PATH;

    //我发布的信息：
    //     图片
    public static HeaderInfo myPostImages;

    //     视频及缩略图
    public static HeaderInfo myPostVideos;

    //     朋友圈信息：
    //     图片
    public static HeaderInfo momentImages;

    //     视频
    public static HeaderInfo momentVideos;

    //     小视频
    //     缩略图
    public static HeaderInfo shortVideoThumbs;

    //     一周内
    public static HeaderInfo shortVideoWeek;

    //     一个月内
    public static HeaderInfo shortVideoMonth;

    //     半年内
    public static HeaderInfo shortVideoHalfYear;

    //     很久以前
    public static HeaderInfo shortVideoOld;

    //     通讯信息：
    //     一周内
    public static HeaderInfo chatImageWeek;

    //     一个月内
    public static HeaderInfo chatImageMonth;

    //     半年内
    public static HeaderInfo chatImageHalfYear;

    //     很久以前
    public static HeaderInfo chatImageOld;

    //     语音信息：
    //     一周内
    public static HeaderInfo voiceWeek;

    //     一个月内
    public static HeaderInfo voiceMonth;

    //     半年内
    public static HeaderInfo voiceHalfYear;

    //     很久以前
    public static HeaderInfo voiceOld;

    //     下载的文件：
    //     所有文件
    public static HeaderInfo downloadFiles;

    /**
     * Set in onCreate before any other method runs, so every later view access can rely on it.
     */
    private WxScanActivityBinding binding;

    /**
     * One list shared by both adapters; onScanFinished writes totals into entries 0 to 4, so it
     * must hold at least five rows.
     */
    private List<DataItem> dataItems;

    private ScanningAdapter scanningAdapter;

    /**
     * Stays null until the finish message is handled; onActivityResult checks for that.
     */
    private ScanResultAdapter resultAdapter;

    /**
     * Bound to the main looper, so every message it handles runs on the UI thread whatever thread
     * posted it.
     */
    private Handler handler;

    /**
     * Sum of getSize() over every reported item, including items categorize files into no group,
     * so it can exceed the sum of the group totals.
     */
    private long totalSize;

    private WxScanTask scanTask;

    /**
     * True from startScan until the finish message is handled; confirmExit asks before leaving
     * only while it is true.
     */
    private boolean scanning = false;

    /** Milliseconds in one day, 86,400,000. */
    long oneDayMillis = 24 * 60 * 60 * 1000;

    /**
     * Plain launch with no extras; the scan starts on its own in onCreate.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WXScanActivity.class);
        context.startActivity(intent);
    }

    /**
     * Files an item into one of four age buckets by now minus lastModified, rechecking the clock
     * in each branch. A file changed 10 days ago is 864,000,000 ms old, not under 604,800,000 but
     * under 2,592,000,000, so it lands in two; exactly 7 days also goes to two. The long
     * multiplier keeps 180 days, 15,552,000,000 ms, beyond the int range without overflow. A
     * missing file has lastModified 0 and so falls into four.
     */
    private void classifyByAge(HeaderInfo one, HeaderInfo two, HeaderInfo three, HeaderInfo four, ScanBean data) {
        if (System.currentTimeMillis() - data.getFile()
                .lastModified() < 7 * oneDayMillis) {
            one.addSubItem(data);
            one.addFileSize(data.getSize());
        } else if (System.currentTimeMillis() - data.getFile()
                .lastModified() < 30 * oneDayMillis) {
            two.addSubItem(data);
            two.addFileSize(data.getSize());
        } else if (System.currentTimeMillis() - data.getFile()
                .lastModified() < 180 * oneDayMillis) {
            three.addSubItem(data);
            three.addFileSize(data.getSize());
        } else {
            four.addSubItem(data);
            four.addFileSize(data.getSize());
        }
    }

    /**
     * Routes an item by its type string; a null type throws from the string switch, and an
     * unlisted type matches no case, so the item stays only in totalSize.
     */
    private void categorize(WxCacheBean cacheBean) {
        switch (cacheBean.getType()) {
            // Moment items split on the reported file type, not the file name; anything not ending
            // in mp4 counts as an image.
            case "sns":
                if (cacheBean.getFileType()
                        .endsWith("mp4")) {
                    momentVideos.addSubItem(cacheBean);
                    momentVideos.addFileSize(cacheBean.getSize());
                } else {
                    momentImages.addSubItem(cacheBean);
                    momentImages.addFileSize(cacheBean.getSize());
                }
                break;
            case "sns_1":
                myPostVideos.addSubItem(cacheBean);
                myPostVideos.addFileSize(cacheBean.getSize());
                break;
            case "sns_2":
                myPostImages.addSubItem(cacheBean);
                myPostImages.addFileSize(cacheBean.getSize());
                break;
            // Short videos are tested on the file name: mp4 files go by age, jpg files are
            // thumbnails, and any other file joins no group.
            case "video":
                if (cacheBean.getFile()
                        .getName()
                        .endsWith("mp4")) {
                    classifyByAge(shortVideoWeek, shortVideoMonth, shortVideoHalfYear, shortVideoOld, cacheBean);
                } else if (cacheBean.getFile()
                        .getName()
                        .endsWith("jpg")) {
                    shortVideoThumbs.addSubItem(cacheBean);
                    shortVideoThumbs.addFileSize(cacheBean.getSize());
                }
                break;
            case "image2":
                classifyByAge(chatImageWeek, chatImageMonth, chatImageHalfYear, chatImageOld, cacheBean);
                break;
            case "voice2":
                classifyByAge(voiceWeek, voiceMonth, voiceHalfYear, voiceOld, cacheBean);
                break;
            // Shares the moment image group with non-video sns items, so both add to that one
            // total.
            case "image":
                momentImages.addSubItem(cacheBean);
                momentImages.addFileSize(cacheBean.getSize());
                break;
            case "download":
                downloadFiles.addSubItem(cacheBean);
                downloadFiles.addFileSize(cacheBean.getSize());
                break;
        }
    }

    /**
     * Each call makes a new task, because an AsyncTask can run only once.
     */
    private void startScan() {
        scanTask = new WxScanTask(this);
        scanTask.execute();
        scanning = true;
    }

    /**
     * Message 1 shows the current path, 2 swaps in the result list, 999 marks the row at the
     * Integer in obj as complete, and 998 redraws totalSize.
     */
    private void createHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        binding.tvStatus.setText("正在扫描：" + msg.obj);
                        break;
                    // Runs once per scan, so the divider and result adapter are added a single
                    // time and replace the progress adapter on the same list.
                    case 2:
                        binding.tvStatus.setText("扫描完成，请选择性清理！");
                        scanning = false;
                        binding.recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(context, R.color.colorGray_e6)));
                        resultAdapter = new ScanResultAdapter(context, R.layout.item_scan_result, dataItems);
                        resultAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                // The row position goes along so onActivityResult can find the
                                // same row when it comes back under IntentExtras.POSITION.
                                WXClearActivity.start(WXScanActivity.this, position);
                            }
                        });
                        resultAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);
                        binding.recyclerView.setAdapter(resultAdapter);
                        break;
                    case 999:
                        // obj carries the row index sent by one of the mark methods, 0 to 4.
                        DataItem dataItem = scanningAdapter.getData().get((Integer) msg.obj);
                        dataItem.setComplete(true);
                        scanningAdapter.notifyItemChanged((Integer) msg.obj);
                        break;
                    case 998:
                        FileSizeFormatter.showSize(totalSize, binding.tvSize, binding.tvUnit);
                        break;
                }
            }
        };
    }

    @Override
    protected void setListeners() {
        // The back arrow shares confirmExit with the hardware back key.
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
    }

    @Override
    protected void initData() {
        // Fresh groups on each creation, so totals from an earlier instance are never added to.
        myPostImages = new HeaderInfo("我发布的图片");
        myPostVideos = new HeaderInfo("我发布的视频及缩略图");
        momentImages = new HeaderInfo("朋友圈图片");
        momentVideos = new HeaderInfo("朋友圈视频");
        shortVideoThumbs = new HeaderInfo("小视频缩略图");
        shortVideoWeek = new HeaderInfo("一周内");
        shortVideoMonth = new HeaderInfo("一个月内");
        shortVideoHalfYear = new HeaderInfo("半年内");
        shortVideoOld = new HeaderInfo("很久以前");
        chatImageWeek = new HeaderInfo("一周内");
        chatImageMonth = new HeaderInfo("一个月内");
        chatImageHalfYear = new HeaderInfo("半年内");
        chatImageOld = new HeaderInfo("很久以前");
        voiceWeek = new HeaderInfo("一周内");
        voiceMonth = new HeaderInfo("一个月内");
        voiceHalfYear = new HeaderInfo("半年内");
        voiceOld = new HeaderInfo("很久以前");
        downloadFiles = new HeaderInfo("全部文件");
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        // Both adapters are built over this list, so totals set later show up in the result
        // adapter.
        dataItems = DataItem.createWXDataItem(context);
        scanningAdapter = new ScanningAdapter(context, R.layout.item_scanning, dataItems);
        binding.recyclerView.setAdapter(scanningAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding has to exist before initData and setListeners use its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_wx_scan);
        initData();
        createHandler();
        setListeners();
        // Last, because callbacks can arrive as soon as the task runs and need the groups and the
        // handler.
        startScan();
    }

    /**
     * onFirstCacheItem to onFifthCacheItem behave the same: grow the running total, file the item
     * into a group, then ask the main thread to redraw the total. totalSize and the groups are
     * written on the calling thread while the handler reads totalSize on the main thread.
     */
    @Override
    public void onFirstCacheItem(WxCacheBean cacheBean) {
        totalSize += cacheBean.getSize();
        categorize(cacheBean);
        Message message = handler.obtainMessage(998);
        handler.sendMessage(message);
    }

    @Override
    public void onSecondCacheItem(WxCacheBean cacheBean) {
        totalSize += cacheBean.getSize();
        categorize(cacheBean);
        Message message = handler.obtainMessage(998);
        handler.sendMessage(message);
    }

    @Override
    public void onThirdCacheItem(WxCacheBean cacheBean) {
        totalSize += cacheBean.getSize();
        categorize(cacheBean);
        Message message = handler.obtainMessage(998);
        handler.sendMessage(message);
    }

    @Override
    public void onFourthCacheItem(WxCacheBean cacheBean) {
        totalSize += cacheBean.getSize();
        categorize(cacheBean);
        Message message = handler.obtainMessage(998);
        handler.sendMessage(message);
    }

    @Override
    public void onFifthCacheItem(WxCacheBean cacheBean) {
        totalSize += cacheBean.getSize();
        categorize(cacheBean);
        Message message = handler.obtainMessage(998);
        handler.sendMessage(message);
    }

    @Override
    public void onScanProgress(String path) {
        // With userPath set to the root plus "/abc", a path ending "/abc/image2/x.jpg" is shown as
        // "/image2/x.jpg".
        Message message = handler.obtainMessage(1, path.replace(userPath, "")
                .replace(ROOT_PATH, ""));
        handler.sendMessage(message);
    }

    @Override
    public void markFirstCategoryComplete() {
        // Each mark method sends its own row index, first through fifth as 0 through 4.
        Message message = handler.obtainMessage(999, 0);
        handler.sendMessage(message);
    }

    @Override
    public void markSecondCategoryComplete() {
        Message message = handler.obtainMessage(999, 1);
        handler.sendMessage(message);
    }

    @Override
    public void markThirdCategoryComplete() {
        Message message = handler.obtainMessage(999, 2);
        handler.sendMessage(message);
    }

    @Override
    public void markFourthCategoryComplete() {
        Message message = handler.obtainMessage(999, 3);
        handler.sendMessage(message);
    }

    @Override
    public void markFifthCategoryComplete() {
        Message message = handler.obtainMessage(999, 4);
        handler.sendMessage(message);
    }

    @Override
    public void onScanFinished() {
        // Row 0 sums the two own-post groups and the two moment groups, row 1 the thumbnails plus
        // the four short video age groups, row 2 and row 3 the four chat image and voice age
        // groups, row 4 the downloads.
        dataItems.get(0)
                .setAllFileSize(myPostImages.getAllFileSize() + myPostVideos.getAllFileSize() + momentImages.getAllFileSize() + momentVideos.getAllFileSize());
        dataItems.get(1)
                .setAllFileSize(shortVideoThumbs.getAllFileSize() + shortVideoWeek.getAllFileSize() + shortVideoMonth.getAllFileSize() + shortVideoHalfYear.getAllFileSize() + shortVideoOld.getAllFileSize());
        dataItems.get(2)
                .setAllFileSize(chatImageWeek.getAllFileSize() + chatImageMonth.getAllFileSize() + chatImageHalfYear.getAllFileSize() + chatImageOld.getAllFileSize());

        dataItems.get(3)
                .setAllFileSize(voiceWeek.getAllFileSize() + voiceMonth.getAllFileSize() + voiceHalfYear.getAllFileSize() + voiceOld.getAllFileSize());
        dataItems.get(4)
                .setAllFileSize(downloadFiles.getAllFileSize());

        Message message = handler.obtainMessage(2);
        // The result list appears 300 ms after the sizes are written; scanning stays true until
        // then.
        handler.sendMessageDelayed(message, 300);
    }

    @Override
    protected void onDestroy() {
        // A scan still running is cancelled first, so it files nothing into the groups cleared
        // below.
        scanTask.cancel(true);
        super.onDestroy();
        // Clears the static groups so nothing keeps holding the scanned items; downloadFiles is
        // not in this list and keeps its instance until initData replaces it.
        myPostImages = null;
        myPostVideos = null;
        momentImages = null;
        momentVideos = null;
        shortVideoThumbs = null;
        shortVideoWeek = null;
        shortVideoMonth = null;
        shortVideoHalfYear = null;
        shortVideoOld = null;
        chatImageWeek = null;
        chatImageMonth = null;
        chatImageHalfYear = null;
        chatImageOld = null;
        voiceWeek = null;
        voiceMonth = null;
        voiceHalfYear = null;
        voiceOld = null;
        // Cleared together with the groups, since both describe this scan.
        WXClearActivity.selectedSizes = null;
    }

    @Override
    public void setSelectedUser(String path) {
        // The name is joined under the root, for example "abc" gives the root plus "/abc".
        userPath = MICRO_MSG_PATH + "/" + path;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go through confirmExit and are consumed, so a running scan is never left
        // without asking.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            confirmExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Subtracts the bytes the cleaning screen reports from that row and from the total; for
        // example a row at 5,000,000 with 1,200,000 cleared shows 3,800,000. Missing extras fall
        // back to position 0 and 0 bytes.
        if (resultCode == RESULT_OK) {
            if (requestCode == IntentExtras.REQUEST_CLEAN && data != null) {
                int position = data.getIntExtra(IntentExtras.POSITION, 0);
                long clearedSize = data.getLongExtra(IntentExtras.EXTRA_CLEANED_SIZE, 0);
                if (resultAdapter != null) {
                    resultAdapter.getItem(position)
                            .setAllFileSize(resultAdapter.getItem(position)
                                    .getAllFileSize() - clearedSize);
                    resultAdapter.notifyItemChanged(position);
                }
                // The total is lowered and redrawn even when no result adapter exists yet.
                totalSize -= clearedSize;
                FileSizeFormatter.showSize(totalSize, binding.tvSize, binding.tvUnit);
            }
        }
    }

    public void confirmExit() {
        // While scanning, a dialog offers to stay or leave; leaving cancels the task only if it is
        // still running, then closes the screen. With no scan running the screen closes at once.
        if (scanning) {
            showDialog("提示", "正在扫描，确定退出？", "取消", (dialog, which) -> dialog.dismiss(), "退出", (dialog, which) -> {
                if (scanTask != null && scanTask.getStatus() == AsyncTask.Status.RUNNING) {
                    scanTask.cancel(true);
                }
                dialog.dismiss();
                finish();
            });
        } else {
            finish();
        }

    }
}
