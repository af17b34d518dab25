/*
 * Reply of a single upload: code, msg, and data with the stored path, an absolute path, a size and
 * a type, all strings. fileSize must be parsed to a long before FileUtil.formatFileSize can show
 * it.
 */
package com.tencent.qcloud.tuikit.timcommon.network.entities;

public class UploadBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String path;
        private String absolutePath;
        private String fileSize;
        private String fileType;

        public String getPath() {
            return path;
        }

        public String getAbsolutePath() {
            return absolutePath;
        }

        public String getFileSize() {
            return fileSize;
        }

        public String getFileType() {
            return fileType;
        }
    }
}
