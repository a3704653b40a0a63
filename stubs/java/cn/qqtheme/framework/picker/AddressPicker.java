/* Stand-in for AndroidPicker 1.5 (not served by any registry here): only the members this app calls. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.widget.WheelView;

/** Linked province / city / county wheels; the county wheel can be hidden (county is then null). */
public class AddressPicker extends WheelPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final List<Province> provinces = new ArrayList<>();
    private boolean hideCounty;
    private int provinceIndex, cityIndex, countyIndex;
    private OnAddressPickListener onAddressPickListener;
    private WheelView provinceWheel, cityWheel, countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        if (provinces != null) {
            this.provinces.addAll(provinces);
        }
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        onAddressPickListener = listener;
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> list = new ArrayList<>();
        for (Area area : areas) {
            list.add(area.toString());
        }
        return list;
    }

    private List<City> cities() {
        return provinceIndex < provinces.size() ? provinces.get(provinceIndex).getCities() : new ArrayList<City>();
    }

    private List<County> counties() {
        List<City> cities = cities();
        return cityIndex < cities.size() ? cities.get(cityIndex).getCounties() : new ArrayList<County>();
    }

    private void fillCities() {
        cityWheel.setItems(names(cities()), cityIndex);
        cityIndex = cityWheel.getSelectedIndex();
        fillCounties();
    }

    private void fillCounties() {
        if (countyWheel != null) {
            countyWheel.setItems(names(counties()), countyIndex);
            countyIndex = countyWheel.getSelectedIndex();
        }
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        provinceWheel = makeWheel();
        cityWheel = makeWheel();
        countyWheel = hideCounty ? null : makeWheel();
        provinceWheel.setItems(names(provinces), provinceIndex);
        provinceIndex = provinceWheel.getSelectedIndex();
        fillCities();
        provinceWheel.setOnWheelListener(new WheelView.OnWheelListener() {
            @Override
            public void onSelected(int index) {
                provinceIndex = index;
                cityIndex = 0;
                countyIndex = 0;
                fillCities();
            }
        });
        cityWheel.setOnWheelListener(new WheelView.OnWheelListener() {
            @Override
            public void onSelected(int index) {
                cityIndex = index;
                countyIndex = 0;
                fillCounties();
            }
        });
        layout.addView(provinceWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        layout.addView(cityWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        if (countyWheel != null) {
            countyWheel.setOnWheelListener(new WheelView.OnWheelListener() {
                @Override
                public void onSelected(int index) {
                    countyIndex = index;
                }
            });
            layout.addView(countyWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        return layout;
    }

    @Override
    protected void onSubmit() {
        if (provinces.isEmpty() || onAddressPickListener == null) {
            return;
        }
        Province province = provinces.get(provinceIndex);
        List<City> cities = cities();
        City city = cityIndex < cities.size() ? cities.get(cityIndex) : null;
        County county = null;
        if (!hideCounty) {
            List<County> counties = counties();
            county = countyIndex < counties.size() ? counties.get(countyIndex) : null;
        }
        onAddressPickListener.onAddressPicked(province, city, county);
    }
}
