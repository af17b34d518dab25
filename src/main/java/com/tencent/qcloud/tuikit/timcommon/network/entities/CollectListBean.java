/*
 * Reply listing collected items: code, msg, and data.list, where each entry is a flat record of
 * strings. Only ListBean is Serializable, so a single entry can be passed whole in an Intent or
 * Bundle, but the outer classes cannot.
 */
package com.tencent.qcloud.tuikit.timcommon.network.entities;

import java.io.Serializable;
import java.util.List;

public class CollectListBean {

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

        /**
         * This is null when the reply has no data.list; an empty JSON array gives an empty list,
         * so callers must check both cases.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Every field is a String, so the whole entry serializes without any extra work.
         */
        public static class ListBean implements Serializable {

            /**
             * All values stay as the server's strings, including sizes, durations and times;
             * fileSize, for one, must be parsed to a long before FileUtil.formatFileSize can take
             * it.
             */
            private String id;
            private String type;
            private String content;
            private String createTime;
            private String fileName;
            private String fileSize;
            private String fileType;
            private String mobile;
            private String nickName;
            private String speechDuration;
            private String thumbnail;
            private String timMsgId;
            private String timPath;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getFileName() {
                return fileName;
            }

            public String getFileSize() {
                return fileSize;
            }

            public String getFileType() {
                return fileType;
            }

            public String getMobile() {
                return mobile;
            }

            public String getNickName() {
                return nickName;
            }

            public String getSpeechDuration() {
                return speechDuration;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public String getTimMsgId() {
                return timMsgId;
            }

            public String getTimPath() {
                return timPath;
            }
        }
    }
}
