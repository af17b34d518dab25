/*
 * Holds the request body that complainUserSave and complainGroupSave in GankDataService post to
 * yx/complain/user/save and yx/complain/group/save. One class holds fields for both a user target
 * and a group target, and the caller sets the ones that match the call it makes. Attached files go
 * in a list of nested ComplainFilesBean objects, and each of those holds four string fields.
 */
package com.tencent.qcloud.tuikit.timcommon.network.requestbody;

import java.util.List;

public class ComPlainParams
{

    /**
     * beComplainGroupId :
     * groupName :
     * beComplainUserId :
     * complainTypeId :
     * content :
     * id :
     * complainFiles : [{"fileType":"","thumbnail":"","fileSize":"","timPath":""}]
     */

    private String beComplainGroupId;
    private String groupName;
    private String beComplainUserId;
    private String complainTypeId;
    private String content;
    private String id;
    /**
     * setComplainFiles keeps the caller's list reference without copying it, so adding to or
     * clearing that list later changes what this object holds.
     */
    private List<ComplainFilesBean> complainFiles;


    public void setBeComplainGroupId(String beComplainGroupId)
    {
        this.beComplainGroupId = beComplainGroupId;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    /**
     * This is the only getter in the class; every other field can be written from outside but not
     * read back.
     */
    public String getBeComplainUserId()
    {
        return beComplainUserId;
    }

    public void setBeComplainUserId(String beComplainUserId)
    {
        this.beComplainUserId = beComplainUserId;
    }

    public void setComplainTypeId(String complainTypeId)
    {
        this.complainTypeId = complainTypeId;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setComplainFiles(List<ComplainFilesBean> complainFiles)
    {
        this.complainFiles = complainFiles;
    }

    /**
     * The class is static and nested, so it can be created without an outer ComPlainParams
     * instance. Like the outer class, it exposes only setters.
     */
    public static class ComplainFilesBean
    {
        /**
         * fileType :
         * thumbnail :
         * fileSize :
         * timPath :
         */

        private String fileType;
        private String thumbnail;
        private String fileSize;
        private String timPath;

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

        public void setTimPath(String timPath)
        {
            this.timPath = timPath;
        }
    }
}
