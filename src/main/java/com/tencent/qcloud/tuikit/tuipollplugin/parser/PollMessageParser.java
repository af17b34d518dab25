/*
 * Turns a custom IM message into a PollBean by reading its payload as JSON. Top-level fields give
 * the business ID and title. A nested content string gives the original message reference and the
 * options, and a nested config string gives the public, anonymous and multi-vote flags. The
 * message's own group ID is copied in, and polls with many options are marked so that only some
 * are shown.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.parser;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuipollplugin.bean.PollBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollMessageParser {
    private static final String TAG = "PollMessageParser";

    /**
     * Returns null when the custom payload is missing or empty, or when its payload, content or
     * config is not valid JSON.
     */
    public static PollBean parsePoll(V2TIMMessage message) {
        V2TIMCustomElem customElem = message.getCustomElem();
        if (customElem == null || customElem.getData() == null || customElem.getData().length == 0) {
            PollLog.e(TAG, "getPollBasicInfo fail, customElem or data is empty");
            return null;
        }
        PollBean pollBean = new PollBean();
        // Decodes the bytes with the platform default charset.
        String data = new String(customElem.getData());
        try {
            JSONObject jsonObject = new JSONObject(data);
            pollBean.setBusinessID(jsonObject.optString("businessID"));
            pollBean.setGroupID(message.getGroupID());
            pollBean.setTitle(jsonObject.optString("title"));
            // content holds JSON as a string, so it is parsed a second time; if the key is
            // missing, optString gives an empty string, which throws and makes the method return
            // null.
            JSONObject contentObject = new JSONObject(jsonObject.optString("content"));
            // Without an original_msg_id, the poll refers to this message itself and takes its ID
            // and sequence.
            if (TextUtils.isEmpty(contentObject.optString("original_msg_id"))) {
                pollBean.setOriginalMessageID(message.getMsgID());
                pollBean.setOriginalMessageSequence(message.getSeq());
            } else {
                pollBean.setOriginalMessageID(contentObject.optString("original_msg_id"));
                pollBean.setOriginalMessageSequence(contentObject.optLong("original_msg_seq"));
            }

            List<PollBean.PollOptionItem> optionItemList = new ArrayList<>();
            JSONArray optionListArray = contentObject.optJSONArray("option_list");
            if (optionListArray != null) {
                for (int i = 0; i < optionListArray.length(); i++) {
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    JSONObject optionObject = optionListArray.optJSONObject(i);
                    if (optionObject == null) {
                        continue;
                    }
                    PollBean.PollOptionItem pollOptionItem = new PollBean.PollOptionItem();
                    pollOptionItem.setOptionIndex(optionObject.optInt("index"));
                    pollOptionItem.setContent(optionObject.optString("option"));
                    optionItemList.add(pollOptionItem);
                }
                // Options are reordered by PollOptionItem's natural ordering, not kept in array
                // order.
                Collections.sort(optionItemList);
                pollBean.setPollOptionItemList(optionItemList);
            }

            JSONObject configObject = new JSONObject(jsonObject.optString("config"));
            pollBean.setEnablePublic(configObject.optBoolean("public"));
            pollBean.setEnableAnonymous(configObject.optBoolean("anonymous"));
            pollBean.setEnableMultiVote(configObject.optBoolean("allow_multi_vote"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        // For example, four options set the flag to show only some; three or fewer leave it
        // unchanged.
        if (pollBean.getPollOptionItemList().size() > 3) {
            pollBean.setShowSomeOptions(true);
        }
        return pollBean;
    }
}
