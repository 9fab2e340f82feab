/*
 * Shows archive files in three swipeable tabs, one per archive type, each tab a FileListFragment
 * built from a single extension pattern. onCreate inflates the layout into binding first, then
 * initView wires the pager and tabs, then setListeners hooks up the back button; both later steps
 * use binding, so that order must hold.
 */
package com.teltevan.superclean.ui.media.zip;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.databinding.ZipActivityBinding;
import com.teltevan.superclean.ui.base.BaseActivity;

public class ZipActivity extends BaseActivity {

    private ZipActivityBinding binding;

    /**
     * The tab title
     */
    private String[] tabTitles = new String[]{"ZIP", "RAR", "7Z"};

    public static void start(Context context) {
        Intent starter = new Intent(context, ZipActivity.class);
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
        // adapter
        binding.viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                // The branch order must match tabTitles: position 0 is ZIP, 1 is RAR, and any
                // other position falls to 7Z, which with a count of 3 can only be position 2.
                if (position == 0) {
                    return FileListFragment.newInstance(new String[]{"%.zip"});
                } else if (position == 1) {
                    return FileListFragment.newInstance(new String[]{"%.rar"});
                } else {
                    return FileListFragment.newInstance(new String[]{"%.7z"});
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        // Must follow setAdapter, since the tab layout takes its tab count and labels from the
        // adapter's getCount and getPageTitle.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_zip);
        initView();
        setListeners();
    }
}
