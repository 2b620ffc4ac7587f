// Stand-in for the AndBase library's AbWheelUtil: sets three wheels up as a date picker (years
// startYear to startYear + endYearOffset, months, the days of the picked month) at the given date;
// OK writes the picked date into the text as yyyy-MM-dd, cancel leaves the text as it was.
package com.ab.view.wheel;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;

public class AbWheelUtil {
	public static void initWheelDatePicker(Activity activity, final TextView text, final AbWheelView year,
			final AbWheelView month, final AbWheelView day, Button ok, Button cancel, int defYear, int defMonth,
			int defDay, final int startYear, int endYearOffset, boolean initStart) {
		year.setAdapter(new NumericWheelAdapter(startYear, startYear + endYearOffset, "%d"));
		year.setCurrentItem(defYear - startYear);
		month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		month.setCurrentItem(defMonth - 1);
		OnWheelChangedListener days = (wheel, oldValue, newValue) -> day.setAdapter(new NumericWheelAdapter(1,
				new GregorianCalendar(startYear + year.getCurrentItem(), month.getCurrentItem(), 1)
						.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
		days.onChanged(null, 0, 0);
		year.addChangingListener(days);
		month.addChangingListener(days);
		day.setCurrentItem(defDay - 1);
		ok.setOnClickListener(v -> text.setText(year.getAdapter().getItem(year.getCurrentItem()) + "-"
				+ month.getAdapter().getItem(month.getCurrentItem()) + "-"
				+ day.getAdapter().getItem(day.getCurrentItem())));
	}
}
