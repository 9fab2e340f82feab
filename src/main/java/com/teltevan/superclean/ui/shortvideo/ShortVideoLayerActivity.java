/*
 * Shows short-video files grouped in an expandable list, keeps a running byte total of the
 * selection, and deletes the selected files after the user confirms. The list adapter and the
 * delete task share the static ShortVideoActivity.headerList, so both work on the same group and
 * item objects. Selection changes reach onSelectionChanged from the adapter and from the floating
 * sticky header. The delete task reports onFileDeleted for each file, then onCleanFinished, or
 * onCleanCancelled through the main-looper handler. finish always hands the remaining selected
 * size back to the caller as the result.
 */
package com.teltevan.superclean.ui.shortvideo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.common.IntentExtras;
import com.teltevan.superclean.common.ToastUtils;
import android.view.animation.AnimationUtils;
import com.teltevan.superclean.databinding.ShortVideoLayerActivityBinding;
import com.teltevan.superclean.util.listener.CleanCallback;
import com.teltevan.superclean.util.listener.SelectionCallback;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.DensityUtils;
import com.teltevan.superclean.model.HeaderInfo;
import com.teltevan.superclean.ui.base.BaseActivity;
import com.teltevan.superclean.ui.shortvideo.adapter.ShortVideoGroupAdapter;
import com.teltevan.superclean.ui.tencent.task.CleanFilesTask;

/**
 * Acts as its own scroll listener, group-click listener, selection callback and clean callback, so
 * list, adapter and task all report back to this one object.
 */
