/*
 * Lists the image album folders found by FileLoader and, once they are loaded, searches all their
 * photos for groups of similar photos on a background thread. The loaded folders and the similar
 * groups live in public static fields, so ImageActionActivity and SimilarPhotoActivity can read
 * them; finish clears both. Tapping a folder opens ImageActionActivity for that position, and a
 * RESULT_OK from it or from the similar-photo screen reruns loadFolders. The similar-photo entry
 * is shown only when at least one group holds two or more photos.
 */
package com.teltevan.superclean.ui.media.image;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.Animation;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dreamx.woiigsupercleanmaster.R;
import android.view.animation.AnimationUtils;
import com.teltevan.superclean.common.DividerItemDecoration;
import com.teltevan.superclean.common.IntentExtras;
import com.teltevan.superclean.common.MyLinearLayoutManager;
import com.teltevan.superclean.common.ToastUtils;
import com.teltevan.superclean.databinding.ImageListActivityBinding;
import com.teltevan.superclean.model.LocalMedia;
import com.teltevan.superclean.model.LocalMediaFolder;
import com.teltevan.superclean.model.LocalMediaGroup;
import com.teltevan.superclean.ui.base.BaseActivity;
import com.teltevan.superclean.ui.media.image.adapter.AlbumAdapter;
import com.teltevan.superclean.util.FileLoader;
import com.teltevan.superclean.util.SimilarPhotoUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageListActivity extends BaseActivity {

    private ImageListActivityBinding binding;
    private FileLoader folderScanner;
    /**
     * Folders from the latest load, read by ImageActionActivity by index; set in onLoaded and
     * cleared in finish.
     */
    public static List<LocalMediaFolder> folders;
    /**
     * Similar-photo groups, assigned on the main thread and pruned in the handler to groups of two
     * or more photos.
     */
    public static List<LocalMediaGroup> groups;
    private Animation modalAnimation;
    private Handler handler;

    public static void start(Context context){
        context.startActivity(new Intent(context, ImageListActivity.class));
    }

    private void initHandler(){
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    // similar photo groups are ready
                    case 998:
                       if(groups != null){
                           // a group with a single photo has nothing similar
                           for(int i=groups.size()-1; i>=0; i--){
                               List<LocalMedia> localMedias = groups.get(i).getLocalMediaList();
                               if(localMedias != null && localMedias.size() <= 1){
                                   groups.remove(i);
                               }
                           }
                           if(groups.size() > 0){
                               binding.tvSimilarCount.setText(""+groups.size());
                               binding.layoutSimilar.setVisibility(View.VISIBLE);
                               binding.tvSimilarCount.startAnimation(modalAnimation);
                           }else{
                               binding.tvSimilarCount.setText("0");
                               binding.layoutSimilar.setVisibility(View.GONE);
                           }
                       }
                        break;
                }
            }
        };
    }

    @Override
    protected void setListeners() {
        binding.layoutSimilar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // groups may still be null while the search runs, so the tap falls back to a
                // toast.
                if(groups != null && groups.size() > 0){
                    SimilarPhotoActivity.start(ImageListActivity.this);
                }else{
                    ToastUtils.show(context, "未发现相似图片");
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

    @Override
    protected void initView() {
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(this, R.color.colorGray_dd)));
    }

    protected void loadFolders() {
        // The loading view replaces the list, the empty view and the similar entry until the
        // loader calls back.
        binding.layoutLoading.getRoot().setVisibility(View.VISIBLE);
        binding.recyclerView.setVisibility(View.GONE);
        binding.layoutEmpty.getRoot().setVisibility(View.GONE);
        binding.layoutSimilar.setVisibility(View.GONE);
        folderScanner.load(getSupportLoaderManager(), new FileLoader.LoaderCallback<LocalMediaFolder>() {
            @Override
            public void onLoaded(List<LocalMediaFolder> folders, int size, long fileSize) {
                binding.layoutLoading.getRoot().setVisibility(View.GONE);
                if(folders.size() > 0){
                    binding.layoutEmpty.getRoot().setVisibility(View.GONE);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    // Assigned before the adapter is built, so the position passed to
                    // ImageActionActivity.start indexes the same list the adapter shows.
                    ImageListActivity.folders = folders;
                    AlbumAdapter adapter = new AlbumAdapter(context, R.layout.item_album, ImageListActivity.folders);
                    binding.recyclerView.setAdapter(adapter);
                    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            switch (view.getId()){
                                case R.id.itemLayout:
                                    ImageActionActivity.start(ImageListActivity.this, position);
                                    break;
                            }
                        }
                    });
                    // The similarity search runs off the main thread. It reads this load's own
                    // folders, not the static field, which finish() can null while it runs.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            List<LocalMedia> images = new ArrayList<LocalMedia>();
                            for(int i=0; i<folders.size(); i++){
                                images.addAll(folders.get(i).getImages());
                            }
                            final List<LocalMediaGroup> similar = SimilarPhotoUtils.findSimilarGroups(context, images);
                            // The result is assigned on the main thread, and only while these
                            // folders are still the ones shown: a search that ends after finish()
                            // or after a newer load is dropped.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(ImageListActivity.folders == folders){
                                        groups = similar;
                                        Message msg = handler.obtainMessage(998);
                                        handler.sendMessage(msg);
                                    }
                                }
                            });
                        }
                    }).start();

                }else {
                    // With no folders, the static folders keep their earlier value and the similar
                    // entry stays hidden.
                    binding.layoutEmpty.emptyText.setText("相册内没有照片");
                    binding.layoutEmpty.getRoot().setVisibility(View.VISIBLE);
                    binding.recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void finish() {
        // Clearing both statics also makes a similarity search that is still running drop its
        // result, since its folders no longer match.
        folders = null;
        groups = null;
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when a child screen reports a change; any other result leaves the current
        // list as it is.
        if(resultCode == RESULT_OK && (requestCode == IntentExtras.REQUEST_IMAGE_ACTION || requestCode == IntentExtras.REQUEST_SIMILAR_PHOTO)){
            loadFolders();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_image_list);
        folderScanner = new FileLoader(this, 1);
        modalAnimation = AnimationUtils.loadAnimation(context, R.anim.modal_in);
        initView();
        setListeners();
        initHandler();
        // Runs after initHandler, because the search thread that onLoaded starts posts to handler.
        loadFolders();
    }

}
