/*
 * Fetches a list of results from the server and shows it either as scores or as study durations,
 * for the time range whose name newInstance stored in the arguments. onCreateView first picks
 * which panel is visible and sets up the line or bar chart. It then builds one shared info dialog
 * and only then requests the data. The response callback stores the list in mTeachingResultBeans
 * and fills the views. That list is shared state: the chart selection listeners and x-axis
 * formatters index into it by entry x, so every chart entry is created with x equal to its list
 * position. In the total range only the first item is shown; otherwise the whole list is charted
 * and the last item's details are shown until another point is tapped.
 */
package com.zalvotia.kidbook.activity2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.GradeTestFragment.StudySwitch;
import com.zalvotia.kidbook.activity2.GradeTestFragment.StudyTime;
import com.zalvotia.kidbook.bean.TeachingResultBean;
import com.zalvotia.kidbook.bean.TeachingResultDataBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.EnglishTeachingHttpRequestor;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.widget.BarChartInViewPager;
import com.zalvotia.kidbook.view.widget.LineChartInViewPager;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One onClick serves the five info items, the score text and the dialog's confirm button, told
 * apart by view id.
 */
public class GradeChartFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument keys; each holds the getName() string of a GradeTestFragment enum constant,
     * compared by equals wherever a mode is checked.
     */
    private static final String STUDY_SWITCH = "STUDY_SWITCH";
    public static final  String STUDY_TIME   = "STUDY_TIME";

    private String                   mStudySwitch;
    private String                   mStudyTime;
    private String                   userToken;
    /**
     * Pattern "#" gives a whole number; the ceiling mode is applied in onCreate, so 61 s / 60 =
     * 1.0167 formats as "2". Until then it rounds half-even.
     */
    private DecimalFormat            dfUP         = new DecimalFormat("#");   //向上取整

    private LineChartInViewPager     line_chart;
    private FrameLayout              lf_bar_chart;
    private TextView                 tv_bar_unit;
    private BarChartInViewPager      bar_chart;
    private FrameLayout              fl_total_score;
    private TextView                 tv_total_score;
    private RelativeLayout           rl_total_time;
    private TextView                 tv_total_time;
    private FrameLayout              fl_no_data;
    private RelativeLayout           rl_score;
    private TextView                 tv_total_grade;
    private TextView                 tv_score;
    private TextView                 tv_unit;

    private FrameLayout              fl_stress;
    private TextView                 tv_stress;
    private FrameLayout              fl_phone;
    private TextView                 tv_phone;
    private FrameLayout              fl_fluency;
    private TextView                 tv_fluency;
    private FrameLayout              fl_book;
    private TextView                 tv_book;
    private FrameLayout              fl_word;
    private TextView                 tv_word;

    private XAxis                    line_xAxis;                //折线图x轴数据对象
    private YAxis                    line_leftYAxis;           //左侧Y轴数据
    private YAxis                    line_rightYAxis;        //右侧Y轴数据
    private Legend                   line_legend;              //图例
    private Description              line_description;    //描述
    private LineData                 line_data;               //折线图数据class
    private LineDataSet              line_lineDataSet;     //折线图数据配置class
    /**
     * Whole-number formatter with the default half-even rounding, used for line values and minute
     * bar labels: 7.5 gives "8", 6.5 gives "6".
     */
    private DecimalFormat            df           = new DecimalFormat("#");
    /**
     * Locale.US fixes '.' as the separator, which setBarChartData needs because it parses this
     * formatter's output back with Float.parseFloat.
     */
    private DecimalFormat            df0          = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));

    private XAxis                    bar_xAxis;                //柱状图x轴数据对象
    private YAxis                    bar_leftYAxis;           //左侧Y轴数据
    private YAxis                    bar_rightYAxis;        //右侧Y轴数据
    private Legend                   bar_legend;              //图例
    private Description              bar_description;    //描述
    private BarData                  bar_data;               //柱状图数据class
    private BarDataSet               bar_lineDataSet;     //柱状图数据配置class
    /**
     * Pads to two digits for day and hour counts, e.g. 5 becomes "05".
     */
    private DecimalFormat            df00         = new DecimalFormat("00");//例如00时
    /**
     * Same two-digit padding, but onCreate switches it to ceiling, so 1.2 minutes shows as "02".
     */
    private DecimalFormat            df00UP       = new DecimalFormat("00");//向上取整，两位数字

    private List<TeachingResultBean> mTeachingResultBeans;

    /**
     * Stores only the enum names, so both values survive fragment recreation through the argument
     * bundle.
     */
    public static GradeChartFragment newInstance(GradeTestFragment.StudySwitch studySwitch, GradeTestFragment.StudyTime time) {
        GradeChartFragment fragment = new GradeChartFragment();
        Bundle             args     = new Bundle();
        args.putString(STUDY_SWITCH, studySwitch.getName());
        args.putString(STUDY_TIME, time.getName());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mStudySwitch = getArguments().getString(STUDY_SWITCH);
            mStudyTime = getArguments().getString(STUDY_TIME);
            // The token is read only when arguments exist and is sent with the data request in
            // getData.
            userToken = MainApp.getInfo4Account(getContext(), "token");

            // The ceiling modes must be set before s2M or s2DHAndM run; they run only from the
            // response callback, which comes after onCreate.
            dfUP.setRoundingMode(RoundingMode.CEILING);
            df00UP.setRoundingMode(RoundingMode.CEILING);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_grade_chart, container, false);
        if (getArguments() != null) {
            mStudyTime = getArguments().getString(STUDY_TIME);
        }

        // Order matters: initView must create the views and chart settings before getData, whose
        // callback writes into them. initDialog must run before any click can reach dialogShow.
        initView(mView);
        initDialog();
        getData();

        return mView;
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        //折线图
        line_chart = view.findViewById(R.id.line_chart);
        //柱状图
        lf_bar_chart = view.findViewById(R.id.lf_bar_chart);
        tv_bar_unit = view.findViewById(R.id.tv_bar_unit);
        bar_chart = view.findViewById(R.id.bar_chart);
        //综合成绩
        fl_total_score = view.findViewById(R.id.fl_total_score);
        tv_total_score = view.findViewById(R.id.tv_total_score);
        //学习时长
        rl_total_time = view.findViewById(R.id.rl_total_time);
        tv_total_time = view.findViewById(R.id.tv_total_time);

        //无数据
        fl_no_data = view.findViewById(R.id.fl_no_data);

        rl_score = view.findViewById(R.id.rl_score);
        tv_total_grade = view.findViewById(R.id.tv_total_grade);
        tv_score = view.findViewById(R.id.tv_score);
        tv_unit = view.findViewById(R.id.tv_unit);

        fl_stress = view.findViewById(R.id.fl_stress);
        tv_stress = view.findViewById(R.id.tv_stress);
        fl_phone = view.findViewById(R.id.fl_phone);
        tv_phone = view.findViewById(R.id.tv_phone);
        fl_fluency = view.findViewById(R.id.fl_fluency);
        tv_fluency = view.findViewById(R.id.tv_fluency);
        fl_book = view.findViewById(R.id.fl_book);
        tv_book = view.findViewById(R.id.tv_book);
        fl_word = view.findViewById(R.id.fl_word);
        tv_word = view.findViewById(R.id.tv_word);

        line_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Entry x is the list index given in setLineChartData, so the cast picks the
                // tapped item. The list is already set, because chart data exists only after the
                // response.
                setTotalScoreData(mTeachingResultBeans.get((int) e.getX()));
            }

            @Override
            public void onNothingSelected() {

            }
        });

        bar_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Same index mapping as the line chart; bar entries are also built with x equal to
                // list position.
                setTotalTimeData(mTeachingResultBeans.get((int) e.getX()));
            }

            @Override
            public void onNothingSelected() {

            }
        });

        tv_score.setOnClickListener(this);
        fl_stress.setOnClickListener(this);
        fl_phone.setOnClickListener(this);
        fl_fluency.setOnClickListener(this);
        fl_book.setOnClickListener(this);
        fl_word.setOnClickListener(this);

        // Four layouts are possible: total grade shows the score frame, total time shows the time
        // block, and other ranges show the line chart for grades or the bar chart for time.
        if (StudyTime.STUDY_TOTAL.getName().equals(mStudyTime)) {
            if (StudySwitch.STUDY_GRADE.getName().equals(mStudySwitch)) {
                fl_total_score.setVisibility(View.VISIBLE);
            } else {
                rl_total_time.setVisibility(View.VISIBLE);
            }
        } else {
            if (StudySwitch.STUDY_GRADE.getName().equals(mStudySwitch)) {
                initLineChart();
            } else {
                initBarChart();
            }
        }

        // The total-grade label and unit text are visible only in the time mode.
        if (StudySwitch.STUDY_GRADE.getName().equals(mStudySwitch)) {
            tv_total_grade.setVisibility(View.GONE);
            tv_unit.setVisibility(View.GONE);
        } else {
            tv_total_grade.setVisibility(View.VISIBLE);
            tv_unit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化LineChart
     */
    private void initLineChart() {
        line_chart.setVisibility(View.VISIBLE);
        line_xAxis = line_chart.getXAxis();
        line_leftYAxis = line_chart.getAxisLeft();
        line_rightYAxis = line_chart.getAxisRight();
        line_legend = line_chart.getLegend();
        line_description = line_chart.getDescription();

        line_chart.setExtraTopOffset(30);
        line_xAxis.setGranularity(1f); // 设置x轴线之间的最小间隔
        line_xAxis.setLabelCount(5);//图表中x轴的坐标个数
        line_xAxis.setYOffset(9);

        //设置右侧Y轴隐藏
        line_rightYAxis.setEnabled(false);
        // The axis is hidden but still sets the value range, so a minimum of 0 makes the drawing
        // start at zero instead of near the smallest score.
        line_rightYAxis.setAxisMinimum(0);
        //设置左侧Y轴隐藏
        line_leftYAxis.setEnabled(false);
        line_leftYAxis.setAxisMinimum(0);

        // A transparent axis line leaves only the grey vertical grid lines and labels visible on
        // the x axis.
        line_xAxis.setAxisLineColor(getResources().getColor(R.color.color_trans));
        line_xAxis.setGridColor(getResources().getColor(R.color.color_DDE5EB));
        line_xAxis.setTextColor(getResources().getColor(R.color.color_999999));
        line_xAxis.setGridLineWidth(1f);
        //隐藏图例
        line_legend.setEnabled(false);
        //隐藏描述信息
        line_description.setEnabled(false);

        // With both scale directions off, pinch and double-tap zoom are ignored; horizontal
        // dragging remains the way to reach older points.
        line_chart.setScaleYEnabled(false);
        //设置无法缩放图像
        line_chart.setScaleXEnabled(false);
    }

    /**
     * 初始化BarChart
     */
    private void initBarChart() {
        lf_bar_chart.setVisibility(View.VISIBLE);
        bar_xAxis = bar_chart.getXAxis();
        bar_leftYAxis = bar_chart.getAxisLeft();
        bar_rightYAxis = bar_chart.getAxisRight();
        bar_legend = bar_chart.getLegend();
        bar_description = bar_chart.getDescription();

        bar_xAxis.setGranularity(1f); // 设置x轴线之间的最小间隔
        bar_xAxis.setLabelCount(5);//图表中x轴的坐标个数

        //设置右侧Y轴隐藏
        bar_rightYAxis.setEnabled(false);
        // As with the line chart, the hidden axis still anchors bars at zero height.
        bar_rightYAxis.setAxisMinimum(0);
        //设置左侧Y轴隐藏
        bar_leftYAxis.setEnabled(false);
        bar_leftYAxis.setAxisMinimum(0);

        bar_xAxis.setAxisLineColor(getResources().getColor(R.color.color_trans));
        bar_xAxis.setGridColor(getResources().getColor(R.color.color_DDE5EB));
        bar_xAxis.setTextColor(getResources().getColor(R.color.color_999999));
        bar_xAxis.setGridLineWidth(1f);
        //隐藏图例
        bar_legend.setEnabled(false);
        //隐藏描述信息
        bar_description.setEnabled(false);


        bar_chart.setScaleYEnabled(false);
        //设置无法缩放图像
        bar_chart.setScaleXEnabled(false);

        //设置单位
        if (StudyTime.STUDY_DAY.getName().equals(mStudyTime)) {
            tv_bar_unit.setText("学习时长（分钟）");
        } else {
            tv_bar_unit.setText("学习时长（小时）");
        }
    }


    /**
     * 设置Dialog
     */
    private TextView dialog_tv_title;
    private TextView dialog_tv_content;
    private TextView dialog_btn_know;

    private Dialog   dialog;

    /**
     * One dialog is built once and reused; dialogShow only swaps its title and content before
     * showing it.
     */
    private void initDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_grade_test, null);

        dialog_tv_title = mView.findViewById(R.id.dialog_tv_title);
        dialog_tv_content = mView.findViewById(R.id.dialog_tv_content);

        dialog_btn_know = mView.findViewById(R.id.dialog_btn_know);
        dialog_btn_know.setOnClickListener(this);

        dialog = new Dialog(getContext());
        dialog.setContentView(mView);
        // A transparent window background lets the inflated layout's own background and shape show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_score:
                // The score text opens an explanation only in the grade mode; in the time mode the
                // click is ignored.
                if (StudySwitch.STUDY_GRADE.getName().equals(mStudySwitch)) {
                    dialogShow(R.string.grade_test_score_title, R.string.grade_test_score_content);
                }
                break;
            case R.id.fl_stress:
                dialogShow(R.string.grade_test_stress_title, R.string.grade_test_stress_content);
                break;
            case R.id.fl_phone:
                dialogShow(R.string.grade_test_phone_title, R.string.grade_test_phone_content);
                break;
            case R.id.fl_fluency:
                dialogShow(R.string.grade_test_fluency_title, R.string.grade_test_fluency_content);
                break;
            case R.id.fl_book:
                dialogShow(R.string.grade_test_book_title, R.string.grade_test_book_content);
                break;
            case R.id.fl_word:
                dialogShow(R.string.grade_test_word_title, R.string.grade_test_word_content);
                break;
            case R.id.dialog_btn_know:
                // The confirm button closes the shared dialog so the next info item can reuse it.
                dialog.dismiss();
                break;
        }
    }

    private void dialogShow(int title, int content) {
        dialog_tv_title.setText(title);
        dialog_tv_content.setText(content);
        dialog.show();
    }


    /**
     * 获取数据
     */
    private void getData() {
        EnglishTeachingHttpRequestor requestor = new EnglishTeachingHttpRequestor();
        requestor.teachingResult(userToken, mStudySwitch, mStudyTime, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int what, BaseHttpRequestor.Response response) {
                // The fragment may have left its activity before the response came back.
                if (getContext() == null) return;
                if (response != null && response.isSuccess()) {
                    // fastjson maps the response payload, taken as a string, onto the bean; its
                    // list becomes the shared data that the listeners and formatters read.
                    TeachingResultDataBean teachingResultDataBean = JSON.parseObject(response.getData().toString(), TeachingResultDataBean.class);
                    mTeachingResultBeans = teachingResultDataBean.getList();
                    //数据为空时
                    if (mTeachingResultBeans == null || mTeachingResultBeans.size() == 0) {
                        fl_no_data.setVisibility(View.VISIBLE);
                    } else {
                        //总计时只显示第一条数据
                        if (StudyTime.STUDY_TOTAL.getName().equals(mStudyTime)) {
                            // A null first item ends the callback without filling any view or
                            // showing the no-data frame.
                            if (mTeachingResultBeans.get(0) == null) {
                                return;
                            }
                            if (StudySwitch.STUDY_GRADE.getName().equals(mStudySwitch)) {
                                setTotalScoreData(mTeachingResultBeans.get(0));
                            } else {
                                setTotalTimeData(mTeachingResultBeans.get(0));
                            }
                        } else {
                            if (StudySwitch.STUDY_GRADE.getName().equals(mStudySwitch)) {
                                setLineChartData(mTeachingResultBeans);
                                // The last item is shown by default, matching the chart view that
                                // setLineChartData scrolls to the end.
                                setTotalScoreData(mTeachingResultBeans.get(mTeachingResultBeans.size() - 1));
                            } else {
                                setBarChartData(mTeachingResultBeans);
                                setTotalTimeData(mTeachingResultBeans.get(mTeachingResultBeans.size() - 1));
                            }
                        }
                    }
                } else {
                    // A failed request shows the server message, or a generic network error text
                    // when there is no response or no message.
                    String message = response == null ? null : response.getMessage();
                    if (message == null) {
                        message = getResources().getString(R.string.network_error);
                    }
                    PostToast.show(message);
                }
            }
        });
    }

    /**
     * Builds one point per item with x = index and y = score, so the axis formatter and tap
     * listener can map x back to the list.
     */
    private void setLineChartData(List<TeachingResultBean> mList) {
        List<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < mList.size(); i++) {
            entries.add(new Entry(i, mList.get(i).getScore()));
        }
        line_lineDataSet = new LineDataSet(entries, "学习成绩");

        //设置数据
        initLineDataSet();

        line_data = new LineData(line_lineDataSet);

        line_chart.setData(line_data);
        // Padding the x range from -2 to count+1 keeps the first and last points away from the
        // edges. Labels there are empty because the formatter only names indices 0 to size-1.
        line_xAxis.setAxisMinimum(-2);
        line_xAxis.setAxisMaximum(line_data.getEntryCount() + 1);
        //设置可显示最多点
        line_chart.setVisibleXRangeMaximum(4);
        //显示最后的数据
        line_chart.moveViewToX(line_data.getEntryCount() - 3);

        // The marker is attached after the data and is drawn centred on the highlighted point.
        MyMarkerView mv = new MyMarkerView(getContext());
        line_chart.setMarker(mv);
    }

    private void setBarChartData(List<TeachingResultBean> mList) {
        List<BarEntry> entries = new ArrayList<BarEntry>();
        //时间显示为小时时，数据需要进行格式化
        float floatData = 0;
        // In the day range seconds become whole minutes rounded up (90 s gives 2). Otherwise they
        // become hours rounded to one decimal: 4000 s is 1.111 h, shown as 1.1. That way the bar
        // height equals the printed label.
        for (int i = 0; i < mList.size(); i++) {
            if (StudyTime.STUDY_DAY.getName().equals(mStudyTime)) {
                floatData = s2M(mList.get(i).getScore());
            } else {
                floatData = Float.parseFloat(df0.format(s2H(mList.get(i).getScore())));
            }
            entries.add(new BarEntry(i, floatData));
        }
        bar_lineDataSet = new BarDataSet(entries, "学习时长");

        //设置数据
        initBarDataSet();

        bar_data = new BarData(bar_lineDataSet);
        // A width of 0.5 x units leaves half of each slot empty between neighbouring bars.
        bar_data.setBarWidth(0.5f);

        bar_chart.setData(bar_data);
        bar_xAxis.setAxisMinimum(-2);
        // Same padded range and scroll-to-end steps as the line chart: at most 4 units visible,
        // ending at the newest bars.
        bar_xAxis.setAxisMaximum(bar_data.getEntryCount() + 1);
        //设置可显示最多点
        bar_chart.setVisibleXRangeMaximum(4);
        //显示最后的数据
        bar_chart.moveViewToX(bar_data.getEntryCount() - 3);
    }


    private void initLineDataSet() {
        line_lineDataSet.setColor(getResources().getColor(R.color.color_FF8A2C));//线颜色
        line_lineDataSet.setCircleColor(getResources().getColor(R.color.color_99ED8735));//圆点颜色
        line_lineDataSet.setLineWidth(2f);//宽度
        line_lineDataSet.setCircleRadius(6f);//半径
        line_lineDataSet.setDrawCircleHole(true);//空心图点
        line_lineDataSet.setCircleHoleRadius(4f);
        line_lineDataSet.setCircleColorHole(getResources().getColor(R.color.color_FF8A2C));//空心部分颜色
        line_lineDataSet.setValueTextSize(10f);//点的字体大小
        line_lineDataSet.setValueTextColor(getResources().getColor(R.color.color_2F2F2F));//颜色
        line_lineDataSet.setDrawFilled(true);//允许填充颜色
        line_lineDataSet.setFillDrawable(getResources().getDrawable(R.drawable.fade_orange));
        line_lineDataSet.setFormLineWidth(1f);
        line_lineDataSet.setFormSize(15f);

        // Granularity 1 keeps labels on whole values. Positions inside the list show that item's
        // time text, and the padding positions on both sides show nothing.
        line_xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value >= 0 && value < mTeachingResultBeans.size()) {
                    return mTeachingResultBeans.get((int) value).getTime();
                } else {
                    return "";
                }
            }
        });

        // Point labels are printed as whole numbers with half-even rounding.
        line_lineDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return df.format(value);
            }
        });
    }

    private void initBarDataSet() {
        bar_lineDataSet.setColor(getResources().getColor(R.color.color_5AC357));//柱颜色
        bar_lineDataSet.setFormLineWidth(1f);
        bar_lineDataSet.setFormSize(15f);
        bar_lineDataSet.setValueTextSize(10f);//点的字体大小
        bar_lineDataSet.setValueTextColor(getResources().getColor(R.color.color_2F2F2F));//颜色

        bar_xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value >= 0 && value < mTeachingResultBeans.size()) {
                    return mTeachingResultBeans.get((int) value).getTime();
                } else {
                    return "";
                }
            }
        });

        bar_lineDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Labels follow the unit chosen in setBarChartData: whole minutes for the day
                // range, one decimal of hours otherwise.
                if (StudyTime.STUDY_DAY.getName().equals(mStudyTime)) {
                    return df.format(value);
                } else {
                    return df0.format(value);
                }
            }
        });
    }


    /**
     * 综合成绩
     */
    private void setTotalScoreData(TeachingResultBean mTotalBean) {
        // The large score text exists only in the total layout. In chart layouts just the detail
        // fields change, both at load time and when a point is tapped.
        if (StudyTime.STUDY_TOTAL.getName().equals(mStudyTime)) {
            tv_total_score.setText(mTotalBean.getScore() + "");
        }
        setOtherData(mTotalBean);
    }

    /**
     * 学习时长数据
     */
    private void setTotalTimeData(TeachingResultBean mTotalBean) {
        if (StudyTime.STUDY_TOTAL.getName().equals(mStudyTime)) {
            // Shows the seconds as a day/hour/minute string whose unit characters are grey and 13
            // dp.
            tv_total_time.setText(formatTime(mTotalBean.getScore(), getResources().getColor(R.color.color_2F2F2F), 13));
        }
        setOtherData(mTotalBean);
    }


    /**
     * getTimeAndScore is read as a seconds count in the grade mode, formatted as a duration. In
     * the time mode it is printed as it stands. The five sub-scores are printed directly in both
     * modes.
     */
    private void setOtherData(TeachingResultBean mTotalBean) {
        if (StudySwitch.STUDY_GRADE.getName().equals(mStudySwitch)) {
            tv_score.setText(formatTime(mTotalBean.getTimeAndScore(), getResources().getColor(R.color.color_999999), 13));
        } else {
            tv_score.setText(mTotalBean.getTimeAndScore() + "");
        }
        tv_stress.setText(mTotalBean.getStress() + "");
        tv_phone.setText(mTotalBean.getPhone() + "");
        tv_fluency.setText(mTotalBean.getFluency() + "");
        tv_book.setText(mTotalBean.getBook() + "");
        tv_word.setText(mTotalBean.getWord() + "");

    }


    //将秒转换成分钟
    private int s2M(int s) {
        // Divides in float and formats with the ceiling "#" pattern, then parses the text back: 90
        // s is 1.5, which gives "2" and then 2; 0 s gives 0.
        return Integer.parseInt(dfUP.format(s / 60.0f));
    }

    //将秒转换成分钟
    private int s2M(String secondTime) {
        // Integer.valueOf throws NumberFormatException for a non-numeric or null string.
        return s2M(Integer.valueOf(secondTime).intValue());
    }

    //将秒转换成小时
    private float s2H(int s) {
        // Plain float hours with no rounding; callers that need one decimal format it with df0
        // themselves.
        return s / 3600.0f;
    }

    //将秒转换成小时
    private float s2H(String secondTime) {
        return s2H(Integer.valueOf(secondTime).intValue());
    }


    /**
     * Shows at most two units. 90061 s gives d=1, h=1, so "01天01小时" with minutes dropped. 3700 s
     * gives h=1 and i=1.67, so "01小时02分钟". 59 s gives "01分钟", and 0 gives "00分钟". Above 99 days
     * only the day count is shown, without padding.
     */
    private String s2DHAndM(int s) {
        int d = s / 86400;

        int    h = s % 86400 / 3600;
        // Float remainder keeps the fraction of a minute so df00UP can round it up; d and h use
        // integer division.
        float  i = ((s * 1.0f) % 3600) / 60;

        String time;
        if (d > 99) {
            time = d + "天";
        } else {
            if (d > 0) {
                time = df00.format(d) + "天" + df00.format(h) + "小时";

            } else {
                if (h > 0) {
                    time = df00.format(h) + "小时" + df00UP.format(i) + "分钟";
                } else {
                    time = df00UP.format(i) + "分钟";
                }
            }

        }
        return time;
    }

    private String s2DHAndM(String duration) {
        return s2DHAndM(Integer.parseInt(duration));
    }


    /**
     * Styles only the unit characters, leaving the digits at the TextView's own look. Each unit
     * occurs at most once in s2DHAndM output. The check indexOf > 0 holds whenever a unit is
     * present, since digits always come first. Span length is 1 for 天 and 2 for the two-character
     * units.
     */
    private SpannableString formatTime(int s, int color, int size) {
        String         time  = s2DHAndM(s);
        SpannableString ss    = new SpannableString(time);
        String         index = "天";
        if (time.indexOf(index) > 0) {

            ss.setSpan(new ForegroundColorSpan(color), time.indexOf(index), time.indexOf(index) + 1, Spannable
                               .SPAN_INCLUSIVE_EXCLUSIVE);
            // The true flag makes the size density-independent, so 13 means 13 dp.
            ss.setSpan(new AbsoluteSizeSpan(size, true), time.indexOf(index), time.indexOf(index) + 1, Spannable
                               .SPAN_INCLUSIVE_EXCLUSIVE);
        }
        index = "小时";
        if (time.indexOf(index) > 0) {

            ss.setSpan(new ForegroundColorSpan(color), time.indexOf(index), time.indexOf(index) + 2, Spannable
                               .SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(size, true), time.indexOf(index), time.indexOf(index) + 2, Spannable
                               .SPAN_INCLUSIVE_EXCLUSIVE);
        }
        index = "分钟";
        if (time.indexOf(index) > 0) {

            ss.setSpan(new ForegroundColorSpan(color), time.indexOf(index), time.indexOf(index) + 2, Spannable
                               .SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(size, true), time.indexOf(index), time.indexOf(index) + 2, Spannable
                               .SPAN_INCLUSIVE_EXCLUSIVE);
        }


        return ss;
    }

    private SpannableString formatTime(String duration, int color, int size) {
        // Integer.parseInt throws NumberFormatException for a non-numeric or null duration.
        int s = Integer.parseInt(duration);
        return formatTime(s, color, size);
    }


    /**
     * Marker shown on a tapped line-chart point using its own layout; refreshContent only
     * delegates to MarkerView.
     */
    class MyMarkerView extends MarkerView {

        public MyMarkerView(Context context) {

            super(context, R.layout.layout_grade_test_markerview);
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            super.refreshContent(e, highlight);
        }

        private MPPointF mOffset;

        @Override
        public MPPointF getOffset() {
            //标记居中显示在数据点上
            mOffset = new MPPointF(-getWidth() / 2, -getHeight() / 2);
            return mOffset;
        }
    }
}
