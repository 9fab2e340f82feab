/*
 * Shows groups of similar photos from the static ImageListActivity.groups list, lets the user
 * choose which copies to delete, and deletes the checked files. On open, every photo except each
 * group's best one is checked. The select-all toggle re-applies that choice or clears it, and
 * single toggles arrive through onSelectionChanged; all of these keep selectedSize and the clean
 * button in step. The clean button deletes checked files on an io thread, removes them from their
 * groups and passes each removed path to CleanProgressTip.notifyFileChanged on the main thread.
 * The shared groups are changed in place, so checks and removals stay visible in that list after
 * this screen closes.
 */
package com.teltevan.superclean.ui.media.image;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import com.dreamx.woiigsupercleanmaster.R;
import android.view.animation.AnimationUtils;
import com.teltevan.superclean.common.IntentExtras;
import com.teltevan.superclean.common.MyLinearLayoutManager;
import com.teltevan.superclean.common.ToastUtils;
import com.teltevan.superclean.databinding.SimilarPhotoActivityBinding;
import com.teltevan.superclean.model.LocalMedia;
import com.teltevan.superclean.model.LocalMediaGroup;
import com.teltevan.superclean.ui.base.BaseActivity;
import com.teltevan.superclean.ui.media.image.adapter.SimilarGridViewAdapter;
import com.teltevan.superclean.util.CleanProgressTip;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.listener.AppListCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SimilarPhotoActivity extends BaseActivity implements AppListCallback {
    private SimilarPhotoActivityBinding binding;
    private SimilarGridViewAdapter adapter;
    /**
     * Running byte total of checked photos; any value above zero enables the clean button and
     * shows the formatted size on it.
     */
    private long selectedSize = 0;
    /**
     * Bytes actually deleted in the current clean, summed on the io thread, shown in the
     * completion toast and then reset to zero.
     */
    private long cleanedSize = 0;
    private boolean cleaning = false;
    /**
     * Set as soon as a clean is subscribed, even if it is later cancelled or fails; finish() then
     * reports RESULT_OK and leaves the checks in place.
     */
    private boolean cleaned = false;
    /**
     * Pop-in animation loaded once in onCreate and replayed on the select-all icon.
     */
    private Animation animation;

    /**
     * Opens the screen for a result under IntentExtras.REQUEST_SIMILAR_PHOTO; the caller gets
     * RESULT_OK only once a clean has been started, otherwise the default cancelled result.
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SimilarPhotoActivity.class), IntentExtras.REQUEST_SIMILAR_PHOTO);
    }

    /**
     * Unchecks every photo in all shared groups, zeroes the total and puts the button back to its
     * disabled label; it does not refresh the adapter, so the caller must notify it.
     */
    private void clearSelection() {
        for (int i = 0; i < ImageListActivity.groups.size(); i++) {
            LocalMediaGroup group = ImageListActivity.groups.get(i);
            for (int j = 0; j < group.getLocalMediaList().size(); j++) {
                group.getLocalMediaList().get(j).setChecked(false);
            }
        }
        selectedSize = 0;
        binding.cleanButton.setEnabled(false);
        binding.cleanButton.setText("未选择清理项");
    }

    // Checks every photo of each group except the one at the group's best position; the total
    // starts again from zero so earlier manual checks are not counted twice
    private void selectRedundant() {
        selectedSize = 0;
        for (int i = 0; i < ImageListActivity.groups.size(); i++) {
            LocalMediaGroup group = ImageListActivity.groups.get(i);
            for (int j = 0; j < group.getLocalMediaList().size(); j++) {
                // Example: a group of three photos of 2, 3 and 1 MB with best position 1 gets
                // indexes 0 and 2 checked, adding 3 MB to selectedSize.
                if (group.getWellPosition() == j) {
                    group.getLocalMediaList().get(j).setChecked(false);
                } else {
                    group.getLocalMediaList().get(j).setChecked(true);
                    selectedSize += group.getLocalMediaList().get(j).getSize();
                }
            }
        }
        if (selectedSize > 0) {
            binding.cleanButton.setEnabled(true);
            binding.cleanButton.setText("清理 " + FileSizeFormatter.formatSize(selectedSize));
        } else {
            binding.cleanButton.setEnabled(false);
            binding.cleanButton.setText("未选择清理项");
        }
    }

    @Override
    protected void setListeners() {
        // The icon's own selected state is flipped first and then decides the action, so each tap
        // alternates between the redundant preselection and a full clear.
        binding.selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.selectAllIcon.setSelected(!binding.selectAllIcon.isSelected());
                if (binding.selectAllIcon.isSelected()) {
                    binding.selectAllIcon.startAnimation(animation);
                    selectRedundant();
                } else {
                    clearSelection();
                }
                // Rebinds every group row so each grid shows the new checks.
                adapter.notifyDataSetChanged();
            }
        });
        binding.cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cleaning flag ignores repeat taps until the error or completion callback, or
                // a cancel of the loading dialog, clears it.
                if (!cleaning) {
                    cleaning = true;
                    // Deletes the checked photos off the main thread and emits the removed entries
                    Observable.create(new ObservableOnSubscribe<List<LocalMedia>>() {
                        @Override
                        public void subscribe(ObservableEmitter<List<LocalMedia>> emitter) {
                            // Any exception goes to the error callback; the emitter then ignores
                            // the completion call after the catch.
                            try {
                                List<LocalMedia> checkedList = new ArrayList<>();
                                for (int i = 0; i < ImageListActivity.groups.size(); i++) {
                                    LocalMediaGroup group = ImageListActivity.groups.get(i);
                                    // Walks each group backwards so remove(j) shifts only entries
                                    // already visited; walking forwards would skip the entry after
                                    // each removal.
                                    for (int j = group.getLocalMediaList().size() - 1; j >= 0; j--) {
                                        if (group.getLocalMediaList().get(j).isChecked()) {
                                            File file = new File(group.getLocalMediaList().get(j).getPath());
                                            if (file != null && file.exists()) {
                                                // Only files really deleted add to cleanedSize; a
                                                // file that cannot be deleted stays in its group.
                                                // Every other checked entry is dropped from its
                                                // group and emitted, even if its file was already
                                                // gone.
                                                if (!file.delete()) {
                                                    continue;
                                                }
                                                cleanedSize += group.getLocalMediaList().get(j).getSize();
                                            }
                                            checkedList.add(group.getLocalMediaList().get(j));
                                            group.getLocalMediaList().remove(j);
                                        }
                                    }
                                }
                                // The removed entries are emitted once, as one list, after every
                                // group has been processed.
                                emitter.onNext(checkedList);
                            } catch (Exception ex) {
                                emitter.onError(ex);
                            }
                            emitter.onComplete();
                        }
                    }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<LocalMedia>>() {

                        // Runs when the subscription is made, before any deletion: marks the
                        // screen as cleaned and shows a cancellable loading dialog.
                        @Override
                        public void onSubscribe(final Disposable disposable) {
                            cleaned = true;
                            showLoadingDialog("正在清理...", new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Cancelling the loading dialog disposes the subscription,
                                    // so neither callback clears the cleaning flag: it is cleared
                                    // here. Deletions already done on the background thread are
                                    // not undone.
                                    if (!disposable.isDisposed()) {
                                        disposable.dispose();
                                    }
                                    cleaning = false;
                                }
                            });
                        }

                        @Override
                        public void onNext(List<LocalMedia> localMedia) {
                            for (int i = 0; i < localMedia.size(); i++) {
                                CleanProgressTip.notifyFileChanged(context, localMedia.get(i).getPath());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failure part-way leaves earlier deletions in place; the dialog
                            // closes and the screen stays open.
                            cleaning = false;
                            ToastUtils.show(context, e.getMessage());
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onComplete() {
                            // Rebinds the list, reports the bytes freed, resets the total for any
                            // later run and closes the screen, which returns RESULT_OK through
                            // finish().
                            cleaning = false;
                            dismissLoadingDialog();
                            adapter.notifyDataSetChanged();
                            ToastUtils.show(context, "清理完成，为您节省" + FileSizeFormatter.formatSize(cleanedSize));
                            cleanedSize = 0;
                            finish();
                        }
                    });
                }
            }
        });
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves through finish(), so clearing the checks or setting the result happens
                // there.
                finish();
            }
        });
    }

    @Override
    public void onSelectionChanged(boolean add, long size) {
        if (add) {
            selectedSize += size;
        } else {
            selectedSize -= size;
        }
        if (selectedSize > 0) {
            binding.cleanButton.setEnabled(true);
            binding.cleanButton.setText("清理 " + FileSizeFormatter.formatSize(selectedSize));
        } else {
            binding.cleanButton.setEnabled(false);
            binding.cleanButton.setText("未选择清理项");
        }
    }

    @Override
    protected void initView() {
        // The icon starts selected to match the preselection made by selectRedundant below.
        binding.selectAllIcon.setSelected(true);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        // Runs before the adapter is built so the first draw already shows the preselected checks.
        selectRedundant();
        // The adapter holds the same shared groups list, so later check changes and removals show
        // after a notify.
        adapter = new SimilarGridViewAdapter(context, R.layout.item_similar_gridview, ImageListActivity.groups, this);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void finish() {
        // After a clean has started, the result is RESULT_OK and the shared checks are left as
        // they are. Otherwise all checks are cleared so the shared groups carry no selection out
        // of this screen.
        if (cleaned) {
            setResult(RESULT_OK);
        } else {
            for (int i = 0; i < ImageListActivity.groups.size(); i++) {
                LocalMediaGroup group = ImageListActivity.groups.get(i);
                for (int j = 0; j < group.getLocalMediaList().size(); j++) {
                    group.getLocalMediaList().get(j).setChecked(false);
                }
            }
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding and animation must exist before initView() and setListeners(), which both use
        // them.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_similar_photo);
        animation = AnimationUtils.loadAnimation(context, R.anim.modal_in);
        initView();
        setListeners();
    }
}
