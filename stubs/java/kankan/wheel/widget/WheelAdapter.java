// Stand-in for the android-wheel library's WheelAdapter: the texts a wheel offers.
package kankan.wheel.widget;

public interface WheelAdapter {
	String getItem(int index);

	int getItemsCount();
}
