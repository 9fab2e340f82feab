/*
 * Top-level expandable group for the cleaning lists. Each instance has a name, a description, an
 * icon resource and a size total, and its children are DataItemLevel1 entries. Static factories
 * build the fixed group lists for three screens. Sizes reach the group only through addFileSize or
 * setAllFileSize, so a caller filling children must also add their sizes here.
 */
package com.teltevan.superclean.model;

import android.content.Context;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dreamx.woiigsupercleanmaster.R;

import java.util.ArrayList;
import java.util.List;

public class DataItem extends AbstractExpandableItem<DataItemLevel1> implements MultiItemEntity {

    public String name;
    public String details;
    public int iconRes;
    public long allFileSize;
    /**
     * Starts false; callers flip it with setComplete once scanning for this group has finished.
     */
    public boolean isComplete = false;
    /**
     * Groups start selected, unlike the header classes, whose default is false.
     */
    public boolean isSelected = true;

    /**
     * Builds three groups, for junk cache, unused install packages and fragment log files. Each
     * group is set expanded and given an icon but no details text. The list order is fixed, so
     * callers that look groups up by position depend on it.
     */
    public static List<DataItem> createQuickDataItem(Context context) {
        ArrayList<DataItem> dataItems = new ArrayList<>();
        DataItem dataItem = new DataItem();
        dataItem.setName("垃圾缓存");
        dataItem.setExpanded(true);
        dataItem.setIconRes(R.mipmap.icon_app_cache);
        dataItems.add(dataItem);

        dataItem = new DataItem();
        dataItem.setName("无用安装包");
        dataItem.setExpanded(true);
        dataItem.setIconRes(R.drawable.ic_adb_deep_blue);
        dataItems.add(dataItem);

        dataItem = new DataItem();
        dataItem.setName("碎片日志文件");
        dataItem.setExpanded(true);
        dataItem.setIconRes(R.mipmap.icon_file_cache);
        dataItems.add(dataItem);
        return dataItems;
    }

    /**
     * Builds five groups, each with a name, an advice line and an icon. Unlike the quick list,
     * none of them is set expanded here. Order: images, short videos with covers, emoticons, voice
     * messages, received files.
     */
    public static List<DataItem> createQQDataItem(Context context) {
        ArrayList<DataItem> dataItems = new ArrayList<>();
        DataItem dataItem = new DataItem();
        dataItem.setName("图片缓存");
        dataItem.setDetails("建议清理，内容为图片消息的缓存。");
        dataItem.setIconRes(R.mipmap.icon_file_image);
        dataItems.add(dataItem);

        dataItem = new DataItem();
        dataItem.setName("小视频及视频封面图");
        dataItem.setDetails("建议清理，内容为视频消息的缓存。");
        dataItem.setIconRes(R.mipmap.icon_file_video);
        dataItems.add(dataItem);

        dataItem = new DataItem();
        dataItem.setName("表情包");
        dataItem.setDetails("建议保留，表情删除后使用表情时会重新下载。");
        dataItem.setIconRes(R.mipmap.icon_file_emoticon);
        dataItems.add(dataItem);

        dataItem = new DataItem();
        dataItem.setName("语音消息文件");
        dataItem.setDetails("建议保留，被清理语音消息将无法播放。");
        dataItem.setIconRes(R.mipmap.icon_file_voice);
        dataItems.add(dataItem);

        dataItem = new DataItem();
        dataItem.setName("接收的文件");
        dataItem.setDetails("接收到的文件，请根据文件重要性自行判断。");
        dataItem.setIconRes(R.mipmap.icon_file_download);
        dataItems.add(dataItem);
        return dataItems;
    }

    /**
     * Builds five groups in a fixed order: moments media, short videos, chat images, voice
     * messages, downloaded files. Each has advice text and an icon; none is set expanded here.
     */
    public static List<DataItem> createWXDataItem(Context context) {
        ArrayList<DataItem> dataItems = new ArrayList<>();
        DataItem dataItem = new DataItem();
        dataItem.setName("朋友圈图片和视频");
        dataItem.setDetails("建议清理，内容为浏览朋友圈生成的缓存。");
        dataItem.setIconRes(R.mipmap.icon_file_circle);
        dataItems.add(dataItem);

        dataItem = new DataItem();
        dataItem.setName("小视频及视频封面图");
        dataItem.setDetails("可清理较早些的文件，被清理视频消息将无法播放。");
        dataItem.setIconRes(R.mipmap.icon_file_video);
        dataItems.add(dataItem);

        dataItem = new DataItem();
        dataItem.setName("聊天图片");
        dataItem.setDetails("可清理较早些的图片缓存，被清理图片消息将无法查看。");
        dataItem.setIconRes(R.mipmap.icon_file_image);
        dataItems.add(dataItem);

        dataItem = new DataItem();
        dataItem.setName("语音消息文件");
        dataItem.setDetails("建议保留，被清理语音消息将无法播放。");
        dataItem.setIconRes(R.mipmap.icon_file_voice);
        dataItems.add(dataItem);

        dataItem = new DataItem();
        dataItem.setName("下载文件");
        dataItem.setDetails("微信附件消息并下载到本地的文件，请根据文件重要性自行判断。");
        dataItem.setIconRes(R.mipmap.icon_file_download);
        dataItems.add(dataItem);

        return dataItems;
    }

    /**
     * Adds to the running total with plain long addition. Adding 1024 and then 512 leaves
     * allFileSize at 1536.
     */
    public void addFileSize(long fileSize) {
        this.allFileSize += fileSize;
    }

    public long getAllFileSize() {
        return allFileSize;
    }

    public String getDetails() {
        return details;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * Type 0 and level 0 mark this as the root of a three-level tree. DataItemLevel1 uses type and
     * level 1, and DataItemLevel2 uses type 2.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAllFileSize(long allFileSize) {
        this.allFileSize = allFileSize;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
