// Stand-in for Android-PickerView's ArrayWheelAdapter: a wheel's items from a list.
package com.bigkoo.pickerview.adapter;

import com.contrarywind.view.WheelView;

import java.util.List;

public class ArrayWheelAdapter<T> implements WheelView.Adapter {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }
}
