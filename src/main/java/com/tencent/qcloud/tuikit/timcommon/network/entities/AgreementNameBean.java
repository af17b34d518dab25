package com.tencent.qcloud.tuikit.timcommon.network.entities;

/** No caller reads more than the envelope. */
public class AgreementNameBean extends CommonBean2 {
}
