/*
 * Binds each ApkBean into a data-binding row of a BaseQuickAdapter list, showing icon, name and
 * size, and offers two actions per row. getItemView inflates the row through data binding and
 * stores the binding in the view's tag. The holder's getBinding reads it back when convert hands
 * the row to bindItem. Tapping the check area flips the bean's selection and reports it, with the
 * app's size, to the callback. Tapping anywhere else on the row opens the system details screen
 * for that package.
 */
package com.teltevan.superclean.ui.media.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dreamx.woiigsupercleanmaster.R;
import android.view.animation.AnimationUtils;
import com.teltevan.superclean.common.ToastUtils;
import com.teltevan.superclean.databinding.AppInfoItemBinding;
import com.teltevan.superclean.model.ApkBean;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.ImageLoader;
import com.teltevan.superclean.util.listener.AppListCallback;

import java.util.List;

public class AppManageAdapter extends BaseQuickAdapter<ApkBean, AppManageAdapter.AppItemViewHolder> {

    private Context context;
    private AppListCallback selectionCallback;
    /**
     * Loaded once in the constructor and reused for the checkbox of every row.
     */
    private Animation modalAnimation;

    public AppManageAdapter(Context context, int layoutResId, @Nullable List<ApkBean> data, AppListCallback selectionCallback) {
        super(layoutResId, data);
        this.context = context;
        this.selectionCallback = selectionCallback;
        modalAnimation = AnimationUtils.loadAnimation(context, R.anim.modal_in);
    }


    protected void bindItem(AppItemViewHolder holder, final ApkBean apk) {

        final AppInfoItemBinding binding = holder.getBinding();
        ImageLoader.load(this.context, binding.appIcon, apk.getIcon());
        binding.appName.setText(apk.getAppName());
        binding.appSize.setText("应用大小：" + FileSizeFormatter.formatSize(apk.getSize()) + "  点击查看应用详情");
        binding.checkBox.setSelected(apk.isSelected());
        binding.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is taken from the bean rather than the view, so a recycled row
                // cannot carry a stale checkbox state into the toggle; the bean is then updated to
                // match the view.
                binding.checkBox.setSelected(!apk.isSelected());
                if (binding.checkBox.isSelected()) {
                    // Animates only when the box turns on, never when it turns off.
                    binding.checkBox.startAnimation(modalAnimation);
                }
                apk.setSelected(binding.checkBox.isSelected());

                // Reports the new state together with the app's size; the listener receives no
                // reference to the bean itself.
                selectionCallback.onSelectionChanged(binding.checkBox.isSelected(), apk.getSize());
            }
        });

        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    // Required because the adapter holds a plain Context, which need not be an
                    // Activity, and starting an activity from a non-Activity context needs a new
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", apk.getPkgName(), null));
                    context.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show(context, "跳转应用详情失败");
                }
            }
        });
    }

    @Override
    protected void convert(AppItemViewHolder helper, ApkBean item) {
        bindItem(helper, item);
    }


    public static class AppItemViewHolder extends BaseViewHolder {

        public AppItemViewHolder(View view) {
            super(view);
        }


        public AppInfoItemBinding getBinding() {
            // Returns null unless the view was created by getItemView, which stores the binding
            // under this same id.
            return (AppInfoItemBinding) itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        }
    }


    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        View view = binding.getRoot();
        // Stored so that getBinding can recover the typed binding from the holder's itemView.
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }
}
