/*
 * Lists installed apps, lets the user select several and uninstalls the selected ones one after
 * another through the system uninstall screen. onCreate binds the layout, loads the select-all
 * animation, starts LoadAppsTask in initView and then wires the buttons; onAppsLoaded sorts the
 * result, reveals the controls and attaches the adapter. selectedSize holds the total size of the
 * selected apps and sets the uninstall button's text and enabled state; item taps, the select-all
 * button and finished uninstalls all change it. uninstallNextSelected and onActivityResult call
 * each other in turn, advancing uninstallIndex until no selected app is left.
 */
package com.teltevan.superclean.ui.media.app;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.Animation;

import com.dreamx.woiigsupercleanmaster.R;
import android.view.animation.AnimationUtils;
import com.teltevan.superclean.common.DividerItemDecoration;
import com.teltevan.superclean.common.IntentExtras;
import com.teltevan.superclean.common.MyLinearLayoutManager;
import com.teltevan.superclean.common.ToastUtils;
import com.teltevan.superclean.databinding.ActivityAppManageBinding;
import com.teltevan.superclean.model.ApkBean;
import com.teltevan.superclean.ui.base.BaseActivity;
import com.teltevan.superclean.ui.media.app.adapter.AppManageAdapter;
import com.teltevan.superclean.ui.media.app.task.LoadAppsTask;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.PackageUtils;
import com.teltevan.superclean.util.comparator.ApkBeanComparator;
import com.teltevan.superclean.util.listener.AppListCallback;

import java.util.Collections;
import java.util.List;

/**
 * 应用卸载
 */
public class AppManageActivity extends BaseActivity implements AppListCallback {

    /**
     * Played on the select-all icon each time select-all is switched on.
     */
    private Animation modalInAnimation;
    /**
     * Kept so onDestroy can cancel a load that is still running.
     */
    private LoadAppsTask loadTask;
    /**
     * Null until onAppsLoaded runs; the same list object is passed to the adapter, and positions
     * in it are the row positions used in the notify calls.
     */
    private List<ApkBean> apkList;
    private AppManageAdapter adapter;
    /**
     * Sum of getSize over the selected apps; 0 means nothing is selected and disables the
     * uninstall button.
     */
    private long selectedSize = 0L;
    /**
     * Position from which the next selected app is looked for; it is set back to 0 once none
     * remains.
     */
    private int uninstallIndex = 0;
    private ActivityAppManageBinding binding;

