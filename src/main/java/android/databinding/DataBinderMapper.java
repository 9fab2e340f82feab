/*
 * Maps Android layout resource ids and view tags to data-binding objects for the app's layouts. A
 * caller that already has an inflated root view passes its layout id to getDataBinder, which picks
 * the matching binding class and binds the view with the given binding component. getLayoutId
 * turns a root view's tag string back into that layout id, so a tag can be turned into an id and
 * the id into a binding. The two tags for the activity_main layout map to the same id in
 * getLayoutId, and getDataBinder then reads the view's tag again to choose between its two binding
 * classes. convertBrIdToString resolves a small integer id to a name through a static lookup
 * array. The class holds no instance state, so the same instance can serve every call.
 */
package android.databinding;

import android.view.View;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.databinding.ActivityAllFileBinding;
import com.teltevan.superclean.databinding.FmCategoryBinding;
import com.teltevan.superclean.databinding.FmDevInfoBinding;
import com.teltevan.superclean.databinding.FmDocumentBinding;
import com.teltevan.superclean.databinding.FmIndexBinding;
import com.teltevan.superclean.databinding.FmPicBinding;
import com.teltevan.superclean.databinding.FmZipBinding;
import com.teltevan.superclean.databinding.IncludeImageItemBinding;
import com.teltevan.superclean.databinding.IncludeLoadingBinding;
import com.teltevan.superclean.databinding.IncludeNoDataBinding;
import com.teltevan.superclean.databinding.AlbumItemBinding;
import com.teltevan.superclean.databinding.AppInfoItemBinding;
import com.teltevan.superclean.databinding.AppVideoItemBinding;
import com.teltevan.superclean.databinding.AudioItemBinding;
import com.teltevan.superclean.databinding.BigFileItemBinding;
import com.teltevan.superclean.databinding.ClearingItemBinding;
import com.teltevan.superclean.databinding.DirFileItemBinding;
import com.teltevan.superclean.databinding.DocumentItemBinding;
import com.teltevan.superclean.databinding.ExpandableLv0ItemBinding;
import com.teltevan.superclean.databinding.ExpandableLv1ItemBinding;
import com.teltevan.superclean.databinding.ExpandableLv2ItemBinding;
import com.teltevan.superclean.databinding.FileItemBinding;
import com.teltevan.superclean.databinding.GridviewItemBinding;
import com.teltevan.superclean.databinding.HeaderItemBinding;
import com.teltevan.superclean.databinding.ImageItemBinding;
import com.teltevan.superclean.databinding.RecyclerviewItemBinding;
import com.teltevan.superclean.databinding.ScanResultItemBinding;
import com.teltevan.superclean.databinding.ScanningItemBinding;
import com.teltevan.superclean.databinding.SimilarGridItemBinding;
import com.teltevan.superclean.databinding.SimilarImageItemBinding;
import com.teltevan.superclean.databinding.ItemVideoBinding;
import com.teltevan.superclean.databinding.TvDirBinding;
import com.teltevan.superclean.databinding.ActivityAppManageBinding;
import com.teltevan.superclean.databinding.AudioActivityBinding;
import com.teltevan.superclean.databinding.ActivityBigFileBinding;
import com.teltevan.superclean.databinding.DocumentActivityBinding;
import com.teltevan.superclean.databinding.ImageActionActivityBinding;
import com.teltevan.superclean.databinding.ImageListActivityBinding;
import com.teltevan.superclean.databinding.MainActivityBinding;
import com.teltevan.superclean.databinding.MainActivityV21Binding;
import com.teltevan.superclean.databinding.PhotoBrowserActivityBinding;
import com.teltevan.superclean.databinding.ActivityQqClearBinding;
import com.teltevan.superclean.databinding.ActivityQqScanBinding;
import com.teltevan.superclean.databinding.QuickCleanActivityBinding;
import com.teltevan.superclean.databinding.ActivitySearchFileBinding;
import com.teltevan.superclean.databinding.ShortVideoActivityBinding;
import com.teltevan.superclean.databinding.ShortVideoLayerActivityBinding;
import com.teltevan.superclean.databinding.SimilarPhotoActivityBinding;
import com.teltevan.superclean.databinding.ActivitySplashBinding;
import com.teltevan.superclean.databinding.ActivityVideoBinding;
import com.teltevan.superclean.databinding.WxClearActivityBinding;
import com.teltevan.superclean.databinding.WxScanActivityBinding;
import com.teltevan.superclean.databinding.ZipActivityBinding;
import com.teltevan.superclean.databinding.CreateDirDialogBinding;
import com.teltevan.superclean.databinding.OpenFileActionDialogBinding;
import com.teltevan.superclean.databinding.SortFileDialogBinding;

