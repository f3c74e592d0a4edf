package app.callback;

import android.graphics.Color;
import android.view.View;

import com.contrarywind.view.WheelView;
import com.mimelio.jia.SafeLocationAddActivity;

import d.d.a.e.d_2;
import d.d.a.e.g_2;
import d.d.a.e.h_2;
import d.d.a.e.i_2;

import java.util.List;

public class SafeLocationPickerClick implements View.OnClickListener {
	public final SafeLocationAddActivity activity;
	public SafeLocationPickerClick(SafeLocationAddActivity activity) {
		this.activity = activity;
	}
	/**
	 * Builds and shows a one-level picker over activity.radiusOptions; a new listener and picker
	 * are created on every tap.
	 */
	@Override
	public void onClick(View view) {
		// 条件选择器
		SafeLocationPickerListener listener = new SafeLocationPickerListener(activity);
		d.d.a.b.a_2 options = new d.d.a.b.a_2(1);
		options.Q = activity;
		options.a = listener;
		options.T = "选择范围";
		options.e0 = Color.BLACK;
		options.d0 = Color.BLACK;
		options.b0 = 20;
		// All option fields must be assigned before this constructor, which receives them.
		d_2 pvOptions = new d_2<>(options);

		// 设置三级联动效果
		List radiusOptions = activity.radiusOptions;
		i_2 wheelOptions = pvOptions.p;
		wheelOptions.e = radiusOptions;
		// Only the first list is supplied; with the second and third set to null, their adapter
		// steps are skipped and both wheels are hidden below.
		wheelOptions.f = null;
		wheelOptions.g = null;
		wheelOptions.b.setAdapter(new d.d.a.a.a_2<>(radiusOptions));
		wheelOptions.b.setCurrentItem(0);
		List secondOptions = wheelOptions.f;
		if(secondOptions != null) {
			wheelOptions.c.setAdapter(new d.d.a.a.a_2<>((List) secondOptions.get(0)));
		}
		WheelView secondWheel = wheelOptions.c;
		// Reapplies the wheel's own current position after any adapter change.
		secondWheel.setCurrentItem(secondWheel.getCurrentItem());
		List thirdOptions = wheelOptions.g;
		if(thirdOptions != null) {
			wheelOptions.d.setAdapter(new d.d.a.a.a_2<>((List) ((List) thirdOptions.get(0)).get(0)));
		}
		WheelView thirdWheel = wheelOptions.d;
		thirdWheel.setCurrentItem(thirdWheel.getCurrentItem());
		wheelOptions.b.setIsOptions(true);
		wheelOptions.c.setIsOptions(true);
		wheelOptions.d.setIsOptions(true);
		if(wheelOptions.f == null) {
			wheelOptions.c.setVisibility(View.GONE);
		} else {
			wheelOptions.c.setVisibility(View.VISIBLE);
		}
		if(wheelOptions.g == null) {
			wheelOptions.d.setVisibility(View.GONE);
		} else {
			wheelOptions.d.setVisibility(View.VISIBLE);
		}
		wheelOptions.j = new g_2(wheelOptions);
		wheelOptions.k = new h_2(wheelOptions);
		// The selection listener is attached only when there are options and h is set.
		if(radiusOptions != null && wheelOptions.h) {
			wheelOptions.b.setOnItemSelectedListener(wheelOptions.j);
		}

		// 设置选中的item位置
		i_2 selectWheelOptions = pvOptions.p;
		if(selectWheelOptions != null) {
			// Starting indices come from the options object built above. With null second and
			// third lists, only first applies when h is set.
			d.d.a.b.a_2 pickerOptions = pvOptions.e;
			int first = pickerOptions.j;
			int second = pickerOptions.k;
			int third = pickerOptions.l;
			if(selectWheelOptions.h) {
				if(selectWheelOptions.e != null) {
					selectWheelOptions.b.setCurrentItem(first);
				}
				List secondList = selectWheelOptions.f;
				if(secondList != null) {
					selectWheelOptions.c.setAdapter(new d.d.a.a.a_2<>((List) secondList.get(first)));
					selectWheelOptions.c.setCurrentItem(second);
				}
				List thirdList = selectWheelOptions.g;
				if(thirdList != null) {
					selectWheelOptions.d.setAdapter(new d.d.a.a.a_2<>((List) ((List) thirdList.get(first)).get(second)));
					selectWheelOptions.d.setCurrentItem(third);
				}
			} else {
				selectWheelOptions.b.setCurrentItem(first);
				selectWheelOptions.c.setCurrentItem(second);
				selectWheelOptions.d.setCurrentItem(third);
			}
		}

		// Called last, once every wheel has its adapter, visibility and position.
		pvOptions.h();
	}
}
