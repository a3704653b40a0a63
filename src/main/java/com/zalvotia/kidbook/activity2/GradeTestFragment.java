/*
 * Shows one statistic, grade or study duration, chosen by a string argument, as four chart pages
 * (day, week, month, total) in a ViewPager kept in step with a RadioGroup of time tabs.
 * newInstance stores the StudySwitch code in the arguments, and onCreateView reads it back before
 * initView builds the four GradeChartFragment pages. A tab check moves the pager to that tab's
 * child index, and a page change checks the radio button at that position. So the order of the
 * tabs in the layout must match the page order. An unknown code leaves the pager with no adapter.
 */
package com.zalvotia.kidbook.activity2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalvotia.kidbook.R;

import java.util.ArrayList;
import java.util.List;

public class GradeTestFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Holds the code "1" or "2" from the arguments; stays null when no arguments were set.
     */
    private String mStudySwitch;

    public static final String STUDY_SWITCH = "STUDY_SWITCH";


    private RadioGroup rg_time;
    private ViewPager vp;

    /**
     * Stores the enum's string code rather than the enum; a null argument throws
     * NullPointerException at getName().
     */
    public static GradeTestFragment newInstance(StudySwitch studySwitch) {
        GradeTestFragment fragment = new GradeTestFragment();
        Bundle args = new Bundle();
        args.putString(STUDY_SWITCH, studySwitch.getName());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grade_test, container, false);
        if (getArguments() != null) {
            mStudySwitch = getArguments().getString(STUDY_SWITCH);
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        rg_time = (RadioGroup) view.findViewById(R.id.rg_time);
        vp = (ViewPager) view.findViewById(R.id.vp);
        rg_time.setOnCheckedChangeListener(this);

        List<Fragment> fragments = new ArrayList<>();

        // The pages are chosen by comparing code strings, so "1" gives grade charts and "2" gives
        // duration charts.
        if (StudySwitch.STUDY_GRADE.getName().equals(mStudySwitch)) {
            GradeChartFragment dayFragment = GradeChartFragment.newInstance(StudySwitch.STUDY_GRADE, StudyTime.STUDY_DAY);
            GradeChartFragment weekFragment = GradeChartFragment.newInstance(StudySwitch.STUDY_GRADE, StudyTime.STUDY_WEEK);
            GradeChartFragment monthFragment = GradeChartFragment.newInstance(StudySwitch.STUDY_GRADE, StudyTime.STUDY_MONTH);
            GradeChartFragment totalFragment = GradeChartFragment.newInstance(StudySwitch.STUDY_GRADE, StudyTime.STUDY_TOTAL);

            fragments.add(dayFragment);
            fragments.add(weekFragment);
            fragments.add(monthFragment);
            fragments.add(totalFragment);
        } else if (StudySwitch.STUDY_DURATION.getName().equals(mStudySwitch)) {

            GradeChartFragment dayFragment2 = GradeChartFragment.newInstance(StudySwitch.STUDY_DURATION, StudyTime.STUDY_DAY);
            GradeChartFragment weekFragment2 = GradeChartFragment.newInstance(StudySwitch.STUDY_DURATION, StudyTime.STUDY_WEEK);
            GradeChartFragment monthFragment2 = GradeChartFragment.newInstance(StudySwitch.STUDY_DURATION, StudyTime.STUDY_MONTH);
            GradeChartFragment totalFragment2 = GradeChartFragment.newInstance(StudySwitch.STUDY_DURATION, StudyTime.STUDY_TOTAL);

            fragments.add(dayFragment2);
            fragments.add(weekFragment2);
            fragments.add(monthFragment2);
            fragments.add(totalFragment2);
        } else {
            // Returns before the adapter and page listener are set, although the radio group
            // listener is already attached.
            return;
        }
        // Uses the child fragment manager because the pages live inside this fragment.
        mMyPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragments);
        vp.setAdapter(mMyPagerAdapter);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // keep the time tabs in step with the pager
                RadioButton radioButton = (RadioButton) rg_time.getChildAt(position);
                // Casts the child at the page index, so the group's children must be RadioButtons
                // in page order. Checking it fires onCheckedChanged, which sets the pager to the
                // page it already shows.
                radioButton.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private MyPagerAdapter mMyPagerAdapter;

    /**
     * Serves the given list as is: page position n is list index n, so there are four pages here.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mfragmentList;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fl) {
            super(fm);
            this.mfragmentList = fl;
        }


        @Override
        public Fragment getItem(int position) {
            return mfragmentList.get(position);
        }


        @Override
        public int getCount() {
            return mfragmentList.size();
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Maps the checked id to its child index and uses that index as the page position.
        int index = rg_time.indexOfChild(getView().findViewById(i));
        vp.setCurrentItem(index);
    }

    /**
     * The string codes "1" and "2" are what travel through the fragment arguments.
     */
    public enum StudySwitch {
        STUDY_GRADE("1"), STUDY_DURATION("2");
        String name;

        StudySwitch(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The codes "1" to "4" pick the time span for each GradeChartFragment page.
     */
    public enum StudyTime {
        STUDY_DAY("1"), STUDY_WEEK("2"), STUDY_MONTH("3"), STUDY_TOTAL("4");

        String name;


        StudyTime(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