/**
 * The class is package-private, so only code in the android.databinding package can construct or
 * call it. Each method is a pure lookup over constants and returns null or 0 for inputs it does
 * not know instead of throwing, except the activity_main branch of getDataBinder.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 15;
  /**
   * The constructor sets no fields because every lookup works from constants and the static
   * InnerBrLookup table.
   */
  public DataBinderMapper() {
  }
  /**
   * Returns the name stored at the given index of InnerBrLookup.sKeys. With the single entry in
   * that table, id 0 yields "_all", while -1 or 1 yields null.
   */
  String convertBrIdToString(int localId) {
    // The range check comes before the array access so that a negative or too-large id returns
    // null instead of throwing ArrayIndexOutOfBoundsException. The upper bound is read from the
    // array length, so adding names to sKeys widens the accepted range without changing this
    // method.
    if (localId < 0 || localId >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[localId];
  }
  /**
   * Chooses the binding class by layout id alone and hands both the view and bindingComponent to
   * it unchanged. For example, R.layout.item_file reaches FileItemBinding.bind(view,
   * bindingComponent). The view must be the root of a layout inflated from that id, because each
   * binding class looks for the views of its own layout.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Java allows only compile-time constant ints as case labels, so every R.layout field used
    // here must be a final constant. Each case returns at once, so there is no fall-through
    // between layouts.
    switch(layoutId) {
                case R.layout.activity_all_file: {
                  return ActivityAllFileBinding.bind(view, bindingComponent);
                }
                case R.layout.activity_app_manage: {
                  return ActivityAppManageBinding.bind(view, bindingComponent);
                }
                case R.layout.activity_audio: {
                  return AudioActivityBinding.bind(view, bindingComponent);
                }
                case R.layout.activity_big_file: {
                  return ActivityBigFileBinding.bind(view, bindingComponent);
                }
                case R.layout.activity_document: {
                  return DocumentActivityBinding.bind(view, bindingComponent);
                }
                case R.layout.activity_image_action: {
                  return ImageActionActivityBinding.bind(view, bindingComponent);
                }
                case R.layout.activity_image_list: {
                  return ImageListActivityBinding.bind(view, bindingComponent);
                }
                // activity_main is the only layout id here with two binding classes, so a single
                // static bind call cannot serve it. The class has to be chosen from the view's tag
                // before it is constructed.
                case R.layout.activity_main: {
                  // activity_main has a default and a v21 variant, told apart by the root view's tag
                  final Object tag = view.getTag();
                  // A root view with no tag cannot be assigned to either variant, so this case
                  // throws instead of returning null the way unknown layout ids do.
                  if(tag == null) throw new RuntimeException("view must have a tag");
                  // These tag literals are the same strings that getLayoutId maps to
                  // R.layout.activity_main. Renaming a tag in one method without the other would
                  // send a view through getLayoutId to this branch and then fail both comparisons.
                  if("layout/activity_main_0".equals(tag)) {
                    return new MainActivityBinding(bindingComponent, view);
                  }
                  // Putting the constant string first in equals keeps the comparison from calling
                  // a method on the tag object, which may be of any type.
                  if("layout-v21/activity_main_0".equals(tag)) {
                    return new MainActivityV21Binding(bindingComponent, view);
                  }
                  // Any other tag, for example a string from a different resource folder, ends
                  // here with the received tag in the message. It is not treated as a fallback to
                  // either variant.
                  throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case R.layout.activity_photo_browser: {
                  return PhotoBrowserActivityBinding.bind(view, bindingComponent);
                }
                case R.layout.activity_qq_clear: {
                  return ActivityQqClearBinding.bind(view, bindingComponent);
                }
                case R.layout.activity_qq_scan: {
                  return ActivityQqScanBinding.bind(view, bindingComponent);
                }
                case R.layout.activity_quick_clean: {
                  return QuickCleanActivityBinding.bind(view, bindingComponent);
                }
                case R.layout.activity_search_file: {
                  return ActivitySearchFileBinding.bind(view, bindingComponent);
                }
                case R.layout.activity_short_video: {
                  return ShortVideoActivityBinding.bind(view, bindingComponent);
                }
                case R.layout.activity_short_video_layer: {
                  return ShortVideoLayerActivityBinding.bind(view, bindingComponent);
                }
                case R.layout.activity_similar_photo: {
                  return SimilarPhotoActivityBinding.bind(view, bindingComponent);
                }
                case R.layout.activity_splash: {
                  return ActivitySplashBinding.bind(view, bindingComponent);
                }
                case R.layout.activity_video: {
                  return ActivityVideoBinding.bind(view, bindingComponent);
                }
                case R.layout.activity_wx_clear: {
                  return WxClearActivityBinding.bind(view, bindingComponent);
                }
                case R.layout.activity_wx_scan: {
                  return WxScanActivityBinding.bind(view, bindingComponent);
                }
                case R.layout.activity_zip: {
                  return ZipActivityBinding.bind(view, bindingComponent);
                }
                // The three dialog layouts follow the same single-class pattern as the activity
                // layouts above, with one static bind call each.
                case R.layout.dialog_create_dir: {
                  return CreateDirDialogBinding.bind(view, bindingComponent);
                }
                case R.layout.dialog_open_file_action: {
                  return OpenFileActionDialogBinding.bind(view, bindingComponent);
                }
                case R.layout.dialog_sort_file: {
                  return SortFileDialogBinding.bind(view, bindingComponent);
                }
                case R.layout.fm_category: {
                  return FmCategoryBinding.bind(view, bindingComponent);
                }
                case R.layout.fm_dev_info: {
                  return FmDevInfoBinding.bind(view, bindingComponent);
                }
                case R.layout.fm_document: {
                  return FmDocumentBinding.bind(view, bindingComponent);
                }
                case R.layout.fm_index: {
                  return FmIndexBinding.bind(view, bindingComponent);
                }
                case R.layout.fm_pic: {
                  return FmPicBinding.bind(view, bindingComponent);
                }
                case R.layout.fm_zip: {
                  return FmZipBinding.bind(view, bindingComponent);
                }
                // Layouts that are bound on their own still need their own case here. Otherwise a
                // view of that layout falls through to the null return below.
                case R.layout.include_image_item: {
                  return IncludeImageItemBinding.bind(view, bindingComponent);
                }
                case R.layout.include_loading: {
                  return IncludeLoadingBinding.bind(view, bindingComponent);
                }
                case R.layout.include_no_data: {
                  return IncludeNoDataBinding.bind(view, bindingComponent);
                }
                // Item layouts are often bound once per row, so this switch can run many times
                // while a list is filled. Each call is still a single constant-time dispatch.
                case R.layout.item_album: {
                  return AlbumItemBinding.bind(view, bindingComponent);
                }
                case R.layout.item_app_info: {
                  return AppInfoItemBinding.bind(view, bindingComponent);
                }
                case R.layout.item_app_video: {
                  return AppVideoItemBinding.bind(view, bindingComponent);
                }
                case R.layout.item_audio: {
                  return AudioItemBinding.bind(view, bindingComponent);
                }
                case R.layout.item_big_file: {
                  return BigFileItemBinding.bind(view, bindingComponent);
                }
                case R.layout.item_clearing: {
                  return ClearingItemBinding.bind(view, bindingComponent);
                }
                case R.layout.item_dir_file: {
                  return DirFileItemBinding.bind(view, bindingComponent);
                }
                case R.layout.item_document: {
                  return DocumentItemBinding.bind(view, bindingComponent);
                }
                case R.layout.item_expandable_lv0: {
                  return ExpandableLv0ItemBinding.bind(view, bindingComponent);
                }
                case R.layout.item_expandable_lv1: {
                  return ExpandableLv1ItemBinding.bind(view, bindingComponent);
                }
                case R.layout.item_expandable_lv2: {
                  return ExpandableLv2ItemBinding.bind(view, bindingComponent);
                }
                case R.layout.item_file: {
                  return FileItemBinding.bind(view, bindingComponent);
                }
                case R.layout.item_gridview: {
                  return GridviewItemBinding.bind(view, bindingComponent);
                }
                case R.layout.item_header: {
                  return HeaderItemBinding.bind(view, bindingComponent);
                }
                case R.layout.item_image: {
                  return ImageItemBinding.bind(view, bindingComponent);
                }
                case R.layout.item_recyclerview: {
                  return RecyclerviewItemBinding.bind(view, bindingComponent);
                }
                case R.layout.item_scan_result: {
                  return ScanResultItemBinding.bind(view, bindingComponent);
                }
                case R.layout.item_scanning: {
                  return ScanningItemBinding.bind(view, bindingComponent);
                }
                case R.layout.item_similar_gridview: {
                  return SimilarGridItemBinding.bind(view, bindingComponent);
                }
                case R.layout.item_similar_image: {
                  return SimilarImageItemBinding.bind(view, bindingComponent);
                }
                case R.layout.item_video: {
                  return ItemVideoBinding.bind(view, bindingComponent);
                }
                case R.layout.tv_dir: {
                  return TvDirBinding.bind(view, bindingComponent);
                }
    }
    // A layout id with no case, including 0 from a failed getLayoutId lookup, returns null without
    // throwing. Callers must check for null before using the binding.
    return null;
  }
  /**
   * The multi-view overload has no cases and returns null for every layout id. Any layout whose
   * views come as several roots therefore gets no binding from this mapper.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }
  /**
   * Reverse lookup from a root view tag of the form "folder/layoutname_0" to the layout id. For
   * example, "layout/fm_zip_0" returns R.layout.fm_zip, and the id can then be passed to
   * getDataBinder.
   */
  int getLayoutId(String tag) {
    // A switch on a null String throws NullPointerException, so the null tag is turned into the 0
    // sentinel here before the switch.
    if (tag == null) {
      return 0;
    }
    // A String switch compares by hashCode and then equals, so the order of the cases does not
    // affect the result. Tags must match exactly, including case and the trailing index.
    switch(tag) {
        case "layout/item_image_0": {
                    return R.layout.item_image;
        }
        case "layout/fm_dev_info_0": {
                    return R.layout.fm_dev_info;
        }
        case "layout/activity_short_video_0": {
                    return R.layout.activity_short_video;
        }
        case "layout/item_file_0": {
                    return R.layout.item_file;
        }
        case "layout/activity_photo_browser_0": {
                    return R.layout.activity_photo_browser;
        }
        case "layout/activity_zip_0": {
                    return R.layout.activity_zip;
        }
        case "layout/item_document_0": {
                    return R.layout.item_document;
        }
        case "layout/tv_dir_0": {
                    return R.layout.tv_dir;
        }
        case "layout/item_header_0": {
                    return R.layout.item_header;
        }
        case "layout/item_dir_file_0": {
                    return R.layout.item_dir_file;
        }
        case "layout/item_clearing_0": {
                    return R.layout.item_clearing;
        }
        case "layout/fm_category_0": {
                    return R.layout.fm_category;
        }
        case "layout/activity_wx_clear_0": {
                    return R.layout.activity_wx_clear;
        }
        case "layout/activity_audio_0": {
                    return R.layout.activity_audio;
        }
        case "layout/activity_document_0": {
                    return R.layout.activity_document;
        }
        case "layout/item_similar_image_0": {
                    return R.layout.item_similar_image;
        }
        case "layout/item_scanning_0": {
                    return R.layout.item_scanning;
        }
        case "layout/dialog_open_file_action_0": {
                    return R.layout.dialog_open_file_action;
        }
        case "layout/item_scan_result_0": {
                    return R.layout.item_scan_result;
        }
        case "layout/activity_app_manage_0": {
                    return R.layout.activity_app_manage;
        }
        case "layout/item_album_0": {
                    return R.layout.item_album;
        }
        case "layout/item_recyclerview_0": {
                    return R.layout.item_recyclerview;
        }
        case "layout/item_audio_0": {
                    return R.layout.item_audio;
        }
        case "layout/activity_qq_clear_0": {
                    return R.layout.activity_qq_clear;
        }
        case "layout/item_similar_gridview_0": {
                    return R.layout.item_similar_gridview;
        }
        case "layout/activity_image_list_0": {
                    return R.layout.activity_image_list;
        }
        case "layout/activity_video_0": {
                    return R.layout.activity_video;
        }
        case "layout/activity_qq_scan_0": {
                    return R.layout.activity_qq_scan;
        }
        case "layout/item_app_info_0": {
                    return R.layout.item_app_info;
        }
        case "layout/fm_pic_0": {
                    return R.layout.fm_pic;
        }
        case "layout/fm_zip_0": {
                    return R.layout.fm_zip;
        }
        // This tag and "layout-v21/activity_main_0" further down both return
        // R.layout.activity_main. The id alone therefore loses the variant, which is why
        // getDataBinder inspects the tag again for this layout.
        case "layout/activity_main_0": {
                    return R.layout.activity_main;
        }
        case "layout/item_app_video_0": {
                    return R.layout.item_app_video;
        }
        case "layout/activity_short_video_layer_0": {
                    return R.layout.activity_short_video_layer;
        }
        case "layout/include_no_data_0": {
                    return R.layout.include_no_data;
        }
        case "layout/include_image_item_0": {
                    return R.layout.include_image_item;
        }
        case "layout/item_video_0": {
                    return R.layout.item_video;
        }
        case "layout/activity_all_file_0": {
                    return R.layout.activity_all_file;
        }
        case "layout/activity_similar_photo_0": {
                    return R.layout.activity_similar_photo;
        }
        case "layout/fm_document_0": {
                    return R.layout.fm_document;
        }
        case "layout/activity_quick_clean_0": {
                    return R.layout.activity_quick_clean;
        }
        case "layout/fm_index_0": {
                    return R.layout.fm_index;
        }
        case "layout/item_gridview_0": {
                    return R.layout.item_gridview;
        }
        // The folder part of the tag is the only difference from the activity_main entry above,
        // and it is what later picks MainActivityV21Binding over MainActivityBinding.
        case "layout-v21/activity_main_0": {
                    return R.layout.activity_main;
        }
        case "layout/item_big_file_0": {
                    return R.layout.item_big_file;
        }
        case "layout/item_expandable_lv0_0": {
                    return R.layout.item_expandable_lv0;
        }
        case "layout/item_expandable_lv1_0": {
                    return R.layout.item_expandable_lv1;
        }
        case "layout/item_expandable_lv2_0": {
                    return R.layout.item_expandable_lv2;
        }
        case "layout/dialog_create_dir_0": {
                    return R.layout.dialog_create_dir;
        }
        case "layout/activity_wx_scan_0": {
                    return R.layout.activity_wx_scan;
        }
        case "layout/activity_big_file_0": {
                    return R.layout.activity_big_file;
        }
        case "layout/dialog_sort_file_0": {
                    return R.layout.dialog_sort_file;
        }
        case "layout/activity_splash_0": {
                    return R.layout.activity_splash;
        }
        case "layout/activity_search_file_0": {
                    return R.layout.activity_search_file;
        }
        case "layout/include_loading_0": {
                    return R.layout.include_loading;
        }
        case "layout/activity_image_action_0": {
                    return R.layout.activity_image_action;
        }
    }
    // 0 is the "no match" value for unknown tags as well as for null. It cannot be confused with a
    // real entry because Android resource ids are never 0.
    return 0;
  }
  /**
   * Kept as a nested holder class so that the JVM builds sKeys only when convertBrIdToString first
   * touches it, not when DataBinderMapper is loaded.
   */
  private static class InnerBrLookup {
    /**
     * The array index is the id accepted by convertBrIdToString. The single entry "_all" sits at
     * index 0, so 0 is the only id that resolves. The array is not final, so code in the same
     * package could replace it and change which ids resolve.
     */
    static String[] sKeys = new String[]{
        "_all"};
  }
}