public class ShortVideoLayerActivity extends BaseActivity implements
		AbsListView.OnScrollListener, OnGroupClickListener, SelectionCallback, CleanCallback {

	private BaseExpandableListAdapter adapter;

	private Handler handler;

	/**
	 * Bytes currently selected. It starts from the intent extra, goes up or down with selection
	 * changes and goes down per deleted file.
	 */
	private long selectedSize = 0;
	/**
	 * Kept so that cancelling the loading dialog can reach the running task.
	 */
	private CleanFilesTask deleteTask;
	
	/**
	 * Set while a deletion runs, so further taps on the clean button are ignored.
	 */
	private boolean isDeleting = false;

	int stickyGroupIndex = 0;
	/**
	 * Bottom edge of the first visible child, measured from the last boundary scroll. The next
	 * scroll compares against it to tell the direction.
	 */
	int stickyOffset = 0;

	/**
	 * Both flags go false while the sticky header is only partly shown. The next scroll inside a
	 * single group then snaps the header fully in or fully out.
	 */
	boolean headerTopVisible = true;
	boolean headerBottomVisible = true;

	/**
	 * Pixel height of the sticky header, from 48dp. If it is zero, onScroll takes it from the
	 * first child's height instead.
	 */
	private int headerHeight;

	private Animation selectAnimation;

	/**
	 * Stays -1 until the first boundary scroll. It becomes 0 when stickyOffset shrank since the
	 * last scroll and 1 otherwise.
	 */
	private int scrollDirection = -1;

	/**
	 * Group last bound to the sticky header, compared by reference so it is rebound only when the
	 * group object changes.
	 */
	private HeaderInfo stickyHeader;

	private ShortVideoLayerActivityBinding binding;

	/**
	 * Opens the screen for a result under REQUEST_CLEAN. The given total seeds selectedSize.
	 */
	public static void start(Activity activity, long selectedTotalSize) {
		Intent intent = new Intent(activity, ShortVideoLayerActivity.class);
		intent.putExtra(IntentExtras.EXTRA_SELECTED_SIZE, selectedTotalSize);
		activity.startActivityForResult(intent, IntentExtras.REQUEST_CLEAN);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_short_video_layer);

		headerHeight = DensityUtils.dp2px(context, 48.0F);

		// A missing extra gives 0, which leaves the clean button disabled in initView.
		selectedSize = getIntent().getLongExtra(IntentExtras.EXTRA_SELECTED_SIZE, 0);

		selectAnimation = AnimationUtils
				.loadAnimation(context, R.anim.modal_in);

		// initView reads selectedSize, so the extra must be read first.
		initView();
		setListeners();

		createHandler();
	}

	private void createHandler() {
		// Bound to the main looper, so the cancel path updates views on the main thread whatever
		// thread sends the message.
		handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 999:
					ToastUtils.show(context, "取消清理");
					dismissLoadingDialog();
					
					adapter.notifyDataSetChanged();
					
					isDeleting = false;
					binding.cleanButton.setClickable(true);

					// selectedSize has already dropped by every file deleted before the cancel, so
					// the label shows what is still selected.
					if (selectedSize == 0) {
						binding.cleanButton.setText("未选择清理项");
						binding.cleanButton.setEnabled(false);
					} else {
						binding.cleanButton.setText("清理 " + FileSizeFormatter.formatSize(selectedSize));
						binding.cleanButton.setEnabled(true);
					}
					
					break;
				}
			};
		};
	}

	@Override
	protected void setListeners() {
		binding.listView.setOnGroupClickListener(this);
		binding.backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		binding.cleanButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isDeleting) {
					return;
				}
				
				if (selectedSize == 0) {
					ToastUtils.show(context, "未选择清理项");
					return;
				}
				
				showDialog("提示", "确定删除已选文件？",
						"取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}, "删除",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								
								// Cancelling the dialog stops the task only while it is RUNNING; a
								// task that is pending or finished is left alone.
								showLoadingDialog("正在删除...", new DialogInterface.OnCancelListener() {
									
									@Override
									public void onCancel(DialogInterface dialog) {
										if(deleteTask != null && deleteTask.getStatus() == Status.RUNNING) {
											isDeleting = false;
											deleteTask.cancel(true);
										}
									}
								});
								isDeleting = true;
								binding.cleanButton.setClickable(false);
								
								// The task deletes from the shared headerList, so the adapter rows
								// change under the same objects.
								deleteTask = new CleanFilesTask(ShortVideoLayerActivity.this, ShortVideoActivity.headerList);
								deleteTask.execute();
							}
						});
			}
		});
	}

	@Override
	public void onFileDeleted(long size, String path) {
		// Only the total changes here; the button label is refreshed later by onCleanFinished or
		// the cancel handler.
		selectedSize -= size;
	}

	@Override
	public void setSelectAllChecked(boolean state) {
		binding.stickyHeaderLayout.checkBox.setSelected(state);
	}

	@Override
	public void onSelectionChanged(boolean isSelected, long size) {
		// Example: with 10 MB selected, deselecting a 4 MB item leaves 6 MB and the label shows
		// the new formatted size. A total of exactly 0 disables the button.
		if(isSelected) {
			selectedSize += size;
		}else {
			selectedSize -= size;
		}

		if (selectedSize == 0) {
			binding.cleanButton.setText("未选择清理项");
			binding.cleanButton.setEnabled(false);
		} else {
			binding.cleanButton.setText("清理 " + FileSizeFormatter.formatSize(selectedSize));
			binding.cleanButton.setEnabled(true);
		}
	}

	@Override
	protected void initView() {
		binding.listView.setFadingEdgeLength(0);

		binding.stickyHeaderLayout.checkBox.setSelected(false);
		binding.stickyHeaderLayout.getRoot().setVisibility(View.GONE);
		if (selectedSize > 0) {
			binding.cleanButton.setText("清理 " + FileSizeFormatter.formatSize(selectedSize));
			binding.cleanButton.setEnabled(true);
		} else {
			binding.cleanButton.setText("未选择清理项");
			binding.cleanButton.setEnabled(false);
		}
		
		binding.titleText.setText("短视频专清");

		adapter = new ShortVideoGroupAdapter(context,
				ShortVideoActivity.headerList, this);
		binding.listView.setAdapter(adapter);
		binding.listView.setOnScrollListener(this);
		// Only the last group starts expanded.
		binding.listView.expandGroup(adapter.getGroupCount() - 1);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		if (!binding.listView.isGroupExpanded(groupPosition)) {
			binding.listView.expandGroup(groupPosition);
		} else {
			binding.listView.collapseGroup(groupPosition);
		}
		// Returning true stops the list's own expand handling, so each click toggles the group
		// once.
		return true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Compares the groups of the first two visible rows. If they differ, a group boundary is
		// on screen and the next group pushes the sticky header.
		int firstVisibleGroupPos = ExpandableListView
				.getPackedPositionGroup(binding.listView
						.getExpandableListPosition(firstVisibleItem));
		int secondVisibleGroupPos = ExpandableListView
				.getPackedPositionGroup(binding.listView
						.getExpandableListPosition(firstVisibleItem + 1));

		if (firstVisibleGroupPos == secondVisibleGroupPos) {
			// Back inside one group after a partial push, so the header is snapped to fully shown
			// (0) or fully hidden (-headerHeight).
			if (!headerTopVisible) {
				headerTopVisible = true;
				binding.stickyHeaderLayout.getRoot().setTranslationY(0);
				return;
			} else if (!headerBottomVisible) {
				headerBottomVisible = true;
				binding.stickyHeaderLayout.getRoot().setTranslationY(-headerHeight);
				return;
			}
		}

		if (firstVisibleGroupPos != secondVisibleGroupPos) {
			View firstView = binding.listView.getChildAt(0);

			if (firstView != null) {
				if (headerHeight == 0) {
					headerHeight = firstView.getHeight();
				}

				if (stickyOffset - (firstView.getHeight() + firstView.getTop()) > 0) {
					// 向下
					scrollDirection = 0;
				} else {
					// 向上
					scrollDirection = 1;
				}

				// Example: with a child 60px high at top -20, stickyOffset is 40. With
				// headerHeight 48 that is below the threshold, so the header is moved up by 8px.
				stickyOffset = firstView.getHeight() + firstView.getTop();

				if (stickyOffset < headerHeight) {
					HeaderInfo newHeader = (HeaderInfo) adapter
							.getGroup(firstVisibleGroupPos);

					if (stickyHeader != newHeader) {
						stickyHeader = newHeader;
						stickyGroupIndex = firstVisibleGroupPos;
						bindHeader(newHeader, firstVisibleGroupPos);
					}

					binding.stickyHeaderLayout.getRoot()
							.setTranslationY(stickyOffset - headerHeight);

					// An offset of exactly 0 or headerHeight counts as settled, so only the flag
					// for the current direction is set.
					if (stickyOffset == 0
							|| stickyOffset == headerHeight) {
						if (scrollDirection == 0) {
							headerBottomVisible = true;
						} else {
							headerTopVisible = true;
						}
					} else {
						if (scrollDirection == 0) {
							headerBottomVisible = false;

							headerTopVisible = true;
						} else {
							headerTopVisible = false;

							headerBottomVisible = true;
						}
					}
				}

				// At the very top of the list the first group's own row is fully visible, so the
				// floating copy is hidden.
				if (firstVisibleGroupPos == 0 && firstVisibleItem == 0
						&& firstView.getTop() == 0) {
					stickyGroupIndex = 0;

					binding.stickyHeaderLayout.getRoot().setTranslationY(0);
					binding.stickyHeaderLayout.getRoot().setVisibility(View.GONE);
				}
			}
		} else {
			// Rebinds when the first visible group changed, or at group 0 while the header is
			// hidden after being hidden at the top.
			if (stickyGroupIndex != firstVisibleGroupPos
					|| (firstVisibleGroupPos == 0 && !binding.stickyHeaderLayout
							.getRoot().isShown())) {
				stickyGroupIndex = firstVisibleGroupPos;

				HeaderInfo newHeader = (HeaderInfo) adapter
						.getGroup(firstVisibleGroupPos);
				stickyHeader = newHeader;
				bindHeader(newHeader, firstVisibleGroupPos);

				binding.stickyHeaderLayout.getRoot().setTranslationY(0);
			}
		}
	}

	/**
	 * Copies the group's state into the floating header and stores the group as its tag for
	 * onCleanFinished. The click listeners capture this group and its position.
	 */
	private void bindHeader(final HeaderInfo info, final int groupPosition) {
		binding.stickyHeaderLayout.getRoot().setTag(info);

		if (info.isExpanded()) {
			binding.stickyHeaderLayout.arrow.setSelected(true);
		} else {
			binding.stickyHeaderLayout.arrow.setSelected(false);
		}

		binding.stickyHeaderLayout.nameText.setText(info.getName());

		binding.stickyHeaderLayout.sizeText.setText(FileSizeFormatter.formatSize(info.getAllFileSize()));

		if (info.isSelected()) {
			binding.stickyHeaderLayout.checkBox.setSelected(true);
		} else {
			binding.stickyHeaderLayout.checkBox.setSelected(false);
		}

		binding.stickyHeaderLayout.getRoot().setVisibility(View.VISIBLE);

		binding.stickyHeaderLayout.getRoot().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!binding.listView.isGroupExpanded(groupPosition)) {
					binding.listView.expandGroup(groupPosition);
				} else {
					binding.listView.collapseGroup(groupPosition);
				}
			}
		});
		
		binding.stickyHeaderLayout.selectArea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				long changedSize = 0;
				// The new state is the inverse of the checkbox, not of info.isSelected, so header
				// and checkbox agree afterwards.
				info.isSelected = !binding.stickyHeaderLayout.checkBox.isSelected();
				if (info.isSelected) {
					binding.stickyHeaderLayout.checkBox
							.startAnimation(selectAnimation);
				}
				binding.stickyHeaderLayout.checkBox.setSelected(info.isSelected);

				// Counts only the items whose state flips. Example: items of 3 MB (selected) and 5
				// MB (not); selecting the group gives 5 MB, and deselecting it instead gives 3 MB.
				if (info.getSubItems() != null && info.getSubItems().size() > 0) {
					for (int j = 0; j < info.getSubItems().size(); j++) {
						if (info.isSelected) {
							if (info.getSubItems().get(j)
									.isSelected()) {
								changedSize += 0;
							} else {
								changedSize += info.getSubItems()
										.get(j).getSize();
							}
						} else {
							if (info.getSubItems().get(j)
									.isSelected()) {
								changedSize += info.getSubItems()
										.get(j).getSize();
							} else {
								changedSize += 0;
							}
						}

						info.getSubItems().get(j)
								.setSelected(info.isSelected);
					}
				}
				// Refreshes the list rows so they show the item states just forced here.
				adapter.notifyDataSetChanged();

				// The size must be passed with the new direction so onSelectionChanged adds or
				// subtracts it.
				onSelectionChanged(info.isSelected, changedSize);
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onCleanCancelled() {
		// Goes through the handler rather than touching views directly; case 999 performs the UI
		// reset.
		Message msg = handler.obtainMessage(999);
		handler.sendMessage(msg);
	}

	@Override
	public void onCleanFinished() {
		ToastUtils.show(context, "清理成功");
		dismissLoadingDialog();
		
		adapter.notifyDataSetChanged();
		
		isDeleting = false;
		
		// If every group has no sub-items left, the screen closes. finish then returns the
		// remaining selectedSize.
		boolean allEmpty = true;
		for(HeaderInfo header : ShortVideoActivity.headerList) {
			if(header.getSubItems() != null && header.getSubItems().size() > 0) {
				allEmpty = false;
				break;
			}
		}
		
		if(allEmpty) {
			finish();
		}else {
			binding.cleanButton.setClickable(true);
			
			// The tag set by bindHeader. It is null if the header was never bound, and then the
			// header is left as it is.
			HeaderInfo headerInfo = (HeaderInfo) binding.stickyHeaderLayout.getRoot().getTag();
			if(headerInfo != null) {
				binding.stickyHeaderLayout.checkBox.setSelected(headerInfo.isSelected);
				binding.stickyHeaderLayout.sizeText.setText(FileSizeFormatter.formatSize(headerInfo.getAllFileSize()));
			}
			
			if (selectedSize == 0) {
				binding.cleanButton.setText("未选择清理项");
				binding.cleanButton.setEnabled(false);
			} else {
				binding.cleanButton.setText("清理 " + FileSizeFormatter.formatSize(selectedSize));
				binding.cleanButton.setEnabled(true);
			}
		}
	}
	
	@Override
	public void finish() {
		// Every exit, including the back button, reports RESULT_OK with the current selected size.
		Intent data = new Intent();
		data.putExtra(IntentExtras.EXTRA_SELECTED_SIZE, selectedSize);
		setResult(Activity.RESULT_OK, data);
		super.finish();
	}
}
