package unnamed;

/**
 * How CameraPreview.onMeasure fits the video size into the view.
 */
public enum PreviewScale {
	/**
	 * Fit the preview inside the view while preserving its aspect ratio.
	 */
	ORIGINAL, 

	/**
	 * Use the full size of the view. The aspect ratio of the preview may be lost.
	 */
	FULL_SCREEN,

	/**
	 * Fill the width of the view and scale the height to keep the aspect ratio.
	 */
	ZOOM
}
