/*
 * Shows one album folder's photos in a four-column grid and lets the user check photos, then
 * delete them with a DeleteFilesTask or compress them in place with Luban. The photo list is the
 * same list object that ImageListActivity.folders holds at the position passed in the intent, so
 * check marks, removals and new sizes are visible to that screen too. onItemChecked and the
 * check-all toggle keep selectedCount, the count text and the button states in step. The delete
 * task reports back through onFileDeleted, onCleanCancelled and onCleanFinished, which route part
 * of their UI work through main-looper messages. Starting a delete or a compression sets changed,
 * so finish returns RESULT_OK and the album list reloads.
 */
package com.teltevan.superclean.ui.media.image;

import android.app.Activity;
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
import com.teltevan.superclean.common.IntentExtras;
import com.teltevan.superclean.common.MyGridLayoutManager;
import com.teltevan.superclean.common.SpaceItemDecoration;
import com.teltevan.superclean.common.ToastUtils;
import com.teltevan.superclean.databinding.ImageActionActivityBinding;
import com.teltevan.superclean.model.LocalMedia;
import com.teltevan.superclean.ui.base.BaseActivity;
import com.teltevan.superclean.ui.media.image.adapter.ImageAdapter;
import com.teltevan.superclean.ui.media.image.task.DeleteFilesTask;
import com.teltevan.superclean.util.CleanProgressTip;
import com.teltevan.superclean.util.DensityUtils;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.listener.CheckChangeListener;
import com.teltevan.superclean.util.listener.CleanCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import top.zibin.luban.Luban;

public class ImageActionActivity extends BaseActivity implements CheckChangeListener, CleanCallback {

    private ImageActionActivityBinding binding;
    /**
     * The folder's own image list from ImageListActivity.folders, shared with the adapter and with
     * the delete task, which removes deleted entries from it.
     */
    private List<LocalMedia> mediaList;
    private ImageAdapter adapter;
    /**
     * Index into ImageListActivity.folders, read from the intent, defaulting to 0.
     */
    private int position;
    /**
     * Number of checked photos. onItemChecked raises and lowers it, check-all sets it to the list
     * size or to 0, and onFileDeleted lowers it once per deleted file.
     */
    private int selectedCount = 0;
    /**
     * Bytes freed by the current delete run, summed in onFileDeleted and reset when the run is
     * cancelled or ends with photos left.
     */
    private long cleanedSize = 0;
    private Animation animation;
    private Handler handler;
    private DeleteFilesTask deleteTask;
    /**
     * Set once a delete or compression starts, even if it is later cancelled, so finish reports
     * RESULT_OK.
     */
    private boolean changed = false;
    /**
     * Checked items in the same order as the paths handed to Luban, so onNext can pair the i-th
     * result file with the i-th item.
     */
    private List<LocalMedia> selectedMedia;
    /**
     * Blocks a second delete run while a task is active; cleared by onCleanCancelled and
     * onCleanFinished.
     */
    private boolean deleting = false;
    /**
     * Set as soon as the compress dialog opens, so further taps do nothing until the dialog is
     * cancelled or the run completes, fails or is disposed.
     */
    private boolean compressing = false;
    /**
     * Bytes saved by the current compression, summed in onNext and reset after the result toast or
     * an error.
     */
    private long savedSize = 0;

    /**
     * Opened for a result under REQUEST_IMAGE_ACTION, which ImageListActivity.onActivityResult
     * checks before reloading its folders.
     */
    public static void start(Activity activity, int position){
        Intent intent = new Intent(activity, ImageActionActivity.class);
        intent.putExtra(IntentExtras.POSITION, position);
        activity.startActivityForResult(intent, IntentExtras.REQUEST_IMAGE_ACTION);
    }

