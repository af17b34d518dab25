/*
 * Request body for labelAdd that holds a single label name.
 */
package com.tencent.qcloud.tuikit.timcommon.network.requestbody;

public class LabelParams
{

    private String name;


    /**
     * This setter writes the field called name, not a field called label.
     */
    public void setLabel(String label)
    {
        this.name = label;
    }
}
