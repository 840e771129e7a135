// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView: up to three wheels, linked
// (setPicker: the second and third lists follow the first choice) or independent (setNPicker).
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView[] wheels = new WheelView[3];
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private boolean linked;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < 3; i++) wheels[i] = wheel(options.labels.length > i ? options.labels[i] : "", options.cyclic[i]);
        wheels[0].setOnItemSelectedListener(i -> { if (linked) link(); });
        wheels[1].setOnItemSelectedListener(i -> { if (linked) link(); });
        finishLayout();
    }

    private static <E> E at(List<E> list, int i) {
        return list != null && i >= 0 && i < list.size() ? list.get(i) : null;
    }

    private void set(int index, List<T> items, int selected) {
        WheelView w = wheels[index];
        w.setVisibility(items == null ? View.GONE : View.VISIBLE);
        w.setAdapter(new ArrayWheelAdapter<>(items == null ? Collections.<T>emptyList() : items));
        w.setCurrentItem(selected);
    }

    private void link() {
        link(wheels[1].getCurrentItem(), wheels[2].getCurrentItem());
    }

    private void link(int selected2, int selected3) {
        int i1 = wheels[0].getCurrentItem();
        set(1, items2 == null ? null : orEmpty(at(items2, i1)), selected2);
        set(2, items3 == null ? null : orEmpty(at(at(items3, i1), wheels[1].getCurrentItem())), selected3);
    }

    private List<T> orEmpty(List<T> list) {
        return list == null ? Collections.<T>emptyList() : list;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items2 = options2Items;
        items3 = options3Items;
        linked = true;
        set(0, options1Items, options.selectOptions[0]);
        link(options.selectOptions[1], options.selectOptions[2]);
    }

    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        linked = false;
        set(0, options1Items, options.selectOptions[0]);
        set(1, options2Items, options.selectOptions[1]);
        set(2, options3Items, options.selectOptions[2]);
    }

    @Override
    protected void onSubmit(View v) {
        if (options.optionsSelectListener != null)
            options.optionsSelectListener.onOptionsSelect(wheels[0].getCurrentItem(), wheels[1].getCurrentItem(),
                    wheels[2].getCurrentItem(), v);
    }
}
