// Stand-in for Android-PickerView's ArrayWheelAdapter (obfuscated d.d.a.a.a_2): a wheel's items from a list.
package d.d.a.a;

import com.contrarywind.view.WheelView;

import java.util.List;

public class a_2<T> implements WheelView.Adapter {
    private final List<T> items;

    public a_2(List<T> items) {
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
