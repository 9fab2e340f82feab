/*
 * Runs a QQ cache scan and shows its progress, then its results, in one list. onCreate starts a
 * QQScanTask that calls back into this activity. Each found item is added to the running total and
 * filed into one of the static HeaderInfo groups, while progress text and finished categories go
 * to a main-looper Handler that updates the views. When onScanFinished sums the groups into the
 * DataItems at indices 0 to 4, the handler swaps the scanning adapter for a result adapter over
 * the same list, whose rows open QQClearActivity. Sizes cleaned there come back through
 * onActivityResult, and onDestroy cancels the task and nulls the static state.
 */
package com.teltevan.superclean.ui.tencent;

import android.app.Activity;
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
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.databinding.ActivityQqScanBinding;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.listener.WxScanCallback;
import com.teltevan.superclean.common.DividerItemDecoration;
import com.teltevan.superclean.common.IntentExtras;
import com.teltevan.superclean.common.MyLinearLayoutManager;
import com.teltevan.superclean.model.DataItem;
import com.teltevan.superclean.model.HeaderInfo;
import com.teltevan.superclean.model.QQCacheBean;
import com.teltevan.superclean.model.ScanBean;
import com.teltevan.superclean.ui.base.BaseActivity;
import com.teltevan.superclean.ui.quick.adapter.ScanResultAdapter;
import com.teltevan.superclean.ui.quick.adapter.ScanningAdapter;
import com.teltevan.superclean.ui.tencent.task.QQScanTask;

import java.util.List;

/**
 * @title QQ实际扫描
 */
public class QQScanActivity extends BaseActivity implements WxScanCallback<QQCacheBean> {

    /**
     * The groups are static, so code outside this activity can reach them without an instance.
     * initData creates them fresh for each screen, classifyCache fills them during the scan, and
     * onDestroy sets them back to null, so reading them outside that span finds null.
     */
    public static HeaderInfo photoSentHeader;
    public static HeaderInfo savedImageHeader;
    public static HeaderInfo imageWithinWeekHeader;
    public static HeaderInfo imageWithinMonthHeader;
    public static HeaderInfo imageWithinHalfYearHeader;
    public static HeaderInfo imageOlderHeader;
    public static HeaderInfo videoThumbHeader;
    public static HeaderInfo videoWithinWeekHeader;
    public static HeaderInfo videoWithinMonthHeader;
    public static HeaderInfo videoWithinHalfYearHeader;
    public static HeaderInfo videoOlderHeader;
    public static HeaderInfo emoticonHeader;
    public static HeaderInfo voiceWithinWeekHeader;
    public static HeaderInfo voiceWithinMonthHeader;
    public static HeaderInfo voiceWithinHalfYearHeader;
    public static HeaderInfo voiceOlderHeader;
    public static HeaderInfo receivedFileHeader;
    /**
     * Used only to shorten progress text: a reported path of "<root>/tencent/x/a.jpg" is shown as
     * "/x/a.jpg".
     */
    private static final String TENCENT_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent";
    private ScanningAdapter scanningAdapter;
    private ScanResultAdapter resultAdapter;
    private ActivityQqScanBinding binding;
    /**
     * Set by startScan and cleared when the finish message is handled, so confirmExit asks before
     * leaving only while a scan is running.
     */
    private boolean scanning = false;
    private Handler handler;
    private QQScanTask scanTask;
    /**
     * Sum of every reported item's size, including items whose type classifyCache does not match.
     * onActivityResult lowers it by the cleaned size.
     */
    private long totalSize;
    /**
     * One list is shared by both adapters, so the sizes written in onScanFinished are the ones the
     * result adapter displays.
     */
    private List<DataItem> dataItems;
    /**
     * 24 * 60 * 60 * 1000 ms. Because it is a long, products such as 180 * dayMillis are computed
     * in long arithmetic and do not wrap as int arithmetic would.
     */
    long dayMillis = 86400000;

    public static void start(Context context) {
        context.startActivity(new Intent(context, QQScanActivity.class));
    }

