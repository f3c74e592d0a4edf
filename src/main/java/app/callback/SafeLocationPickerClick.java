/*
 * Opens a one-column picker for the safe-zone warning radius. The picker is built from
 * PickerOptions, with SafeLocationPickerListener as the selection listener, and its WheelOptions
 * are then filled by hand. The first wheel shows radiusOptions; the second and third lists are
 * null, so those wheels are hidden. Starting positions come from the picker's options before the
 * picker is shown.
 */
package app.callback;

import android.graphics.Color;
import android.view.View;

import com.contrarywind.view.WheelView;
import com.mimelio.jia.SafeLocationAddActivity;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.FirstWheelListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.SecondWheelListener;
import com.bigkoo.pickerview.view.WheelOptions;

import java.util.List;

public class SafeLocationPickerClick implements View.OnClickListener {
	public final SafeLocationAddActivity activity;
	public SafeLocationPickerClick(SafeLocationAddActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		// 条件选择器
		SafeLocationPickerListener listener = new SafeLocationPickerListener(activity);
		PickerOptions options = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
		options.context = activity;
		options.optionsSelectListener = listener;
		options.textContentTitle = "选择范围";
		options.dividerColor = Color.BLACK;
		options.textColorCenter = Color.BLACK;
		options.textSizeContent = 20;
		OptionsPickerView pvOptions = new OptionsPickerView<>(options);

		// 设置三级联动效果
		List radiusOptions = activity.radiusOptions;
		WheelOptions wheelOptions = pvOptions.wheelOptions;
		// Only the first level is set. With both deeper levels null, the picker works as a single
		// list.
		wheelOptions.mOptions1Items = radiusOptions;
		wheelOptions.mOptions2Items = null;
		wheelOptions.mOptions3Items = null;
		// The wheel starts on the first radius, index 0.
		wheelOptions.wv_option1.setAdapter(new ArrayWheelAdapter<>(radiusOptions));
		wheelOptions.wv_option1.setCurrentItem(0);
		List secondOptions = wheelOptions.mOptions2Items;
		// mOptions2Items was set to null just above, so this adapter is skipped and the second
		// wheel keeps whatever adapter it already had.
		if(secondOptions != null) {
			wheelOptions.wv_option2.setAdapter(new ArrayWheelAdapter<>((List) secondOptions.get(0)));
		}
		WheelView secondWheel = wheelOptions.wv_option2;
		// Re-applying the wheel's own current index leaves its position unchanged.
		secondWheel.setCurrentItem(secondWheel.getCurrentItem());
		List thirdOptions = wheelOptions.mOptions3Items;
		if(thirdOptions != null) {
			wheelOptions.wv_option3.setAdapter(new ArrayWheelAdapter<>((List) ((List) thirdOptions.get(0)).get(0)));
		}
		WheelView thirdWheel = wheelOptions.wv_option3;
		thirdWheel.setCurrentItem(thirdWheel.getCurrentItem());
		wheelOptions.wv_option1.setIsOptions(true);
		wheelOptions.wv_option2.setIsOptions(true);
		wheelOptions.wv_option3.setIsOptions(true);
		// Both of these checks take their GONE branch, because the second and third lists are
		// null.
		if(wheelOptions.mOptions2Items == null) {
			wheelOptions.wv_option2.setVisibility(View.GONE);
		} else {
			wheelOptions.wv_option2.setVisibility(View.VISIBLE);
		}
		if(wheelOptions.mOptions3Items == null) {
			wheelOptions.wv_option3.setVisibility(View.GONE);
		} else {
			wheelOptions.wv_option3.setVisibility(View.VISIBLE);
		}
		// Both listeners are stored on WheelOptions, but at most the first one is attached to a
		// wheel, under the condition below.
		wheelOptions.wheelListener_option1 = new FirstWheelListener(wheelOptions);
		wheelOptions.wheelListener_option2 = new SecondWheelListener(wheelOptions);
		// The selection listener is attached only when there are options and linkage is set.
		if(radiusOptions != null && wheelOptions.linkage) {
			wheelOptions.wv_option1.setOnItemSelectedListener(wheelOptions.wheelListener_option1);
		}

		// 设置选中的item位置
		WheelOptions selectWheelOptions = pvOptions.wheelOptions;
		if(selectWheelOptions != null) {
			// Starting indices come from the options object built above. With null second and
			// third lists, only first applies when linkage is set.
			PickerOptions pickerOptions = pvOptions.mPickerOptions;
			int first = pickerOptions.option1;
			int second = pickerOptions.option2;
			int third = pickerOptions.option3;
			// With linkage on, only setCurrentItem(first) runs, because the null second and third
			// lists skip their adapters. Without linkage, all three wheels get their index
			// directly, including the hidden ones.
			if(selectWheelOptions.linkage) {
				if(selectWheelOptions.mOptions1Items != null) {
					selectWheelOptions.wv_option1.setCurrentItem(first);
				}
				List secondList = selectWheelOptions.mOptions2Items;
				if(secondList != null) {
					selectWheelOptions.wv_option2.setAdapter(new ArrayWheelAdapter<>((List) secondList.get(first)));
					selectWheelOptions.wv_option2.setCurrentItem(second);
				}
				List thirdList = selectWheelOptions.mOptions3Items;
				if(thirdList != null) {
					selectWheelOptions.wv_option3.setAdapter(new ArrayWheelAdapter<>((List) ((List) thirdList.get(first)).get(second)));
					selectWheelOptions.wv_option3.setCurrentItem(third);
				}
			} else {
				selectWheelOptions.wv_option1.setCurrentItem(first);
				selectWheelOptions.wv_option2.setCurrentItem(second);
				selectWheelOptions.wv_option3.setCurrentItem(third);
			}
		}

		// The radius changes only when the user confirms a choice, through
		// SafeLocationPickerListener; showing the picker alone sets nothing.
		pvOptions.show();
	}
}