    /**
     * Builds an ACTION_DELETE intent for the package: URI; FLAG_ACTIVITY_NEW_TASK is added only
     * when newTask is true, and this class passes false because it starts the intent for a result.
     */
    private static Intent createUninstallIntent(String packageName, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + packageName));
        return newTask ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent;
    }

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, AppManageActivity.class);
        ctx.startActivity(intent);
    }

    /** 卸载下一个选中的应用 */
    private void uninstallNextSelected() {
        // Finds the first selected app at or after uninstallIndex and starts the uninstaller for
        // it; onActivityResult handles the outcome and calls this method again. Example: with [A
        // selected, B, C selected] and index 0, A is launched; after A is removed, the list is [B,
        // C], the scan starts at 0 and picks C at 1. Exceptions are swallowed.
        try {
            if (uninstallIndex < apkList.size()) {
                ApkBean apk = null;
                for (int i = uninstallIndex; i < apkList.size(); i++) {
                    if (apkList.get(i).isSelected()) {
                        apk = apkList.get(i);
                        uninstallIndex = i;
                        break;
                    }
                }

                if (apk != null) {
                    Intent uninstallIntent = createUninstallIntent(apk.getPkgName(), false);
                    startActivityForResult(uninstallIntent, IntentExtras.UNINSTALL_REQUEST_CODE);
                } else {
                    // No selected app remains after the index, so the walk ends and the next
                    // uninstall starts from the top.
                    uninstallIndex = 0;//重置
                    //判断是否都已经取消选择
                    updateSelectAllCheckbox();
                }
            } else {
                uninstallIndex = 0;//重置
                //判断是否都已经取消选择
                updateSelectAllCheckbox();
            }
        } catch (Exception ignored) {
        }
    }

    private void updateSelectAllCheckbox() {
        boolean anySelected = false;
        // Callers set uninstallIndex back to 0 first, so this scan covers the whole list; it can
        // only clear the select-all icon, never set it.
        for (int j = uninstallIndex; j < apkList.size(); j++) {
            if (apkList.get(j).isSelected()) {
                anySelected = true;
                break;
            }
        }

        if (!anySelected) {
            binding.selectAllIcon.setSelected(false);
        }
    }

    /** 设置列表的监听器 */
    @Override
    protected void setListeners() {
        // 返回按钮点击事件
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 卸载按钮点击事件
        binding.uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is driven by selectedSize rather than by a new scan of the list.
                if (selectedSize > 0) {
                    uninstallNextSelected();
                } else {
                    ToastUtils.show(context, "未选择卸载项");
                }

            }
        });

        binding.selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //切换全选和反选的显示效果
                binding.selectAllIcon.setSelected(!binding.selectAllIcon.isSelected());
                //判断是否被选择
                if (binding.selectAllIcon.isSelected()) {
                    binding.selectAllIcon.startAnimation(modalInAnimation);
                    // Reset before summing, so pressing select-all again does not add twice.
                    // Example: sizes 10 and 20 give selectedSize 30.
                    selectedSize = 0L;
                    for (int i = 0; i < apkList.size(); i++) {
                        apkList.get(i).setSelected(true);
                        selectedSize += apkList.get(i).getSize();
                    }

                } else {
                    for (int j = 0; j < apkList.size(); j++) {
                        apkList.get(j).setSelected(false);
                    }
                    selectedSize = 0L;
                }
                // Every row's selection flag changed, so all rows are redrawn.
                adapter.notifyDataSetChanged();

                // 更新“卸载”按钮文本和可用性状态
                if (selectedSize == 0) {
                    binding.uninstallButton.setText("未选择卸载项");
                    binding.uninstallButton.setEnabled(false);
                } else {
                    binding.uninstallButton.setText("卸载 " + FileSizeFormatter.formatSize(selectedSize));
                    binding.uninstallButton.setEnabled(true);
                }
            }
        });

    }

    /**
     * 列表加载完成后的回调
     */
    @Override
    public void onAppsLoaded(List<ApkBean> result) {
        //第一步：对文件进行排序
        Collections.sort(result, new ApkBeanComparator());
        // The list is sorted before it is stored and handed to the adapter, so list indices and
        // row positions match.
        apkList = result;
        //第二步：扫描完成，更新视图
        binding.loadingLayout.getRoot().setVisibility(View.GONE);
        binding.uninstallButton.setVisibility(View.VISIBLE);
        binding.listHeader.setVisibility(View.VISIBLE);
        binding.selectAllButton.setVisibility(View.VISIBLE);

        // The activity is passed as the AppListCallback, so item taps call onSelectionChanged.
        adapter = new AppManageAdapter(context, R.layout.item_app_info, result, this);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * 列表选中改变的监听器
     */
    @Override
    public void onSelectionChanged(boolean selected, long size) {
        // The select-all icon comes on only when every app is selected; for example, with two of
        // three selected, selecting the third turns it on. Deselecting any app turns it off.
        if (selected) { //选中了某一项
            selectedSize += size;
            boolean allSelected = true;
            for (int i = 0; i < apkList.size(); i++) {
                if (!apkList.get(i).isSelected()) {
                    allSelected = false;
                    break;
                }
            }

            if (allSelected) { //判断是否已经全选
                binding.selectAllIcon.setSelected(true);
            }
        } else { //取消了选中某一项
            if (binding.selectAllIcon.isSelected()) {
                binding.selectAllIcon.setSelected(false);
            }
            selectedSize -= size;
        }

        // 更新“卸载”按钮的显示文本和启用状态
        if (selectedSize == 0) {
            binding.uninstallButton.setText("未选择卸载项");
            binding.uninstallButton.setEnabled(false);
        } else {
            binding.uninstallButton.setText("卸载 " + FileSizeFormatter.formatSize(selectedSize));
            binding.uninstallButton.setEnabled(true);
        }
    }

    /**
     * 列表视图设置
     */
    @Override
    protected void initView() {
        // These controls stay hidden until onAppsLoaded makes them visible, so they cannot be used
        // while apkList is still null.
        binding.uninstallButton.setVisibility(View.GONE);
        binding.listHeader.setVisibility(View.GONE);
        binding.selectAllButton.setVisibility(View.GONE);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        //给每个item添加边框
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(this, R.color.colorGray_dd)));
        // The activity is passed as the callback that receives the loaded list in onAppsLoaded.
        loadTask = new LoadAppsTask(context, this);
        loadTask.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The result code is ignored; whether the package is still installed decides what
            // happened, and the null check covers a result that arrives before the list is loaded.
            if (requestCode == IntentExtras.UNINSTALL_REQUEST_CODE && apkList != null) {
                ApkBean apk = apkList.get(uninstallIndex);
                if (!PackageUtils.isInstalled(context, apk.getPkgName())) {
                    apkList.remove(uninstallIndex);
                    // The range change after the removal rebinds the rows that moved up one
                    // position.
                    adapter.notifyItemRemoved(uninstallIndex);
                    adapter.notifyItemRangeChanged(uninstallIndex, adapter.getItemCount());
                    selectedSize -= apk.getSize();
                    if (selectedSize == 0) {
                        binding.uninstallButton.setText("未选择卸载项");
                        binding.uninstallButton.setEnabled(false);
                    } else {
                        binding.uninstallButton.setText("卸载 " + FileSizeFormatter.formatSize(selectedSize));
                        binding.uninstallButton.setEnabled(true);
                    }
                } else {
                    // The user kept this app, so it stays selected and the search moves past it;
                    // after a removal the index stays put because the next app moves into that
                    // slot.
                    uninstallIndex++;
                }
                // Continues the walk with the next selected app, or ends it when none is left.
                uninstallNextSelected();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_app_manage);
        // Loaded before setListeners, whose select-all handler plays this animation.
        modalInAnimation = AnimationUtils.loadAnimation(context, R.anim.modal_in);
        initView();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        // A load still running is cancelled, so it neither keeps this screen nor updates its views.
        loadTask.cancel(true);
        super.onDestroy();
    }

}
