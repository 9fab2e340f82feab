/*
 * Shows a splash screen that plays a bouncing entry animation on the title and logo and makes sure
 * the storage and phone-state permissions are granted before opening MainActivity. onCreate binds
 * the layout and calls initView, which starts both animations and then checkPermissionsAndProceed.
 * If the permissions are already held, a two-second main-thread timer opens MainActivity.
 * Otherwise a runtime request follows, and its result either opens MainActivity at once or shows a
 * dialog that retries the request, opens the app's settings page or quits. Coming back from
 * settings with the permissions still missing shows the dialog again; with them granted, the
 * splash restarts itself so the check runs afresh.
 */
package com.teltevan.superclean.ui.launcher;

import com.teltevan.superclean.common.ToastUtils;
import com.teltevan.superclean.databinding.ActivitySplashBinding;
import com.teltevan.superclean.ui.base.BaseActivity;
import com.teltevan.superclean.util.permission.PermissionUtils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.BounceInterpolator;

import com.dreamx.woiigsupercleanmaster.R;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 开屏页面
 */
public class SplashActivity extends BaseActivity {

    /**
     * Request code sent with the runtime permission request and matched in
     * onRequestPermissionsResult; it only has to differ from settingsRequestCode.
     */
    private int storagePermissionRequestCode = 1024;
    /**
     * Request code for the app details settings screen, so that onActivityResult can recognise the
     * return from it.
     */
    private int settingsRequestCode = 1025;
    private ActivitySplashBinding binding;

    /** 检查权限并执行下一步操作 */
    private void checkPermissionsAndProceed() {
        // The check covers the same three permissions as the request below, so a user missing
        // only READ_PHONE_STATE is asked for it too.
        if (PermissionUtils.hasPermissions(this, new String[]{
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"
        })) {
            navigateToMainDelayed();
        } else {
            PermissionUtils.requestPermissions(this, storagePermissionRequestCode, new String[]{
                    "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"
            });
        }
    }

    /** 延迟跳转到主界面 */
    private void navigateToMainDelayed() {
        // Emits once after 2000 ms on the main thread, so the Intent and finish run on the UI
        // thread after the 1500 ms entry animations have ended.
        Observable.timer(2000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        Intent intent = new Intent(context, MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the splash from the back stack, so Back in
                        // MainActivity does not return here.
                        finish();
                    }
                });
    }

    /** 播放入场动画，然后检查权限 */
    @Override
    protected void initView() {
        // 标题动画（弹跳放大效果）
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        // Only the title gets this: it slides up from 200 px below its place, while the logo only
        // scales and fades.
        PropertyValuesHolder pvhTranslateY = PropertyValuesHolder.ofFloat("translationY", 200f, 0f);
        ObjectAnimator animatorTitle = ObjectAnimator.ofPropertyValuesHolder(binding.titleView, pvhScaleX, pvhScaleY, pvhAlpha, pvhTranslateY);
        // With BounceInterpolator the values reach their end value early and bounce back to it a
        // few times before settling.
        animatorTitle.setInterpolator(new BounceInterpolator());
        animatorTitle.setDuration(1500);
        animatorTitle.start();

        // 图标动画
        ObjectAnimator animatorLOGO = ObjectAnimator.ofPropertyValuesHolder(binding.logoView, pvhScaleX, pvhScaleY, pvhAlpha);
        animatorLOGO.setInterpolator(new BounceInterpolator());
        animatorLOGO.setDuration(1500);
        animatorLOGO.start();

        // Called right after start(), which returns at once, so the permission prompt can appear
        // while the animations are still running.
        checkPermissionsAndProceed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the return from the settings screen is handled, and resultCode is ignored; the
        // permissions are read again here because the settings screen reports no grant result.
        if (requestCode == settingsRequestCode && !PermissionUtils.hasPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"})) {
            showDialog(false, "提示", "开启失败，如果您不会，可以卸载后重装。再同意权限哦！或者重新去开启。", "退出使用", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }, "前往开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        // Reuses settingsRequestCode, so coming back from settings runs this
                        // method again and either repeats this dialog or restarts the splash.
                        startActivityForResult(intent, settingsRequestCode);
                    } catch (Exception e) {
                        // Any exception from starting the settings screen is caught and reported
                        // with a toast instead of ending the activity.
                        ToastUtils.show(SplashActivity.this, "前往失败，请手动前往开启！或卸载后重装，同意权限后再使用哦！");
                    }
                }
            });
        } else if (requestCode == settingsRequestCode) {
            // Relaunching the splash replays the animations and the permission check, which now
            // passes and leads to MainActivity after the timer.
            startActivity(new Intent(context, SplashActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding has to be set before initView, because initView reads its title and logo views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the Home and Back key codes here, so the default handling in
        // super.onKeyDown is not reached.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            return true; //屏蔽按键
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 在 onRequestPermissionsResult 中检查存储和电话权限
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 存储权限请求结果
        if (storagePermissionRequestCode == requestCode && PermissionUtils.isAllGranted(grantResults)) {
            startActivity(new Intent(context, MainActivity.class));
            finish();
            return;
        }

        // Any result that is not a full grant for storagePermissionRequestCode lands here; the
        // result of shouldOpenSettings decides whether the dialog offers the settings page or a
        // new runtime request.
        if (PermissionUtils.shouldOpenSettings(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"})) {
            showDialog(false, "提示", "存储/手机状态权限为清理大师必要的权限！如果没有权限将无法正常使用。请点击\"权限\"，打开所需要的权限。", "退出使用", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }, "前往开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, settingsRequestCode);
                    } catch (Exception e) {
                        ToastUtils.show(SplashActivity.this, "前往失败，请手动前往开启！或卸载后重装，同意权限后再使用哦！");
                    }
                }
            });
        } else {
            showDialog(false, "提示", "存储/手机状态权限为清理大师必要的权限！如果没有权限将无法正常使用。请开启！", "退出使用", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }, "开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Asks again with the same request code, so the answer comes back to this
                    // method and passes through the same checks.
                    PermissionUtils.requestPermissions(SplashActivity.this, storagePermissionRequestCode, new String[]{
                            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"
                    });
                }
            });
        }
    }

}
