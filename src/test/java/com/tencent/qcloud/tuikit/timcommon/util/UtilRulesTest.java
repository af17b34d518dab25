package com.tencent.qcloud.tuikit.timcommon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.qcloud.tuikit.timcommon.util.citypicker.JsonBean;
import com.tencent.qcloud.tuikit.timcommon.util.citypicker.LevelsListDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void formatRules() {
        assertTrue(RegexUtils.isMobileSimple("13812345678"));
        assertFalse(RegexUtils.isMobileSimple("23812345678"));
        assertFalse(RegexUtils.isMobileSimple("1381234567"));
        assertTrue(RegexUtils.isPass("abc123"));
        assertFalse(RegexUtils.isPass("abcdef"));
        assertFalse(RegexUtils.isPass("123456"));
        assertFalse(RegexUtils.isPass("ab12"));
        assertTrue(RegexUtils.isYxNo("yx_2024"));
        assertFalse(RegexUtils.isYxNo("2024yx"));
        assertFalse(RegexUtils.isYxNo("yx 2024"));
        assertTrue(RegexUtils.isZh("u1,群"));
        assertFalse(RegexUtils.isZh("u1,personal"));
    }

    @Test
    public void cityAssetParsesIntoPickerLists() throws Exception {
        LevelsListDate data = new LevelsListDate(RuntimeEnvironment.getApplication());
        ArrayList<JsonBean> provinces = data.initJsonData("citys_data.json");
        assertEquals(3, provinces.size());
        assertEquals("440304", provinces.get(2).getChildren().get(1).getChildren().get(1).getCode());
        assertEquals("福田区", data.initJsonData2("citys_data.json").get(2).get(1).get(1));
        assertEquals("深圳市", data.initJsonData1("citys_data.json").get(2).get(1));
    }
}
