/*
 * Builds a three-level province, city and district picker from a bundled JSON file and reports the
 * user's choice as comma-joined names and codes. The constructor starts a background thread that
 * parses citys_data.json into three parallel lists. A Handler on the constructing thread's looper
 * then creates the picker. Until that happens, or for good if parsing throws, showOption shows an
 * error toast instead of the picker. On selection, the chosen positions index into the nested
 * children of jsonBeans, and the names and codes found there go to the OnResultListener.
 */
package com.tencent.qcloud.tuikit.timcommon.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.bigkoo.pickerview.builder.MyOptionsPickerBuilder;
import com.bigkoo.pickerview.listener.MyOnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.tencent.qcloud.tuikit.timcommon.util.citypicker.JsonBean;
import com.tencent.qcloud.tuikit.timcommon.util.citypicker.LevelsListDate;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;

import java.util.ArrayList;

public class CityChooseUtil {

    private Context mContext;

    private OptionsPickerView pvOptions = null;

    private LevelsListDate levelsListDate;

    private ArrayList<JsonBean> jsonBeans;//省级数据
    private ArrayList<ArrayList<String>> cityList;//市级数据
    private ArrayList<ArrayList<ArrayList<String>>> districtList;//区县数据

    private String aName = "";
    private OnResultListener mOnResultListener;

    public CityChooseUtil(Context context, OnResultListener onResultListener) {
        this.mContext = context;
        this.mOnResultListener = onResultListener;
        init();
    }


    /**
     * The lists are filled on this worker thread and read by the handler only after its message,
     * so the message send has to stay the last step in the try.
     */
    private void init() {
        //在子线程中解析json数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    levelsListDate = new LevelsListDate(mContext);
                    jsonBeans = levelsListDate.initJsonData("citys_data.json");
                    cityList = levelsListDate.initJsonData1("citys_data.json");
                    districtList = levelsListDate.initJsonData2("citys_data.json");
                    // Sent only after all three lists are filled. An exception skips it, which
                    // leaves pvOptions null for the life of this object.
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //选中的省市区编码和名称
    private String pCode;
    private String pName;
    private String cCode;
    private String cName;
    private String aCode;

    private void showHyPickerView() {
        pvOptions = new MyOptionsPickerBuilder(mContext, new MyOnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                try {
                    // Names and codes come from the children of jsonBeans, not from cityList or
                    // districtList, so the two structures must line up position for position.
                    // Example: positions 2, 0, 3 read province 2, its first city, and that city's
                    // fourth district.
                    pCode = jsonBeans.get(options1).getCode();
                    pName = jsonBeans.get(options1).getName();
                    cCode = jsonBeans.get(options1).getChildren().get(options2).getCode();
                    cName = jsonBeans.get(options1).getChildren().get(options2).getName();
                    aCode = jsonBeans.get(options1).getChildren().get(options2).getChildren().get(options3).getCode();
                    aName = jsonBeans.get(options1).getChildren().get(options2).getChildren().get(options3).getName();

                    // Both strings list province, city and district in that order, for example
                    // names "A,B,C" with codes "1,2,3". An index failure is logged, and the
                    // listener is not called.
                    mOnResultListener.onResult(pName + "," + cName + "," + aName, pCode + "," + cCode + "," + aCode);
                } catch (Exception e) {
                    Log.e("Fly",e.toString());
                }
            }
        }).build();
        pvOptions.setPicker(jsonBeans, cityList, districtList);//三级选择器
    }

    //数据解析完成后创建选择器
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                showHyPickerView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    //监听返回参数
    public interface OnResultListener {
        void onResult(String address, String code);
    }

    //显示地址
    public void showOption() {
        if (pvOptions != null) {
            pvOptions.show();
        } else {
            Toasty.showError("地区数据加载失败");
        }
    }
}