    /**
     * Sends each bean to exactly one header and adds its size there. A type matching no case lands
     * in no group, though the calling callback has already counted it in totalSize.
     */
    private void classifyCache(QQCacheBean bean) {
        switch (bean.getType()) {
            case "image1":
                photoSentHeader.addSubItem(bean);
                photoSentHeader.addFileSize(bean.getSize());
                break;
            case "image2":
                savedImageHeader.addSubItem(bean);
                savedImageHeader.addFileSize(bean.getSize());
                break;
            case "image3":
                classifyByAge(imageWithinWeekHeader, imageWithinMonthHeader, imageWithinHalfYearHeader, imageOlderHeader, bean);
                break;
            case "video":
                // Only files whose type ends in "mp4" are split by age. Any other video-type file
                // is counted as a thumbnail.
                if (bean.getFileType().endsWith("mp4")) {
                    classifyByAge(videoWithinWeekHeader, videoWithinMonthHeader, videoWithinHalfYearHeader, videoOlderHeader, bean);
                } else {
                    videoThumbHeader.addSubItem(bean);
                    videoThumbHeader.addFileSize(bean.getSize());
                }
                break;
            case "emoticon":
                emoticonHeader.addSubItem(bean);
                emoticonHeader.addFileSize(bean.getSize());
                break;
            case "voice":
                classifyByAge(voiceWithinWeekHeader, voiceWithinMonthHeader, voiceWithinHalfYearHeader, voiceOlderHeader, bean);
                break;
            case "received":
                receivedFileHeader.addSubItem(bean);
                receivedFileHeader.addFileSize(bean.getSize());
                break;
        }
    }

    // 按文件修改时间分到一周内、一个月内、半年内和更早四组
    private void classifyByAge(HeaderInfo weekHeader, HeaderInfo monthHeader, HeaderInfo halfYearHeader, HeaderInfo olderHeader, ScanBean bean) {
        // Bounds are exclusive and checked in order. A file modified 10 days ago is 864,000,000 ms
        // old: that is not under 604,800,000 (7 days) but is under 2,592,000,000 (30 days), so it
        // goes to the month group.
        if (System.currentTimeMillis() - bean.getFile().lastModified() < 7 * dayMillis) {
            weekHeader.addSubItem(bean);
            weekHeader.addFileSize(bean.getSize());
        } else if (System.currentTimeMillis() - bean.getFile().lastModified() < 30 * dayMillis) {
            monthHeader.addSubItem(bean);
            monthHeader.addFileSize(bean.getSize());
        } else if (System.currentTimeMillis() - bean.getFile().lastModified() < 180 * dayMillis) {
            halfYearHeader.addSubItem(bean);
            halfYearHeader.addFileSize(bean.getSize());
        } else {
            olderHeader.addSubItem(bean);
            olderHeader.addFileSize(bean.getSize());
        }
    }

    /**
     * The handler and headers must already exist, because the task's callbacks use both.
     */
    private void startScan() {
        scanTask = new QQScanTask(this);
        scanTask.execute();
        scanning = true;
    }

