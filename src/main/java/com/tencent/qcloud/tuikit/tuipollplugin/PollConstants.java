/*
 * Shared constants for the poll plugin: a version string logged after login, size and count
 * limits, a preferences file name with its keys, map keys for option data, and the business ID
 * that poll messages are registered under.
 */
package com.tencent.qcloud.tuikit.tuipollplugin;

public class PollConstants {
    public static String VERSION = "7.9.5666";
    /**
     * The first three factors multiply as int to 33,554,432, which fits, and the final 1024L makes
     * the product a long of 34,359,738,368 bytes (32 GiB).
     */
    public static final long MAX_CACHE_SIZE = 32 * 1024 * 1024 * 1024L;
    public static final long MAX_BUFFER_SIZE = 8 * 1024;
    public static final int MAX_OPTION_COUNT = 5;
    public static final int INVALID_VALUE = -2;

    public static final String PREFS_NAME = "plugin_sp";
    public static final String KEY_GROUP_POLL_CREATE_COUNT = "group_poll_create_count";
    public static final String KEY_GROUP_POLL_SUBMIT_COUNT = "group_poll_submit_count";

    public static final String KEY_OPTION_CONTENT = "option_content";
    public static final String KEY_OPTION_VOTE_PERCENT = "option_vote_percent";
    public static final String KEY_VOTE_MEMBER_INFO_LIST = "vote_member_info_list";
    public static final String BUSINESS_ID_GROUP_POLL = "group_poll";
}
