/*
 * Gson target for one province of the city asset: a code, a name and its cities, each city holding
 * its districts. The fields have no setters and are filled by reflection when LevelsListDate
 * parses the file. Only the province is a picker item itself.
 */
package com.tencent.qcloud.tuikit.timcommon.util.citypicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/** A province of citys_data.json with its cities and their districts. */
public class JsonBean implements IPickerViewData {
    private String code;
    private String name;
    private List<CityBean> children;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getChildren() {
        return children;
    }

    // the text the picker shows for this province
    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * Cities and areas are only read for their names, which LevelsListDate turns into plain string
     * lists for the picker.
     */
    public static class CityBean {
        private String code;
        private String name;
        private List<AreaBean> children;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public List<AreaBean> getChildren() {
            return children;
        }
    }

    public static class AreaBean {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