    private void initHandler() {
        // Bound to the main looper, so handleMessage always runs on the main thread. Callbacks
        // post here instead of touching views directly.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 当前扫描路径
                    case 1:
                        binding.scanStatusText.setText("正在扫描：" + msg.obj);
                        break;
                    // 扫描结束，切换到结果列表
                    case 2:
                        binding.scanStatusText.setText("扫描完成，请选择性清理！");
                        scanning = false;
                        // This runs once per scan, when the task reports its totals. The scanning
                        // list is swapped for the result list over the same dataItems, so the
                        // sizes set in onScanFinished are the ones shown.
                        final DividerItemDecoration decoration = new DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(context, R.color.colorGray_e6));
                        binding.recyclerView.addItemDecoration(decoration);
                        resultAdapter = new ScanResultAdapter(context, R.layout.item_scan_result, dataItems);
                        resultAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                QQClearActivity.start(QQScanActivity.this, position);
                            }
                        });
                        resultAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);
                        binding.recyclerView.setAdapter(resultAdapter);
                        break;
                    // 刷新已扫描总大小
                    case 998:
                        // Called once per reported item, so the displayed total grows as the scan
                        // proceeds.
                        FileSizeFormatter.showSize(totalSize, binding.totalSizeText, binding.totalSizeUnit);
                        break;
                    // 某一分组扫描完成
                    case 999:
                        // msg.obj carries a boxed Integer index into the scanning list. The index
                        // comes from the markXCategoryComplete callbacks and must match the row
                        // order of dataItems.
                        scanningAdapter.getData().get((int) msg.obj).setComplete(true);
                        scanningAdapter.notifyItemChanged((int) msg.obj);
                        break;
                }
            }
        };
    }

    @Override
    protected void setListeners() {
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
    }

    @Override
    public void onFirstCacheItem(QQCacheBean bean) {
        // The five onXCacheItem callbacks share this body. They differ only in which part of the
        // scan calls them, and every item ends up in classifyCache regardless.
        totalSize += bean.getSize();
        classifyCache(bean);
        Message message = handler.obtainMessage(998);
        handler.sendMessage(message);
    }

    @Override
    public void onScanProgress(String content) {
        // The full path is stripped of the tencent prefix before display. A path outside that
        // folder passes through unchanged.
        Message msg = handler.obtainMessage(1, content.replace(TENCENT_DIR_PATH, ""));
        handler.sendMessage(msg);
    }

    @Override
    protected void initData() {
        photoSentHeader = new HeaderInfo("拍摄并发送照片");
        savedImageHeader = new HeaderInfo("保存的图片");
        imageWithinWeekHeader = new HeaderInfo("一周内");
        imageWithinMonthHeader = new HeaderInfo("一个月内");
        imageWithinHalfYearHeader = new HeaderInfo("半年内");
        imageOlderHeader = new HeaderInfo("很久以前");
        videoThumbHeader = new HeaderInfo("小视频缩略图");
        videoWithinWeekHeader = new HeaderInfo("一周内");
        videoWithinMonthHeader = new HeaderInfo("一个月内");
        videoWithinHalfYearHeader = new HeaderInfo("半年内");
        videoOlderHeader = new HeaderInfo("很久以前");
        emoticonHeader = new HeaderInfo("自定义表情包");
        voiceWithinWeekHeader = new HeaderInfo("一周内");
        voiceWithinMonthHeader = new HeaderInfo("一个月内");
        voiceWithinHalfYearHeader = new HeaderInfo("半年内");
        voiceOlderHeader = new HeaderInfo("很久以前");
        receivedFileHeader = new HeaderInfo("接受到的文件");

        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        // The same list later feeds ScanResultAdapter, so row positions stay stable between the
        // two adapters.
        dataItems = DataItem.createQQDataItem(context);
        scanningAdapter = new ScanningAdapter(context, R.layout.item_scanning, dataItems);
        binding.recyclerView.setAdapter(scanningAdapter);
    }

    @Override
    public void onSecondCacheItem(QQCacheBean bean) {
        totalSize += bean.getSize();
        classifyCache(bean);
        Message message = handler.obtainMessage(998);
        handler.sendMessage(message);
    }

    @Override
    public void onThirdCacheItem(QQCacheBean bean) {
        totalSize += bean.getSize();
        classifyCache(bean);
        Message message = handler.obtainMessage(998);
        handler.sendMessage(message);
    }

    @Override
    public void markFirstCategoryComplete() {
        // Passes index 0 to mark the first scanning row done. The other mark methods send 1 to 4
        // in the same way.
        Message message = handler.obtainMessage(999, 0);
        handler.sendMessage(message);
    }

    @Override
    public void onFourthCacheItem(QQCacheBean bean){
        totalSize += bean.getSize();
        classifyCache(bean);
        Message message = handler.obtainMessage(998);
        handler.sendMessage(message);
    }
    @Override
    public void markSecondCategoryComplete() {
        Message message = handler.obtainMessage(999, 1);
        handler.sendMessage(message);
    }

    @Override
    public void onFifthCacheItem(QQCacheBean bean) {
        totalSize += bean.getSize();
        classifyCache(bean);
        Message message = handler.obtainMessage(998);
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
        // The indices 0 to 4 must follow the order of DataItem.createQQDataItem and the indices
        // sent by markFirstCategoryComplete through markFifthCategoryComplete. They are image, video, emoticon,
        // voice and received files.
        dataItems.get(0).setAllFileSize(photoSentHeader.getAllFileSize() + savedImageHeader.getAllFileSize() + imageWithinWeekHeader.getAllFileSize() + imageWithinMonthHeader.getAllFileSize() + imageWithinHalfYearHeader.getAllFileSize() + imageOlderHeader.getAllFileSize());
        dataItems.get(1).setAllFileSize(videoThumbHeader.getAllFileSize() + videoWithinWeekHeader.getAllFileSize() + videoWithinMonthHeader.getAllFileSize() + videoWithinHalfYearHeader.getAllFileSize() + videoOlderHeader.getAllFileSize());
        dataItems.get(2).setAllFileSize(emoticonHeader.getAllFileSize());
        dataItems.get(3).setAllFileSize(voiceWithinWeekHeader.getAllFileSize() + voiceWithinMonthHeader.getAllFileSize() + voiceWithinHalfYearHeader.getAllFileSize() + voiceOlderHeader.getAllFileSize());
        dataItems.get(4).setAllFileSize(receivedFileHeader.getAllFileSize());

        // The result list appears 300 ms after the sizes are set. The scanning flag stays true
        // until then, so a back press in that window still asks for confirmation.
        Message msg = handler.obtainMessage(2);
        handler.sendMessageDelayed(msg, 300);
    }

    public void confirmExit() {
        // While a scan is running, leaving needs confirmation. "取消" only closes the dialog, and
        // "退出" cancels the task and finishes.
        if (scanning) {
            showDialog("提示", "正在扫描，确定退出？", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, "退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The task is cancelled only if it is still RUNNING. A task already finished
                    // is left alone.
                    if (scanTask != null && scanTask.getStatus() == AsyncTask.Status.RUNNING) {
                        scanTask.cancel(true);
                    }
                    dialog.dismiss();
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == IntentExtras.REQUEST_CLEAN && data != null) {
            // Both extras default to 0 when absent, so a missing size changes nothing and a
            // missing position updates row 0.
            int position = data.getIntExtra(IntentExtras.POSITION, 0);
            long size = data.getLongExtra(IntentExtras.EXTRA_CLEANED_SIZE, 0);
            if (resultAdapter != null) {
                // Only the chosen row's size is reduced. For example, a row showing 50 MB after 20
                // MB is cleaned shows 30 MB.
                DataItem item = resultAdapter.getItem(position);
                item.setAllFileSize(item.getAllFileSize() - size);
                resultAdapter.notifyItemChanged(position);
            }
            // totalSize is lowered even when no result adapter exists yet, keeping the header
            // figure in step with what was deleted.
            totalSize -= size;
            FileSizeFormatter.showSize(totalSize, binding.totalSizeText, binding.totalSizeUnit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initData uses recyclerView. initData and initHandler must
        // run before startScan, because the task's callbacks need the headers and the handler.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_qq_scan);
        initData();
        initHandler();
        setListeners();
        startScan();
    }

    @Override
    protected void onDestroy() {
        // A scan still running is cancelled first, so it reports nothing into the headers
        // released below.
        scanTask.cancel(true);
        super.onDestroy();
        // The static headers are released so they hold no scanned items after this screen is gone.
        photoSentHeader = null;
        savedImageHeader = null;
        imageWithinWeekHeader = null;
        imageWithinMonthHeader = null;
        imageWithinHalfYearHeader = null;
        imageOlderHeader = null;
        videoThumbHeader = null;
        videoWithinWeekHeader = null;
        videoWithinMonthHeader = null;
        videoWithinHalfYearHeader = null;
        videoOlderHeader = null;
        emoticonHeader = null;
        voiceWithinWeekHeader = null;
        voiceWithinMonthHeader = null;
        voiceWithinHalfYearHeader = null;
        voiceOlderHeader = null;
        receivedFileHeader = null;
        // QQClearActivity keeps a static selectedSizes field, which is also released with this
        // screen.
        QQClearActivity.selectedSizes = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returned;
        // The back key is consumed and routed through confirmExit, so it cannot finish the
        // activity past the running-scan dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            confirmExit();
            returned = true;
        } else {
            returned = super.onKeyDown(keyCode, event);
        }
        return returned;
    }
}
