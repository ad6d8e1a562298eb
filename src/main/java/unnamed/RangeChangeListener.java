/*
 * Receives the bar together with its current minimum and maximum values, typed as T.
 */
package unnamed;

/**
 * Told each time the user moves a thumb of a RangeSeekBar.
 */
public interface RangeChangeListener<T> {
    void onRangeChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
}
