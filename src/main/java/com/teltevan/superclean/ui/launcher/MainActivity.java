/*
 * Builds the home screen at run time: for each feature it adds one Button, in code order, to the
 * entries container of the layout. A click starts that feature's screen through its static entry
 * method, using the context set by the base class. onCreate must bind the layout before initView
 * runs, because addEntry writes into binding.entries.
 */
package com.teltevan.superclean.ui.launcher;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.databinding.MainActivityBinding;
import com.teltevan.superclean.ui.base.BaseActivity;
import com.teltevan.superclean.ui.media.app.AppManageActivity;
import com.teltevan.superclean.ui.media.audio.AudioActivity;
import com.teltevan.superclean.ui.media.document.DocumentActivity;
import com.teltevan.superclean.ui.media.file.AllFileActivity;
import com.teltevan.superclean.ui.media.file.BigFileActivity;
import com.teltevan.superclean.ui.media.file.SearchFileActivity;
import com.teltevan.superclean.ui.media.image.ImageListActivity;
import com.teltevan.superclean.ui.media.video.VideoActivity;
import com.teltevan.superclean.ui.media.zip.ZipActivity;
import com.teltevan.superclean.ui.quick.QuickCleanActivity;
import com.teltevan.superclean.ui.shortvideo.ShortVideoActivity;
import com.teltevan.superclean.ui.tencent.QQScanActivity;
import com.teltevan.superclean.ui.tencent.WXScanActivity;

/**
 * 首页：每个功能一个入口
 */
public class MainActivity extends BaseActivity {

    private MainActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView through DataBindingUtil both sets the layout and returns its binding; it
        // has to come before initView, or binding is null when addEntry uses it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        // Called here by hand, as the base class never calls its hooks; calling it a second time
        // would add all thirteen buttons again.
        initView();
    }

    @Override
    protected void initView() {
        // The order of these calls is the order of the buttons on screen. context was set by
        // super.onCreate, so it is non-null when any click runs.
        addEntry("一键清理", v -> QuickCleanActivity.start(context));
        addEntry("微信专清", v -> WXScanActivity.start(context));
        addEntry("QQ专清", v -> QQScanActivity.start(context));
        addEntry("短视频清理", v -> ShortVideoActivity.start(context));
        addEntry("文件管理", v -> AllFileActivity.start(context));
        addEntry("文件搜索", v -> SearchFileActivity.start(context));
        addEntry("大文件", v -> BigFileActivity.start(context));
        addEntry("相册", v -> ImageListActivity.start(context));
        // The audio screen is opened through launch rather than start; both take the same context.
        addEntry("音频", v -> AudioActivity.launch(context));
        addEntry("视频", v -> VideoActivity.start(context));
        addEntry("文档", v -> DocumentActivity.start(context));
        addEntry("压缩包", v -> ZipActivity.start(context));
        addEntry("应用卸载", v -> AppManageActivity.start(context));
    }

    /**
     * Each button gets this activity as its context and the text as its label; the listener is the
     * caller's lambda, stored as given.
     */
    private void addEntry(String label, View.OnClickListener start) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(start);
        // addView without layout parameters uses the container's default ones, so every button is
        // sized the same way.
        binding.entries.addView(button);
    }
}
