package unnamed;

/**
 * How a loaded image is scaled down; mapped by name onto Universal Image Loader's ImageScaleType.
 */
public enum ScaleMode {
	IN_SAMPLE_POWER_OF_2
}
