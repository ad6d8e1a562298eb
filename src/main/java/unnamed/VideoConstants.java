/*
 * Holds the file extension used for video files, as a mutable static.
 */
package unnamed;

public class VideoConstants {

	public  static String extension = "mp4";
}
