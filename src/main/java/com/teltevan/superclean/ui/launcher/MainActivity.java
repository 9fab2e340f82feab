package com.teltevan.superclean.ui.launcher;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.databinding.MainActivityBinding;
import com.teltevan.superclean.ui.base.BaseActivity;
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
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        initView();
    }

    @Override
    protected void initView() {
        addEntry("微信专清", () -> WXScanActivity.start(context));
        addEntry("QQ专清", () -> QQScanActivity.start(context));
    }

    private void addEntry(String label, final Runnable start) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start.run();
            }
        });
        binding.entries.addView(button);
    }
}
