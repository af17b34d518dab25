/*
 * Edits the user's name card. Four text fields, each paired with a clear icon, are prefilled from
 * the card passed as the "dataBean" extra, validated when the title-bar save text is tapped, and
 * submitted to the server. onCreate must set the content view before init looks up views. init
 * wires the title bar, calls initEvent to attach the watchers and clear buttons, and only then
 * calls setupView, so prefilled text already shows the clear icons. The save path runs checkNull,
 * which stops at the first failing field, then getCardSave, which posts the trimmed values and
 * closes the screen on success.
 */
package com.pelrerix.app.profile;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean2;
import com.tencent.qcloud.tuikit.timcommon.network.entities.NameCardBean;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.NameCardParams;
import com.tencent.qcloud.tuikit.timcommon.util.RegexUtils;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.timcommon.util.ThrottleUtils;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;
import com.tencent.qcloud.tuikit.tuipollplugin.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class NameCardEidtActivity extends BaseLightActivity {


    private EditText mNameEt, mCompanyEt, mOfficeEt, mPhoneEt;
    private ImageView mNameClose, mCompanyClose, mOfficeClose, mPhoneClose;
    private TitleBarLayout mTitleBarLayout;

    /**
     * Card used to prefill the form; null when the caller had none, and then the fields start
     * empty.
     */
    private NameCardBean.DataBean dataBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }
        if (getIntent() != null) {
            dataBean = (NameCardBean.DataBean) getIntent().getSerializableExtra("dataBean");
        }
        setContentView(com.tencent.qcloud.tuikit.tuicontact.R.layout.activity_name_card_edit);
        init();
    }

    private void init() {
        mTitleBarLayout = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.card_eidt_titlebar);

        mNameEt = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.name_card_edit);
        mCompanyEt = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.company_card_edit);
        mOfficeEt = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.office_card_edit);
        mPhoneEt = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.phone_card_edit);

        mNameClose = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.name_card_close);
        mCompanyClose = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.company_card_close);
        mOfficeClose = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.office_card_close);
        mPhoneClose = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.phone_card_close);
        // The title bar doubles as a save bar: the right icon is hidden and the right title text
        // becomes the save control.
        mTitleBarLayout.getLeftGroup().setVisibility(View.VISIBLE);
        mTitleBarLayout.setTitle("编辑名片", ITitleBarLayout.Position.MIDDLE);
        mTitleBarLayout.getRightGroup().setVisibility(View.VISIBLE);
        mTitleBarLayout.getRightIcon().setVisibility(View.GONE);
        mTitleBarLayout.setTitle("保存", ITitleBarLayout.Position.RIGHT);
        mTitleBarLayout.getLeftIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ThrottleUtils.setOnThrottleClickListener(mTitleBarLayout.getRightTitle(), new ThrottleUtils.OnThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                // Tapping save only validates here; the request is sent from checkNull once every
                // field passes.
                checkNull();
            }
        });
        // initEvent must run before setupView, because the watchers have to be attached when the
        // prefilled text arrives or the clear icons would stay hidden for filled fields.
        initEvent();
        setupView();
    }

    private void initEvent() {
        // The same pattern holds for all four fields: the clear icon is visible exactly when the
        // field has at least one character, and tapping it empties the field, which hides the icon
        // again through this watcher.
        mNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mNameClose.setVisibility(View.VISIBLE);
                } else {
                    mNameClose.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mNameClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNameEt.setText("");
            }
        });

        mCompanyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mCompanyClose.setVisibility(View.VISIBLE);
                } else {
                    mCompanyClose.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCompanyClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCompanyEt.setText("");
            }
        });

        mOfficeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mOfficeClose.setVisibility(View.VISIBLE);
                } else {
                    mOfficeClose.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mOfficeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOfficeEt.setText("");
            }
        });

        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mPhoneClose.setVisibility(View.VISIBLE);
                } else {
                    mPhoneClose.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPhoneClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneEt.setText("");
            }
        });
    }

    /**
     * Each setText fires that field's watcher, so every non-empty prefilled value shows its clear
     * icon at once.
     */
    private void setupView() {
        if (dataBean != null) {
            mNameEt.setText(dataBean.getCardName());
            mCompanyEt.setText(dataBean.getCompanyName());
            mOfficeEt.setText(dataBean.getPosition());
            mPhoneEt.setText(dataBean.getPhone());
        }
    }

    /**
     * Checks run in field order and return at the first problem, so only one toast appears per
     * tap. Whitespace-only input counts as empty because of trim: a name of "  " reports the
     * empty-name message even if the phone is also invalid.
     */
    private void checkNull() {
        if (StringUtils.isEmpty(mNameEt.getText().toString().trim())) {
            Toasty.showInfo( "姓名不能为空");
            return;
        }
        if (StringUtils.isEmpty(mCompanyEt.getText().toString().trim())) {
            Toasty.showInfo( "公司不能为空");
            return;
        }
        if (StringUtils.isEmpty(mOfficeEt.getText().toString().trim())) {
            Toasty.showInfo( "对外职位不能为空");
            return;
        }
        if (StringUtils.isEmpty(mPhoneEt.getText().toString().trim())) {
            Toasty.showInfo( "电话号码不能为空");
            return;
        }
        // The phone is already known to be non-empty here, so only RegexUtils.isMobileSimple on
        // the trimmed value decides.
        if (StringUtils.isNotEmpty(mPhoneEt.getText().toString().trim()) && !RegexUtils.isMobileSimple(mPhoneEt.getText().toString().trim())) {
            Toasty.showInfo( "请输入正确的电话号码");
            return;
        }
        getCardSave();

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Sends the same trimmed values that checkNull validated. The request carries no card id, so
     * it is built the same way for a new card and an edited one.
     */
    private void getCardSave() {
        NameCardParams params = new NameCardParams();
        params.setCardName(mNameEt.getText().toString().trim());
        params.setCompanyName(mCompanyEt.getText().toString().trim());
        params.setPosition(mOfficeEt.getText().toString().trim());
        params.setPhone(mPhoneEt.getText().toString().trim());
        AllRepository.getCardSave(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonBean2>() {
                    @Override
                    public void accept(CommonBean2 bean) throws Exception {
                        // On 200 the screen closes. NameCardActivity then reloads the card in its
                        // onResume and shows the saved values. Any other code keeps the form open
                        // and shows the server's message.
                        if (bean.getCode() == 200) {
                            Toasty.showSuccess("操作成功");
                            finish();
                        } else {
                            Toasty.showError(bean.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    // Network errors leave the form as typed, so the user can tap save again.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toasty.showError("服务异常，请检查后再试~");
                    }
                });
    }
}
