/*
 * Carries the request body for GankDataService.addCollect, which posts it to yx/collect/add. Every
 * field is a String that has only a setter, so no other code here can read a value back once it is
 * set. Callers fill in the fields that apply to the item, and any field they leave alone stays
 * null.
 */
package com.tencent.qcloud.tuikit.timcommon.network.requestbody;

public class CollectParams
{

    private String fileType;
    private String type;
    private String content;
    private String timMsgId;
    private String beCollectTimUserId;
    private String fileName;
    /**
     * This is a String like every other field, so the caller has to format a size or duration as
     * text before setting it.
     */
    private String fileSize;
    private String thumbnail;
    private String timPath;
    private String speechDuration;

    public void setSpeechDuration(String speechDuration)
    {
        this.speechDuration = speechDuration;
    }

    public void setBeCollectTimUserId(String beCollectTimUserId)
    {
        this.beCollectTimUserId = beCollectTimUserId;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public void setFileSize(String fileSize)
    {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType)
    {
        this.fileType = fileType;
    }

    public void setThumbnail(String thumbnail)
    {
        this.thumbnail = thumbnail;
    }

    public void setTimMsgId(String timMsgId)
    {
        this.timMsgId = timMsgId;
    }

    public void setTimPath(String timPath)
    {
        this.timPath = timPath;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
