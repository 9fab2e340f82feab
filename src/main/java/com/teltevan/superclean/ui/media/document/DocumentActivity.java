/*
 * Hosts a tabbed pager of document lists, with one tab per document family. The pager adapter
 * builds a DocumentFragment for each position from a fixed set of file-name patterns. The tab
 * strip takes its labels from the titles array via getPageTitle.
 */
package com.teltevan.superclean.ui.media.document;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.databinding.DocumentActivityBinding;
import com.teltevan.superclean.ui.base.BaseActivity;

public class DocumentActivity extends BaseActivity {

    private DocumentActivityBinding binding;
    /**
     * Its length sets the tab count, and its order must match the branches in getItem, so index 0
     * labels the doc/docx patterns and index 4 labels the txt one.
     */
    private String[] titles = {"DOC", "PDF", "XLS", "PPT", "TXT"};

    public static void start(Context context) {
        Intent starter = new Intent(context, DocumentActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_document);
        initView();
        setListeners();
    }

    @Override
    protected void setListeners() {
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        // A state pager adapter may drop off-screen fragments and later call getItem again for the
        // same position, so each call builds a fresh fragment.
        binding.viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Each tab lists documents matching its file extension patterns
                if (position == 0) {
                    return DocumentFragment.newInstance(new String[]{"%.doc", "%.docx"});
                } else if (position == 1) {
                    return DocumentFragment.newInstance(new String[]{"%.pdf"});
                } else if (position == 2) {
                    return DocumentFragment.newInstance(new String[]{"%.xls", "%.xlsx"});
                } else if (position == 3) {
                    return DocumentFragment.newInstance(new String[]{"%.ppt", "%.pptx"});
                } else {
                    // Any position not matched above gets the txt patterns; with five titles, that
                    // is only position 4.
                    return DocumentFragment.newInstance(new String[]{"%.txt"});
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Called after setAdapter so the tabs can be built from the adapter's count and page
        // titles.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }
}
