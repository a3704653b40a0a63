/*
 * Collects the baby's details in the second step: gender, name, birthday, kindergarten class and
 * city, each written into one BabyInfo as it is entered. Taps arrive through onViewClicked, which
 * switches on the view id to do one of four things: set the gender, open one of the three pickers
 * built in onCreate, go back, or submit. Every change calls refreshInputStatus, which enables the
 * next button only once all fields are filled. Submitting posts the BabyInfo as JSON. On code 1 it
 * opens the third step with the PopupInfo received from the first step.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.SinglePicker;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lihang.ShadowLayout;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean2.BabyInfo;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.bean3.PopupInfo;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ClickHelper;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.TimeUtilHJ;
import com.zalvotia.kidbook.utils.UIUtils;
import com.zalvotia.kidbook.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddBabyActivity2 extends BaseActivity {


    ImageView mIvGirlSel;
    ImageView mIvBoySel;
    EditText mTvName;
    TextView mTvBirthday;
    TextView mTvAge;
    TextView mTvClass;
    TextView mTvCity;
    ShadowLayout mBtnNext;
    TextView mTvTitle;
    TextView mTvGirl;
    TextView mTvBoy;
    TextView mTvNameTitle;
    TextView mTvBirthdayTitle;
    TextView mTvClassTitle;
    TextView mTvCityTitle;

    /**
     * Holds the values sent to the server; it is created empty in onCreate and filled in piece by
     * piece by the text listener, the gender taps and the three picker callbacks.
     */
    private BabyInfo babyInfo;

    private AddressPicker pv_address_picker;
    private DatePicker pv_birth_picker;
    private SinglePicker pv_class_picker;
    private PopupInfo popupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addbaby_2);

        ButterKnife.bind(this);

        // Created before the text listener and the pickers are set up, because each of their
        // callbacks writes into it and reads it back in refreshInputStatus.
        babyInfo = new BabyInfo();
        initValue();

        addListener();
        //出生日期选择器
        initBirthView();
        //幼儿园选择
        initClassPickView();
        //城市选择器
        initAddressPicker();
    }

    /**
     * Reads the PopupInfo passed from the first step. It is kept to hand on to the third step, and
     * its info title replaces the layout's title only when non-empty.
     */
    private void initValue() {
        popupInfo = (PopupInfo) getIntent().getSerializableExtra("PopupInfo");
        if (popupInfo != null) {
            String infoTitle = popupInfo.getInfoTitle();
            if (!TextUtils.isEmpty(infoTitle)) {
                mTvTitle.setText(infoTitle);
            }
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_baby_2_iv_girl:
                //set 性别
                mIvGirlSel.setVisibility(View.VISIBLE);
                mIvBoySel.setVisibility(View.GONE);
                // Gender is stored as a code: "2" for the girl choice here and "1" for the boy
                // choice below. Both check marks are toggled, so only the chosen one shows.
                babyInfo.setBabyGender("2");
                refreshInputStatus();
                break;
            case R.id.add_baby_2_iv_boy:
                mIvGirlSel.setVisibility(View.GONE);
                mIvBoySel.setVisibility(View.VISIBLE);
                babyInfo.setBabyGender("1");
                refreshInputStatus();
                break;
            case R.id.add_baby_2_view_birthday:
                //出生日期选择器
                pv_birth_picker.show();
                break;
            case R.id.add_baby_2_view_class:
                //幼儿园选择
                pv_class_picker.show();
                break;
            case R.id.add_baby_2_view_city:
                //城市选择器
                pv_address_picker.show();
                break;
            case R.id.add_baby_2_iv_back:
                finish();
                break;
            case R.id.add_baby_2_btn_next:

                // A fast repeated tap on next is dropped, so the baby info is not posted twice.
                if (ClickHelper.isFastDoubleClick()) {
                    return;
                }

                //跳转提交之后的页面
                //提交给后台接口
                setBabyInfoHttp();
                break;
        }
    }

    private void addListener() {
        mTvName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change copies the whole current text into babyInfo and rechecks the form,
                // so clearing the field disables the next button again.
                babyInfo.setBabyName(s.toString());
                refreshInputStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //选择出生年月日
    private void initBirthView() {
        // 取得系统时间。
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to match the 1-based months used in the
        // range below; in March the value read is 2 and becomes 3.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);

        pv_birth_picker = new DatePicker(this);
        pv_birth_picker.setCanceledOnTouchOutside(true);
        pv_birth_picker.setCancelText(getResources().getString(R.string.cancel));
        pv_birth_picker.setCancelTextColor(getResources().getColor(R.color.color_4FAEFF));
        pv_birth_picker.setCancelTextSize(16);
        pv_birth_picker.setSubmitText(getResources().getString(R.string.sure));
        pv_birth_picker.setSubmitTextColor(getResources().getColor(R.color.color_4FAEFF));
        pv_birth_picker.setSubmitTextSize(16);
        pv_birth_picker.setPressedTextColor(getResources().getColor(R.color.color_D7D7D7));
        pv_birth_picker.setHeight(UIUtils.dip2px(this, 245));
        pv_birth_picker.setTopLineVisible(false);
        pv_birth_picker.setTextColor(getResources().getColor(R.color.color_303030));
        pv_birth_picker.setTextSize(18);
        pv_birth_picker.setDividerColor(getResources().getColor(R.color.color_A6A6A6));
        pv_birth_picker.setDividerRatio(1);
        pv_birth_picker.setOffset(5);
        // Birthdays can be picked from 1900-01-01 up to today, and the wheels open on today's
        // date.
        pv_birth_picker.setRangeStart(1900, 1, 1);//起始时间 startYear–startMonth–startDay
        pv_birth_picker.setRangeEnd(year, month, day);//结束时间 endYear–endMonth–endDay
        pv_birth_picker.setResetWhileWheel(false);//联动
        pv_birth_picker.setSelectedItem(year, month, day);

        pv_birth_picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {

            @Override
            public void onDatePicked(String year, String month, String day) {
                // The birthday is stored with a midnight time suffix. For example, year "2019",
                // month "05" and day "08" give "2019-05-08 00:00:00", while the label shows
                // "2019.05.08".
                babyInfo.setBabyBirthday(year + "-" + month + "-" + day + " 00:00:00");
                refreshInputStatus();

                mTvBirthday.setText(year + "." + month + "." + day);
                // The pattern covers only the date, and SimpleDateFormat.parse reads from the
                // start of the string without having to consume all of it, so the time suffix is
                // ignored. An age below 0 from getAge is shown as 0.
                SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date = dfs.parse(babyInfo.getBabyBirthday());
                    int age = TimeUtilHJ.getAge(date);
                    if (age < 0) {
                        age = 0;
                    }
                    mTvAge.setText("宝宝" + age + "岁了");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //选择幼儿园班级
    private void initClassPickView() {

        // The kindergarten value sent is the picked position as a string, so this list's order
        // fixes the codes: "0" for the first entry through "3" for the last.
        List<String> classList = new ArrayList<>();
        classList.add("未入园");
        classList.add("小班");
        classList.add("中班");
        classList.add("大班");
        pv_class_picker = new SinglePicker<>(this, classList);
        pv_class_picker.setCanceledOnTouchOutside(true);
        pv_class_picker.setCancelText(getResources().getString(R.string.cancel));
        pv_class_picker.setCancelTextColor(getResources().getColor(R.color.color_4FAEFF));
        pv_class_picker.setCancelTextSize(16);
        pv_class_picker.setSubmitText(getResources().getString(R.string.sure));
        pv_class_picker.setSubmitTextColor(getResources().getColor(R.color.color_4FAEFF));
        pv_class_picker.setSubmitTextSize(16);
        pv_class_picker.setPressedTextColor(getResources().getColor(R.color.color_D7D7D7));
        pv_class_picker.setHeight(UIUtils.dip2px(this, 245));
        pv_class_picker.setTopLineVisible(false);
        pv_class_picker.setTextColor(getResources().getColor(R.color.color_303030));
        pv_class_picker.setTextSize(18);
        pv_class_picker.setDividerColor(getResources().getColor(R.color.color_A6A6A6));
        pv_class_picker.setDividerRatio(1);
        pv_class_picker.setOffset(5);

        pv_class_picker.setOnItemPickListener(new SinglePicker.OnItemPickListener() {
            @Override
            public void onItemPicked(int index, Object item) {
                babyInfo.setKindergarten(index + "");
                mTvClass.setText((String) item);
                refreshInputStatus();


            }
        });
    }

    private void initAddressPicker() {
        ArrayList<Province> options1Items = null;

        try {
            // Province data comes from BRCity.json in assets and is parsed by Gson into a list of
            // Province objects. If reading or parsing throws, the stack trace is printed and no
            // address picker is built.
            String JsonData = Util.getJson(this, "BRCity.json");//获取assets目录下的json文件数据

            Gson gson = new Gson();
            options1Items = gson.fromJson(JsonData, new TypeToken<List<Province>>() {
            }.getType());

            pv_address_picker = new AddressPicker(this, options1Items);
            pv_address_picker.setCanceledOnTouchOutside(true);
            pv_address_picker.setCancelText(getResources().getString(R.string.cancel));
            pv_address_picker.setCancelTextColor(getResources().getColor(R.color.color_4FAEFF));
            pv_address_picker.setCancelTextSize(16);
            pv_address_picker.setSubmitText(getResources().getString(R.string.sure));
            pv_address_picker.setSubmitTextColor(getResources().getColor(R.color.color_4FAEFF));
            pv_address_picker.setSubmitTextSize(16);
            pv_address_picker.setPressedTextColor(getResources().getColor(R.color.color_D7D7D7));
            pv_address_picker.setHeight(UIUtils.dip2px(this, 245));
            pv_address_picker.setTopLineVisible(false);
            pv_address_picker.setTextColor(getResources().getColor(R.color.color_303030));
            pv_address_picker.setTextSize(18);
            pv_address_picker.setDividerColor(getResources().getColor(R.color.color_A6A6A6));
            pv_address_picker.setDividerRatio(1);
            pv_address_picker.setOffset(5);
            // Only the province and city wheels are shown, and the county passed to the callback
            // is not used.
            pv_address_picker.setHideCounty(true);

            pv_address_picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    // The city is stored as the province name followed directly by the city name,
                    // with no separator between them.
                    mTvCity.setText(province.getAreaName() + city.getAreaName());
                    babyInfo.setCity(province.getAreaName() + city.getAreaName());
                    refreshInputStatus();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //刷新下一步的状态
    private void refreshInputStatus() {
        // The next button is enabled and selected only when name, gender, birthday, city and
        // kindergarten are all non-empty; any empty one makes it unclickable and unselected.
        if (TextUtils.isEmpty(babyInfo.getBabyName()) || TextUtils.isEmpty(babyInfo.getBabyGender()) || TextUtils.isEmpty(babyInfo.getBabyBirthday())
                || TextUtils.isEmpty(babyInfo.getBabyGender()) || TextUtils.isEmpty(babyInfo.getCity()) || TextUtils.isEmpty(babyInfo.getKindergarten())) {
            mBtnNext.setClickable(false);
            mBtnNext.setSelected(false);
        } else {
            mBtnNext.setClickable(true);
            mBtnNext.setSelected(true);
        }
    }

    private void setBabyInfoHttp() {
        // Posts the whole BabyInfo as JSON with the user token. Code 1 opens the third step with
        // the PopupInfo, and any other code shows the server's message.
        NetUtil.postToServer("http://203.0.113.10/user/member/baby/info", token, JSON.toJSONString(babyInfo), new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                if (baseBean.getCode() == 1) {
                    Intent intent = new Intent(AddBabyActivity2.this.mContext, AddBabyActivity3.class);
                    intent.putExtra("PopupInfo", popupInfo);
                    startActivity(intent);
                } else {
                    PostToast.show(baseBean.getMsg());
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (pv_birth_picker != null) {
            pv_birth_picker.dismiss();
        }
        if (pv_class_picker != null) {
            pv_class_picker.dismiss();
        }
    }
}
