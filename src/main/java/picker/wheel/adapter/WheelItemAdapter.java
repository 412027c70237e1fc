package picker.wheel.adapter;

/**
 * The items of a wheel picker: how many there are and the one at an index.
 */
public interface WheelItemAdapter {

    int getItemsCount();

    Object getItem(int index);
}
