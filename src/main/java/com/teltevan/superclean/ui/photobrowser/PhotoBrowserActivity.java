/*
 * Full-screen pager over a list of images handed in through the static photoList, opening at a
 * given index. start() stores the list and passes the index as an extra. onCreate reads that
 * index, closes at once if no list is present, shows a one-based page counter and then builds the
 * pager. Each page is a PhotoFragment given a file path that getItem derives from the element's
 * type, and onPageSelected keeps currentPosition and the counter in step with swipes.
 */
package com.teltevan.superclean.ui.photobrowser;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.common.IntentExtras;
import com.teltevan.superclean.databinding.PhotoBrowserActivityBinding;
import com.teltevan.superclean.model.DirChildInfo;
import com.teltevan.superclean.model.LocalMedia;
import com.teltevan.superclean.model.QQCacheBean;
import com.teltevan.superclean.model.ScanBean;
import com.teltevan.superclean.model.VideoCacheBean;
import com.teltevan.superclean.model.WxCacheBean;
import com.teltevan.superclean.ui.base.BaseActivity;

import java.util.List;

public class PhotoBrowserActivity extends BaseActivity {

    private PhotoBrowserActivityBinding binding;

    /**
     * Index of the shown page, zero-based; it starts from the intent extra and is updated on each
     * page change.
     */
    private int currentPosition;

    /**
     * Set by start() and read when the activity is created; it stays set after the screen closes.
     * While it is null the screen closes at once.
     */
    public static List<?> photoList;

    public static void start(Context context, List<?> list, int position) {
        // The list is shared by reference and must be set before the activity is created, because
        // onCreate and the adapter read it from this field.
        photoList = list;
        Intent starter = new Intent(context, PhotoBrowserActivity.class);
        starter.putExtra(IntentExtras.POSITION, position);
        context.startActivity(starter);
    }

    @Override
    protected void setListeners() {
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // The count is read from the shared list on each call, so the pager follows
                // whatever that list holds when asked.
                return photoList.size();
            }

            @Override
            public Fragment getItem(int position) {
                // WxCacheBean, VideoCacheBean and QQCacheBean are read through ScanBean's file,
                // LocalMedia through its stored path and DirChildInfo through its file; an element
                // of any other type gets a fragment with an empty path.
                Object object = photoList.get(position);
                if (object instanceof WxCacheBean || object instanceof VideoCacheBean || object instanceof QQCacheBean) {
                    return PhotoFragment.newInstance(((ScanBean) object).getFile().getAbsolutePath());
                } else if (object instanceof LocalMedia) {
                    return PhotoFragment.newInstance(((LocalMedia) object).getPath());
                } else if (object instanceof DirChildInfo) {
                    return PhotoFragment.newInstance(((DirChildInfo) object).getFile().getAbsolutePath());
                }

                return PhotoFragment.newInstance("");
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }
        });
        // Runs after setAdapter, since ViewPager can only move to a page once it has an adapter.
        binding.viewPager.setCurrentItem(currentPosition);

        binding.viewPager.setOffscreenPageLimit(1);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                binding.viewPager.setCurrentItem(position);
                // Turns the zero-based position into the one-based counter; for example, position
                // 2 in a list of 5 shows 3/5.
                binding.pageIndicator.setText((position + 1) + "/" + photoList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_photo_browser);

        // Without the extra the browser opens at the first photo, index 0.
        currentPosition = getIntent().getIntExtra(IntentExtras.POSITION, 0);
        // A screen the system restores after the process was killed has no list, since start()
        // never ran in this process: it closes.
        if (photoList == null) {
            finish();
            return;
        }
        // Same one-based format as onPageSelected.
        binding.pageIndicator.setText((currentPosition + 1) + "/" + photoList.size());

        initView();
        setListeners();
    }
}