    /**
     * onFileDeleted and onCleanCancelled post messages here so that UI work runs on the main
     * looper, whatever thread the task calls back on.
     */
    private void initHandler(){
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    // a single file was deleted
                    case 998:
                        CleanProgressTip.notifyFileChanged(context, (String) msg.obj);
                        break;
                    // deletion was cancelled
                    case 999:
                        ToastUtils.show(context, "取消删除");
                        dismissLoadingDialog();
                        adapter.notifyDataSetChanged();
                        // selectedCount has already been lowered for every file deleted before the
                        // cancel. For example, with 5 selected and 2 deleted, the screen shows 3
                        // and both buttons stay enabled.
                        binding.tvSelectedCount.setText(""+selectedCount);
                        if(selectedCount > 0){
                            binding.tvSelectState.setText("已选择");
                            binding.tvSelectState.setSelected(true);
                            binding.btnDelete.setEnabled(true);
                            binding.btnCompress.setEnabled(true);
                        }else {
                            binding.tvSelectState.setText("请选择");
                            binding.tvSelectState.setSelected(false);
                            binding.btnDelete.setEnabled(false);
                            binding.btnCompress.setEnabled(false);
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void setListeners() {
        binding.layoutCheckAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The icon's new selected state decides the direction: every item is set to match
                // it, and selectedCount is assigned directly rather than counted.
                binding.ivCheckAll.setSelected(!binding.ivCheckAll.isSelected());
                if(binding.ivCheckAll.isSelected()){
                    binding.ivCheckAll.startAnimation(animation);
                    for(int i = 0; i < mediaList.size(); i++){
                        mediaList.get(i).setChecked(true);
                    }
                    selectedCount = mediaList.size();
                    binding.tvSelectedCount.setText(""+selectedCount);
                    binding.tvSelectState.setText("已选择");
                    binding.tvSelectState.setSelected(true);
                    binding.btnDelete.setEnabled(true);
                    binding.btnCompress.setEnabled(true);
                }else {
                    for(int i = 0; i < mediaList.size(); i++){
                        mediaList.get(i).setChecked(false);
                    }
                    selectedCount = 0;
                    binding.tvSelectedCount.setText(""+selectedCount);
                    binding.tvSelectState.setText("请选择");
                    binding.tvSelectState.setSelected(false);
                    binding.btnDelete.setEnabled(false);
                    binding.btnCompress.setEnabled(false);
                }
                adapter.notifyDataSetChanged();
            }
        });
        binding.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A delete runs only when no other run is active and at least one photo is
                // checked; otherwise a toast is shown.
                if(!deleting && selectedCount > 0){
                    showDialog("提示", "确定删除已选照片？删除后照片无法恢复哦！", "取消", new DialogInterface.OnClickListener() {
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
                                    // cancel(true) is only attempted while the task is RUNNING,
                                    // and AsyncTask may then interrupt its worker thread.
                                    if(deleteTask != null && deleteTask.getStatus() == AsyncTask.Status.RUNNING){
                                        deleteTask.cancel(true);
                                    }
                                }
                            });
                            deleting = true;
                            // The task receives the whole list, not just the checked items, and
                            // removes each deleted entry from it, so onCleanFinished treats an
                            // empty mediaList as every photo having been removed.
                            deleteTask = new DeleteFilesTask(ImageActionActivity.this, mediaList);
                            deleteTask.execute();
                            // Set when the task starts, before it reports anything, so a cancelled
                            // run still makes finish return RESULT_OK.
                            changed = true;
                        }
                    });
                }else{
                    ToastUtils.show(context, "未选择删除项");
                }
            }
        });
        binding.btnCompress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!compressing){
                    compressing = true;
                    showDialog("提示", "确定无损压缩已选照片？压缩后原图无法恢复哦，100KB以下照片默认不压缩！如果您还没试过可选择一张不重要的照片压缩查看效果。", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            compressing = false;
                            dialog.dismiss();
                        }
                    }, "压缩", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // The flatMap body runs on an io thread because of subscribeOn. It
                            // gathers the checked items and their paths, and Luban's get()
                            // compresses them synchronously, writing over the original files. The
                            // resulting file list is then delivered to the observer on the main
                            // thread.
                            Observable.just(mediaList)
                                    .flatMap(new Function<List<LocalMedia>, ObservableSource<List<File>>>() {

                                        @Override
                                        public ObservableSource<List<File>> apply(List<LocalMedia> localMedia) throws IOException {
                                            selectedMedia = new ArrayList<LocalMedia>();
                                            List<String> paths = new ArrayList<String>();
                                            for(int i=0; i<localMedia.size(); i++){
                                                if(localMedia.get(i).isChecked()){
                                                    selectedMedia.add(localMedia.get(i));
                                                    paths.add(localMedia.get(i).getPath());
                                                }
                                            }
                                            return Observable.just(Luban.with(context).load(paths)
                                                    .setCompressToOriginalPath(true).get());
                                        }
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .unsubscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<List<File>>() {

                                        @Override
                                        public void onSubscribe(final Disposable d) {
                                            // Runs on the subscribing thread before any work
                                            // starts, so the progress dialog appears at once.
                                            // Dismissing through cancel disposes the chain, and
                                            // then neither onComplete nor onError runs, so the
                                            // cancel clears the compressing flag itself.
                                            changed = true;
                                            showLoadingDialog("正在压缩...", new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialog) {
                                                    if(!d.isDisposed()){
                                                        d.dispose();
                                                    }
                                                    compressing = false;
                                                }
                                            });
                                        }

                                        @Override
                                        public void onNext(List<File> files) {
                                            for(int i=0; i<files.size(); i++){
                                                // The pairing by index relies on Luban's result list
                                                // matching paths in order and length. For example, a
                                                // 2,000,000-byte photo that becomes 600,000 bytes
                                                // adds 1,400,000 to savedSize, and its item's size
                                                // is updated so the grid can redraw it.
                                                savedSize += selectedMedia.get(i).getSize()-files.get(i).length();
                                                selectedMedia.get(i).setSize(files.get(i).length());
                                                CleanProgressTip.notifyFileChanged(context, files.get(i).getAbsolutePath());
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // The checked state is left as it was, and savedSize
                                            // is cleared so a partial total is not carried into
                                            // the next run.
                                            compressing = false;
                                            savedSize = 0;
                                            ToastUtils.show(context, e.getMessage());
                                            dismissLoadingDialog();
                                        }

                                        @Override
                                        public void onComplete() {
                                            compressing = false;
                                            dismissLoadingDialog();
                                            // Redraws the grid so the new sizes set in onNext are
                                            // shown.
                                            adapter.notifyDataSetChanged();
                                            ToastUtils.show(context, "压缩完成，为您节省"+ FileSizeFormatter.formatSize(savedSize));
                                            savedSize = 0;
                                        }
                                    });
                        }
                    });
                }
            }
        });
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Called once per deleted file. The count and total are plain fields, changed outside the
     * handler, and only the media-provider notice is posted.
     */
    @Override
    public void onFileDeleted(long size, String filePath) {
        selectedCount --;
        cleanedSize += size;
        // The path travels as msg.obj, which case 998 casts back to String on the main looper.
        Message msg = handler.obtainMessage(998, filePath);
        handler.sendMessage(msg);
    }

    @Override
    public void onItemChecked(boolean checked) {
        // Checking an item turns on the check-all icon only after a full scan finds every item
        // checked. For example, with 10 photos and 9 checked, checking the last gives
        // selectedCount 10 and allChecked true. Unchecking any item clears the icon.
        if(checked){
            selectedCount ++;
            boolean allChecked = true;
            for(int i = 0; i < mediaList.size(); i++){
                if(!mediaList.get(i).isChecked()){
                    allChecked = false;
                    break;
                }
            }
            if(allChecked){
                binding.ivCheckAll.setSelected(true);
            }
            binding.tvSelectedCount.startAnimation(animation);
        }else {
            if(binding.ivCheckAll.isSelected()){
                binding.ivCheckAll.setSelected(false);
            }
            selectedCount --;
        }
        binding.tvSelectedCount.setText(""+selectedCount);
        // The select-state text and both buttons depend only on whether selectedCount is above
        // zero.
        if(selectedCount > 0){
            binding.tvSelectState.setText("已选择");
            binding.tvSelectState.setSelected(true);
            binding.btnDelete.setEnabled(true);
            binding.btnCompress.setEnabled(true);
        }else {
            binding.tvSelectState.setText("请选择");
            binding.tvSelectState.setSelected(false);
            binding.btnDelete.setEnabled(false);
            binding.btnCompress.setEnabled(false);
        }
    }

    @Override
    protected void initView() {
        // Four grid columns, matched by the SpaceItemDecoration's span count of 4 and 2.5dp
        // spacing converted to pixels.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration(4, DensityUtils.dp2px(context, 2.5f), true));
        // The adapter receives this activity as its CheckChangeListener, so item check changes
        // reach onItemChecked.
        adapter = new ImageAdapter(context, R.layout.item_image, mediaList, this);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCleanCancelled() {
        deleting = false;
        // A cancelled run's partial total is dropped and never reported. Clearing deleting lets
        // the delete button start a new run.
        cleanedSize = 0;
        Message msg = handler.obtainMessage(999);
        handler.sendMessage(msg);
    }

    @Override
    public void onCleanFinished() {
        deleting = false;
        ToastUtils.show(context, "删除完成，本次共清理"+FileSizeFormatter.formatSize(cleanedSize));
        dismissLoadingDialog();
        // An empty list means the task removed every photo in the folder, so the screen closes
        // instead of showing an empty grid.
        if(mediaList.size() == 0){
            finish();
        }else{
            adapter.notifyDataSetChanged();
            cleanedSize = 0;
            // Shows selectedCount as onFileDeleted left it; the state text and buttons are reset
            // to the nothing-selected state.
            binding.tvSelectedCount.setText(""+selectedCount);
            binding.tvSelectState.setText("请选择");
            binding.tvSelectState.setSelected(false);
            binding.btnDelete.setEnabled(false);
            binding.btnCompress.setEnabled(false);
        }
    }

    @Override
    public void finish() {
        // Without a change, the default result stays in place and ImageListActivity does not
        // reload.
        if(changed){
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_image_action);
        position = getIntent().getIntExtra(IntentExtras.POSITION, 0);
        // Relies on ImageListActivity having filled its static folders before starting this
        // screen. mediaList is that folder's list itself, not a copy.
        binding.tvTitle.setText(ImageListActivity.folders.get(position).getName());
        mediaList = ImageListActivity.folders.get(position).getImages();
        animation = AnimationUtils.loadAnimation(context, R.anim.modal_in);
        // initView needs mediaList and the adapter must exist before the listeners that notify it.
        // The handler only has to exist before a task starts, and tasks start only from clicks.
        initView();
        setListeners();
        initHandler();
    }
}
