/*
 * Publish screen for a recorded wopp. onCreate takes the Wopp from the app cache, derives the
 * preview file name from its video URL and wires the inputs. The event name field gets
 * suggestions, a click listener and a title filter only when no event was preselected. The preview
 * thumbnail then starts loading through PublicImageLoadListener. Listener classes reach the
 * private state through the static getters and setters; showDefaultImage puts up the placeholder
 * and starts another load.
 */
package me.soltarix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import me.soltarix.dao.dto.Wopp;

import unnamed.EventListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PublicDescriptionFocusListener;
import unnamed.PublicFacebookToggleListener;
import unnamed.PublicGeoToggleListener;
import unnamed.PublicImageLoadListener;
import unnamed.PublicPublishClickListener;
import unnamed.PublicPublishCloseListener;
import unnamed.PublicPublishDismissListener;
import unnamed.PublicTitleFilter;
import unnamed.PublicTwitterToggleListener;
import unnamed.SuggestedEventClickListener;

/**
 * Publishes the wopp cached under "objectId" to a public event: the preselected one, or the one
 * named in eventNameInput. Publishing waits until the local preview has loaded.
 */
public class PublicPublishActivity extends CreateWoppActivity {

	/**
	 * Cached wopp for the "objectId" extra; its videoUrl gives the preview name.
	 */
	private Wopp wopp;
	/**
	 * Preview file name, relative to WoppApp.getFilesPath().
	 */
	private String imagePath;
	/**
	 * False until changed through setImageLoaded.
	 */
	private boolean imageLoaded = false;
	/**
	 * Created only when no event is preselected, so getSuggestionAdapter returns null otherwise.
	 */
	private EventListAdapter suggestionAdapter;

	/**
	 * Public so that listener classes can read the inputs directly.
	 */
	public EditText descriptionInput;
	public AutoCompleteTextView eventNameInput;
	public CompoundButton geoCheck;
	public CompoundButton facebookCheck;
	public CompoundButton twitterCheck;
	private ImageView thumbnailView;

	private final ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which is called further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final Intent intent = getIntent();
		if (intent != null) {
			wopp = (Wopp) WoppApp.getCachedObject(intent.getExtras().getLong("objectId"));
		}

		// The preview is the video name with ".jpeg", as PrivatePublishActivity builds it.
		imagePath = wopp.videoUrl.substring(0, wopp.videoUrl.lastIndexOf("."));
		// lastIndexOf cuts at the last dot only, so "a.b.mp4" becomes "a.b" and then "a.b.jpeg".
		imagePath += ".jpeg";

		setContentView(R.layout.public_wopp_publish);

		eventNameInput = (AutoCompleteTextView) findViewById(R.id.event_name_input);
		descriptionInput = (EditText) findViewById(R.id.description);
		geoCheck = (CompoundButton) findViewById(R.id.geo_check);
		facebookCheck = (CompoundButton) findViewById(R.id.facebook_check);
		twitterCheck = (CompoundButton) findViewById(R.id.twitter_check);
		thumbnailView = (ImageView) findViewById(R.id.wopp_preview_thumb);

		updateActionBarAccordingToEvent();

		// With a preselected event the name field is hidden and gets no adapter, filter or click
		// listener.
		if (preselectedEvent != null) {
			eventNameInput.setVisibility(View.GONE);
		} else {
			// An empty separator makes the suggestions insert the bare event name.
			suggestionAdapter = new EventListAdapter(this, "");
			eventNameInput.setAdapter(suggestionAdapter);
			eventNameInput.setOnItemClickListener(new SuggestedEventClickListener(this));
			// setFilters replaces the whole filter array, so PublicTitleFilter becomes the field's
			// only input filter.
			eventNameInput.setFilters(new InputFilter[] {new PublicTitleFilter(this)});
		}

		descriptionInput.setOnFocusChangeListener(new PublicDescriptionFocusListener(this));
		geoCheck.setOnCheckedChangeListener(new PublicGeoToggleListener(this));
		facebookCheck.setOnCheckedChangeListener(new PublicFacebookToggleListener(this));
		twitterCheck.setOnCheckedChangeListener(new PublicTwitterToggleListener(this));

		loadPreview();

		findViewById(R.id.publish_button).setOnClickListener(new PublicPublishClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Cancels a pending display into thumbnailView, so the loader stops working for a view
		// that is going away.
		imageLoader.cancelDisplayTask(thumbnailView);
		super.onDestroy();
	}

	private void loadPreview() {
		// imagePath is appended straight to the files path, so that path must end with a separator
		// for the file URL to be right.
		final String thumbnailUrl = "file:///" + WoppApp.getFilesPath() + imagePath;
		imageLoader.displayImage(thumbnailUrl, thumbnailView, WoppApp.getImageOptions(),
				new PublicImageLoadListener(this));
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// The same warning dialog is built whatever the id. It can't be cancelled, so the user
		// must choose Yes or No, which go to the close and dismiss listeners.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Aviso");
		builder.setMessage("Se perdera el WOpp que acabas de grabar, quieres guardarlo en el album de fotos");
		builder.setCancelable(false);
		builder.setPositiveButton("Si", new PublicPublishCloseListener(this));
		builder.setNegativeButton("No", new PublicPublishDismissListener(this));
		return builder.create();
	}

	public static Wopp getWopp(PublicPublishActivity activity) {
		return activity.wopp;
	}

	public static String getImagePath(PublicPublishActivity activity) {
		return activity.imagePath;
	}

	public static boolean isImageLoaded(PublicPublishActivity activity) {
		return activity.imageLoaded;
	}

	public static void setImageLoaded(PublicPublishActivity activity, boolean imageLoaded) {
		activity.imageLoaded = imageLoaded;
	}

	/**
	 * The preview file may not be written yet: show the placeholder and load it again.
	 */
	public static void showDefaultImage(PublicPublishActivity activity) {
		activity.thumbnailView.setImageResource(R.drawable.placeholder);
		activity.loadPreview();
	}

	public static EventListAdapter getSuggestionAdapter(PublicPublishActivity activity) {
		return activity.suggestionAdapter;
	}
}
