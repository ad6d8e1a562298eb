/*
 * Screen shown after a recording. onCreate takes the Wopp from the cache by the "objectId" extra
 * and wires three buttons to their listeners. It then starts two services on the clip:
 * PreviewGenerationService gets the file, offset, width and height, and VideoEncodeService gets
 * the same extras plus duration and isLocal. onResume chooses between the login button and the two
 * publish buttons.
 */
package me.soltarix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import me.soltarix.dao.dto.Wopp;
import me.soltarix.service.PreviewGenerationService;
import me.soltarix.service.VideoEncodeService;

import unnamed.PublishWoppLoginClickListener;
import unnamed.PublishWoppPrivateClickListener;
import unnamed.PublishWoppPublicClickListener;
import unnamed.WoppApi;

/**
 * Shown after recording: starts the encode and preview of the recorded clip, then offers log-in
 * when logged out, or public and private publishing when logged in.
 */
public class PublishWoppActivity extends CreateWoppActivity {

	/**
	 * The button listeners read it through getWopp.
	 */
	private Wopp wopp;

	private View loginButton;
	private View publicButton;
	private View privateButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_wopp);
		updateActionBarAccordingToEvent();

		Bundle extras = getIntent().getExtras();
		wopp = (Wopp) WoppApp.getCachedObject(extras.getLong("objectId"));

		loginButton = findViewById(R.id.publish_login_button);
		publicButton = findViewById(R.id.publish_public_button);
		privateButton = findViewById(R.id.publish_private_button);
		loginButton.setOnClickListener(new PublishWoppLoginClickListener(this));
		publicButton.setOnClickListener(new PublishWoppPublicClickListener(this));
		privateButton.setOnClickListener(new PublishWoppPrivateClickListener(this));

		// The recorded clip lies in the cache dir under the bare name; both services read it there.
		Intent preview = new Intent(this, PreviewGenerationService.class);
		preview.putExtra("file", wopp.videoUrl);
		preview.putExtra("offset", extras.getInt("offset"));
		preview.putExtra("width", extras.getInt("width"));
		preview.putExtra("height", extras.getInt("height"));

		Intent encode = new Intent(this, VideoEncodeService.class);
		// putExtras(Intent) copies every extra of the preview intent, so both services get the
		// same file, offset, width and height.
		encode.putExtras(preview);
		encode.putExtra("duration", (int) wopp.duration);
		encode.putExtra("isLocal", true);

		// Both services are started one after the other here; this code sets no order between
		// their work.
		startService(preview);
		startService(encode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume rather than once in onCreate, so the buttons follow a login made
		// in another activity.
		boolean loggedIn = WoppApi.isLoggedIn();
		loginButton.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
		publicButton.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
		privateButton.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
	}

	public static Wopp getWopp(PublishWoppActivity a) {
		return a.wopp;
	}
}
