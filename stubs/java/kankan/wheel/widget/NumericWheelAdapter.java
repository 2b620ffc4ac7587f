// Stand-in for the android-wheel library's NumericWheelAdapter: the numbers min to max, formatted.
package kankan.wheel.widget;

public class NumericWheelAdapter implements WheelAdapter {
	private final int min, max;
	private final String format;

	public NumericWheelAdapter(int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	public String getItem(int index) {
		// A null format throws here, while android-wheel's adapter shows the plain number instead.
		return index >= 0 && index < getItemsCount() ? String.format(format, min + index) : null;
	}

	public int getItemsCount() {
		return max - min + 1;
	}
}
