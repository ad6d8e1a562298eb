/*
 * Sets up shared services once when the process starts, and holds them in static fields for the
 * other screens. onCreate starts analytics, the API layer, the Parse installation, the inbox
 * counter, the image loader and three display presets. It also makes the video working folders,
 * copies bundled images into the cache folder, restores the Facebook session and starts location
 * updates. Every static getter reads fields that onCreate sets, so they only work after the
 * application has started. A map keyed by elapsed-realtime milliseconds lets one screen hand an
 * object to another by passing only a long.
 */
package me.soltarix;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.Session;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.parse.Parse;
import com.parse.ParseInstallation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.soltarix.dao.dto.EventWopp;
import me.soltarix.dao.dto.PagingWopps;

import unnamed.Analytics;
import unnamed.AppSetup;
import unnamed.InboxCounter;
import unnamed.LocationHelper;
import unnamed.WoppApi;

public class WoppApp extends Application {

	/**
	 * Set first in onCreate; getCachePath, getFilesPath and getScreenSize all dereference it.
	 */
	private static Context appContext;

	private static DisplayImageOptions imageOptions;
	private static DisplayImageOptions roundOptions;
	private static DisplayImageOptions defaultOptions;
	/**
	 * Set through setPagingWopps; getPagingWopp indexes into it for any index other than -1.
	 */
	private static List<PagingWopps> pagingWopps;
	/**
	 * Returned by getPagingWopp when the index is -1.
	 */
	private static PagingWopps currentPaging;
	private static String filesPath;
	/**
	 * Keys come from cacheObject (elapsed realtime at insert) or from a caller through
	 * putCachedObject; values are looked up with getCachedObject.
	 */
	private static Map<Long, Object> timeCache;
	/**
	 * Built once at class load from the EXTERNAL_STORAGE environment variable, or "/sdcard" when
	 * that variable is unset.
	 */
	private static final File externalStorage = envFile("EXTERNAL_STORAGE",
			"/sdcard");

	@Override
	public void onCreate() {
		appContext = getApplicationContext();
		Analytics.getInstance(this).setLogging(true);
		WoppApi.init(appContext);
		AppSetup.init(this);

		Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID",
				"YOUR_PARSE_CLIENT_KEY");
		// Registers this device installation asynchronously, so startup does not wait on the
		// network.
		ParseInstallation.getCurrentInstallation().saveInBackground();
		InboxCounter.refresh(this);

		// Uses 3 loader threads, a 2 MB LRU memory cache and an unlimited disk cache in the app
		// cache folder with hash-code file names. Each URI is kept in memory at one decoded size,
		// and memory-cached decodes are bounded to 480x800. This must run before any image is
		// displayed.
		ImageLoader.getInstance().init(
				new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCacheExtraOptions(480, 800)
						.threadPoolSize(3)
						.threadPriority(4).denyCacheImageMultipleSizesInMemory()
						.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
						.diskCache(new UnlimitedDiskCache(getCacheDir())).diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
						.defaultDisplayImageOptions(DisplayImageOptions.createSimple()).writeDebugLogs().build());

		// The three presets differ only in placeholder drawable and displayer: this one and
		// defaultOptions fade in over 500 ms, roundOptions rounds corners with radius 5. All cache
		// in memory and on disk and downsample by powers of two.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder)
				.showImageForEmptyUri(R.drawable.placeholder).showImageOnFail(R.drawable.placeholder)
				.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.displayer(new FadeInBitmapDisplayer(500)).build();

		roundOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.round_placeholder)
				.showImageForEmptyUri(R.drawable.round_placeholder)
				.showImageOnFail(R.drawable.round_placeholder).cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.displayer(new RoundedBitmapDisplayer(5)).build();

		defaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_placeholder)
				.showImageForEmptyUri(R.drawable.default_placeholder)
				.showImageOnFail(R.drawable.default_placeholder)
				.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.displayer(new FadeInBitmapDisplayer(500)).build();

		// mkdirs also creates the shared WOPP parent, and the exists checks make repeat launches a
		// no-op.
		final String path = getFilesDir().getAbsolutePath();
		File tempVideoDir = new File(path + "/WOPP/TempVideo/");
		if (!tempVideoDir.exists()) {
			tempVideoDir.mkdirs();
		}

		File roundVideoDir = new File(path + "/WOPP/RoundVideo/");
		if (!roundVideoDir.exists()) {
			roundVideoDir.mkdirs();
		}

		// Stores the absolute path, but getFilesPath rebuilds its path from the context instead of
		// reading this field.
		filesPath = path;
		timeCache = new HashMap<Long, Object>();
		Session.openActiveSessionFromCache(this);
		copyImageAssets();
		LocationHelper.startLocationUpdates();

	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Get configuration for lazy loading image
	 * 
	 * 
	 */

	public static DisplayImageOptions getImageOptions() {
		return imageOptions;
	}

	public static DisplayImageOptions getRoundOptions() {
		return roundOptions;
	}

	public static DisplayImageOptions getDefaultOptions() {
		return defaultOptions;
	}

	/**
	 * An index of -1 selects currentPaging; any other value goes to List.get, so it must lie
	 * within the list given to setPagingWopps.
	 */
	public static PagingWopps getPagingWopp(int index) {
		return (index == -1) ? currentPaging : pagingWopps.get(index);
	}

	/**
	 * Save all data of the Wopp lines
	 * 
	 * 
	 */
	public static void setPagingWopps(List<PagingWopps> pages) {
		pagingWopps = pages;
	}

	/**
	 * Save current WoppLine
	 * 
	 * 
	 */
	public static void setCurrentPaging(PagingWopps paging) {
		currentPaging = paging;
	}

	/**
	 * Get full path file to cache in app, contain the last slash
	 * 
	 * 
	 */
	public static String getCachePath() {
		// Ends with a slash so callers can append a bare file name.
		return appContext.getCacheDir().getPath() + "/";
	}

	public static String getFilesPath() {
		return appContext.getFilesDir().getPath() + "/";
	}

	public static Object getCachedObject(long l) {
		return timeCache.get(l);
	}

	/**
	 * The returned key is meant to travel, for example as an Intent extra, so the receiver can
	 * fetch the object with getCachedObject.
	 */
	public static long cacheObject(Object object) {
		long currentTime = SystemClock.elapsedRealtime();
		timeCache.put(currentTime, object);
		return currentTime;
	}

	/**
	 * Same as cacheObject but with a caller-chosen key; an existing entry under that key is
	 * replaced.
	 */
	public static long putCachedObject(long time, Object object) {
		timeCache.put(time, object);
		return time;
	}

	/**
	 * Get relative time string from original time string
	 * 
	 * 
	 */
	public static String toRelativeTime(String pTime) {
		String output = pTime;
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		Date time;

		try {
			// Parsed in the device default time zone; text that does not match the pattern is
			// returned unchanged.
			time = format.parse(pTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return pTime;
		}

		long timeMillis = time.getTime();
		long now = System.currentTimeMillis();

		// Whole minutes elapsed, truncated by integer division. For example, 90 minutes gives
		// "1h", 4320 gives "3d", and 64800 (45 days) passes 31 days and gives 64800/43200 = "1M".
		// A time in the future gives "1m".
		long timeDiff = (long) Math.floor((now - timeMillis) / (1000 * 60));
		if (timeDiff < 0) {
			output = "1m";
		}

		else if (timeDiff < 60) {
			output = timeDiff + "m";
		} else if (timeDiff / 60 < 24) {
			output = (timeDiff / 60) + "h";
		}

		else if (timeDiff / (60 * 24) < 31) {
			output = (timeDiff / (60 * 24)) + "d";
		} else {
			output = (timeDiff / (60 * 24 * 30)) + "M";
		}

		return output;
	}

	/**
	 * Copies each file under assets/images to the root of the cache folder under the same name,
	 * overwriting any earlier copy. A file that fails is logged and skipped, and the loop moves on
	 * to the next one.
	 */
	private void copyImageAssets() {
		String[] files = null;
		AssetManager assetManager = getAssets();
		try {
			files = assetManager.list("images");
		} catch (IOException e) {
			Log.e("tag", "Failed to get asset file list.", e);
		}
		for (String filename : files) {
			Log.d("filename", filename);
			InputStream in = null;
			OutputStream out = null;
			try {
				in = assetManager.open("images/" + filename);
				out = new FileOutputStream(getCacheDir() + "/" + filename);
				copyStream(in, out);
				in.close();
				out.flush();
				out.close();
			} catch (IOException e) {
				Log.d("tag", "Failed to copy asset file: " + filename, e);
			}
		}
	}

	private void copyStream(InputStream in, OutputStream out)
			throws IOException {
		// Writes only the count that read returned; -1 marks end of stream.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	public static Point getScreenSize() {
		Point pt = new Point();
		Display display = ((WindowManager) appContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		try {
			// Display.getSize exists only from API 13; older devices throw NoSuchMethodError and
			// fall back to the deprecated width and height getters.
			display.getSize(pt);
		} catch (NoSuchMethodError e) {
			pt.x = display.getWidth();
			pt.y = display.getHeight();
		}
		return pt;
	}

	private static File envFile(String key, String alt) {
		String envFile = System.getenv(key);
		return envFile == null ? new File(alt) : new File(envFile);
	}

	public static boolean isLegacyDevice() {
		// True only for API levels 1 through 10.
		return Build.VERSION.SDK_INT < 11;
	}

	public static String eventLabel(EventWopp event) {
		// Private events get a fixed non-'#' character in front of the name, all others get "#".
		return (event.isPrivate() ? "\uf8f8" : "#")
				+ event.name;
	}

}
