/*
 * Shows the form for publishing a recorded video privately and hands the upload to
 * UploadingVideoService. The video goes either to the members of a preselected event or to
 * followers picked from a list. onCreate fetches the cached Wopp by the "objectId" extra, derives
 * its thumbnail path, and wires the form, the search view and the member list. onResume and
 * loadPage then switch between the fixed event member list and a selectable follower list
 * according to noEvent. Helper listener and task classes drive the search panel, preview and
 * publishing through the static accessors, and publishWoppFrom fills the Wopp, returns to
 * MainActivity and starts the upload.
 */
package me.soltarix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.soltarix.dao.dto.ImageWopp;
import me.soltarix.dao.dto.Wopp;
import me.soltarix.dao.dto.WoppUser;
import me.soltarix.service.UploadingVideoService;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PrivateFocusChangeListener;
import unnamed.PreviewImageListener;
import unnamed.PrivatePublishSlideClickListener;
import unnamed.PrivateTitleFilter;
import unnamed.PrivatePublishClickListener;
import unnamed.QueryListener;
import unnamed.PrivatePublishTask;
import unnamed.PrivatePublishCloseListener;
import unnamed.PrivatePublishDismissListener;
import unnamed.PrivateUsersLoadTask;
import unnamed.SelectableUserAdapter;
import unnamed.Analytics;
import unnamed.PullRefreshController;
import unnamed.PagedListHost;

@SuppressWarnings("rawtypes")
public class PrivatePublishActivity extends CreateWoppActivity implements PagedListHost {

	private Wopp wopp;
	private SharedPreferences prefs;

	public EditText titleInput;
	TextView titleLabel;
	private TextView eventNameView;
	public EditText descriptionInput;
	ImageView thumbnailView;
	public TextView nextButton;
	SearchView memberSearch;
	ImageView videoThumbnail;
	ImageView avatarView;

	/**
	 * True when no event is preselected; it decides whether members come from the event or from
	 * followers, and whether they can be selected.
	 */
	public boolean noEvent;

	private final ImageLoader imageLoader = ImageLoader.getInstance();
	private PullRefreshController memberList;
	private SelectableUserAdapter memberAdapter;
	private List<WoppUser> members;

	private ImageView closeButton;

	private LinearLayout searchContainer;
	private FrameLayout listContainer;
	private String imagePath;
	/**
	 * Set by helper classes through setSearchOpen when the member list moves into the search
	 * panel; onBackPressed moves it back and clears the flag.
	 */
	private boolean searchOpen = false;

	/**
	 * How far the form slid up when search opened; onBackPressed slides it back down by this
	 * amount.
	 */
	private int slideDistance;

	private View formView;

    private View listHeader;

    private boolean previewLoaded = false;


	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final Intent intent = getIntent();
		if (intent != null) {
			// getLong returns 0 when "objectId" is missing.
			final long objectId = intent.getExtras().getLong("objectId");
			wopp = (Wopp)WoppApp.getCachedObject(objectId);
		}

		prefs = getSharedPreferences("Login", MODE_PRIVATE);

		// The thumbnail path is the video path with its extension replaced, e.g. "clips/a.mp4"
		// becomes "clips/a.jpeg"; videoUrl must contain a dot.
		imagePath = wopp.videoUrl.substring(0, wopp.videoUrl.lastIndexOf("."));
		imagePath += ".jpeg";

		setContentView(R.layout.private_wopp_publish);

		titleInput = (EditText)findViewById(R.id.title);
        titleLabel = (TextView)findViewById(R.id.title_label);
        eventNameView = (TextView)findViewById(R.id.event_name);
		descriptionInput = (EditText)findViewById(R.id.description);
		thumbnailView = (ImageView)findViewById(R.id.thumb);

        nextButton = (TextView)findViewById(R.id.next_button);
        closeButton = (ImageView)findViewById(R.id.close_button);
        videoThumbnail = (ImageView)findViewById(R.id.wopp_preview_thumb);

        avatarView = (ImageView)findViewById(R.id.user_photo);

		final TextView userName = (TextView)findViewById(R.id.user_name);
		final View slideTarget = findViewById(R.id.private_wopp_layout);

		listContainer = (FrameLayout)findViewById(R.id.list_container);
		searchContainer = (LinearLayout)findViewById(R.id.search_container);
        listHeader = findViewById(R.id.list_header);

		final TextView header = (TextView)findViewById(R.id.member_count);
		// With an event, the count leaves out the current user, whom loadPage removes from the
		// list: 5 members show as 4.
		if (preselectedEvent == null) {
			header.setText(String.format(getString(R.string.private_members), 0));
		} else {
			header.setText(String.format(getString(R.string.private_no_members_header),
				preselectedEvent.members.size() - 1));
		}

        descriptionInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
        descriptionInput.setSingleLine(false);

		formView = findViewById(R.id.form_view);

		memberSearch = (SearchView)findViewById(R.id.members_search);

        imageLoader.displayImage(prefs.getString("avatar", ""), avatarView, WoppApp.getRoundOptions());


		loadThumbnail();

		userName.setText(prefs.getString("name", ""));
		descriptionInput.setEllipsize(TextUtils.TruncateAt.END);
		descriptionInput.setOnFocusChangeListener(new PrivateFocusChangeListener(this));

		// The platform SearchView's text field has no public id, so it is looked up by resource
		// name.
		final int searchTextId = memberSearch.getContext().getResources()
			.getIdentifier("android:id/search_src_text", null, null);

		final TextView searchText = (TextView)memberSearch.findViewById(searchTextId);

		final Typeface myCustomFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "GothamRnd-Book.ttf");
		searchText.setTypeface(myCustomFont);
		searchText.setTextColor(Color.parseColor("#FFFFFF"));
		searchText.setHintTextColor(Color.parseColor("#C0C0C0"));


		closeButton.setOnClickListener(new PrivatePublishSlideClickListener(this, slideTarget));


		final PrivateTitleFilter filter = new PrivateTitleFilter(this);


		// Every title edit goes through PrivateTitleFilter.
		titleInput.setFilters(new InputFilter[] {filter});
		nextButton.setOnClickListener(new PrivatePublishClickListener(this));

		members = new ArrayList<WoppUser>();

		memberAdapter = new SelectableUserAdapter(this, members, header, noEvent);
		memberList = new PullRefreshController(this, true);
		listContainer.addView(memberList.getRootView());
		// The last row scrolls clear of the floating Publish button (48dp high, 16dp margin).
		ListView list = ((PullToRefreshListView) memberList.getRootView().findViewById(R.id.wopp_list)).getRefreshableView();
		// Adds 64dp of bottom padding, e.g. 192px on a density-3.0 screen; setClipToPadding(false)
		// lets rows scroll into that space.
		list.setPadding(0, 0, 0, (int) (64 * getResources().getDisplayMetrics().density));
		list.setClipToPadding(false);
		memberSearch.setOnQueryTextListener(new QueryListener(this));
		// noEvent must be set before loadPage picks its source, and before onResume compares
		// against it, so the first resume does not load a second time.
		noEvent = preselectedEvent == null;

		updateActionBarAccordingToEvent();
		loadPage();
	}

	@Override
	protected void onDestroy() {
		// Stops a pending thumbnail load so the image loader does not write into this activity's
		// view after it is gone.
		imageLoader.cancelDisplayTask(videoThumbnail);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		final boolean oldNoEvent = noEvent;
		noEvent = preselectedEvent == null;
		// With an event, its label replaces the title field and title label; without one, the
		// title is typed in.
		if (!noEvent) {
            eventNameView.setText(WoppApp.eventLabel(preselectedEvent));
            eventNameView.setVisibility(View.VISIBLE);
            titleInput.setVisibility(View.INVISIBLE);
            titleLabel.setVisibility(View.INVISIBLE);
		} else {
            eventNameView.setVisibility(View.INVISIBLE);
            titleInput.setVisibility(View.VISIBLE);
            titleLabel.setVisibility(View.VISIBLE);
		}
		// Members can be selected only when there is no event.
		memberAdapter.setSelectable(noEvent);
		// Reloads only when the event choice changed while paused, switching between event members
		// and followers.
		if (noEvent != oldNoEvent) {
			loadPage();
		}
	}

	public static void publishWoppFrom(PrivatePublishActivity privatePublishActivity) {
		privatePublishActivity.publishWopp();
	}

	/**
	 * Fills the cached Wopp for upload: the trimmed description, video and image paths prefixed
	 * with the files path, and type "group". The event is attached only when one was preselected.
	 */
	private void publishWopp() {
        Analytics tracker = Analytics.getInstance(this);

		// publish the Wopp
		final Map<String, String> params = new HashMap<String, String>();
		params.put("type", "private");
        tracker.logEventWithParams("Wopp Published", params);

		wopp.description = descriptionInput.getEditableText().toString().trim();
		wopp.videoUrl = WoppApp.getFilesPath() + wopp.videoUrl;
		wopp.image = new ImageWopp(WoppApp.getFilesPath() + imagePath);
		wopp.type = "group";
		if (preselectedEvent != null) {
			wopp.event = preselectedEvent;
		}

		// the upload itself runs in UploadingVideoService
		final Intent serviceIntent = new Intent(this, UploadingVideoService.class);
		serviceIntent.putExtra("id", -1);
		// The service finds the Wopp through its keyId, passed under "objectId".
		serviceIntent.putExtra("objectId", wopp.keyId);


		final Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP clears the activities above MainActivity; this happens before the upload
		// service starts and this screen finishes.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

		startService(serviceIntent);

		finish();
	}

	/**
	 * Builds {"members":[{"username":...}],"eventName":name} and hands it to PrivatePublishTask
	 * for "me/groups"; e.g. members ["u1","u2"] give two member objects in that order. A
	 * JSONException is only printed, and the task still starts with whatever was built.
	 */
	public void createGroup(final String name, final String[] members) {
		final JSONArray membersArray = new JSONArray();
		final JSONObject groupObject = new JSONObject();
		try {
			for (int i = 0; i < members.length; i++) {
				final JSONObject member = new JSONObject();
				member.put("username", members[i]);
				membersArray.put(member);
			}
			groupObject.put("members", membersArray);
			groupObject.put("eventName", name);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		new PrivatePublishTask(this, WoppApp.getAppContext(), "me/groups", groupObject.toString(), true).start();
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Aviso");
		builder.setMessage("Se perdera el WOpp que acabas de grabar, quieres guardarlo en el album de fotos");
		builder.setCancelable(false);
		builder.setPositiveButton("Si", new PrivatePublishCloseListener(this));

		builder.setNegativeButton("No", new PrivatePublishDismissListener(this));
		return builder.create();

	}

	@Override
	public void onBackPressed() {
		// Undoes the search panel: the list goes back into listContainer, the Next button fades
		// in, the filter is cleared and the form slides back down. Back leaves the activity only
		// when search is closed.
		if (searchOpen) {
			searchContainer.setVisibility(View.INVISIBLE);
			searchContainer.removeView(memberList.getRootView());
			listContainer.addView(memberList.getRootView());
			memberList.getRootView().requestLayout();
			final Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.abc_fade_in);
			nextButton.startAnimation(anim);
			nextButton.setVisibility(View.VISIBLE);

			memberAdapter.getFilter().filter("");

			// Runs from -slideDistance to the form's resting place at 0 over 500ms; fillAfter
			// keeps the end position.
			final TranslateAnimation animation = new TranslateAnimation(0, 0, -slideDistance, 0);
			animation.setDuration(500);
			animation.setFillAfter(true);
			formView.startAnimation(animation);
            searchOpen = false;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public Activity getHostActivity() {
		return this;
	}

	@Override
	public void loadPage() {
		// With an event, the list is filled right away from its members and the refresh is
		// finished at once; otherwise followers are loaded by PrivateUsersLoadTask.
		if (!noEvent) {
			members.clear();
			members.addAll(preselectedEvent.members);
			for (final WoppUser user : members) {
				// Removes the current user, matched by the stored username. The break is needed
				// because removing inside a for-each loop would throw
				// ConcurrentModificationException on the next iteration.
				if (user.username.equals(prefs.getString("username", ""))) {
					members.remove(user);
					break;
				}
			}
			memberAdapter.replaceItems(members);
			memberList.finishRefresh();
		} else {
			new PrivateUsersLoadTask(this, this, "me/followers", -1, 0).start();
		}
	}

	@Override
	public boolean hasMore() {
		// The member list is loaded in one go, so no further pages are requested and setPage has
		// nothing to track.
		return false;
	}

	@Override
	public ListAdapter getAdapter() {
		return memberAdapter;
	}

	@Override
	public void setPage(final int page) {
		// noop
	}

	public static void loadThumbnailFrom(PrivatePublishActivity privatePublishActivity) {
		privatePublishActivity.loadThumbnail();
	}

	private void loadThumbnail() {
		// The thumbnail is read from local storage under the files path, and PreviewImageListener
		// receives the load result.
		final String thumbnailUrl = "file:///" + WoppApp.getFilesPath() + imagePath;
		imageLoader.displayImage(thumbnailUrl, videoThumbnail, WoppApp.getImageOptions(), new PreviewImageListener(this));
	}

    /**
     * Static accessors let the helper listener and task classes read and change this activity's
     * search state, member list, preview flag and Wopp.
     */
    public static boolean isSearchOpen(PrivatePublishActivity privatePublishActivity) {
        return privatePublishActivity.searchOpen;
    }

    public static void setSearchOpen(PrivatePublishActivity privatePublishActivity, boolean searchOpen) {
        privatePublishActivity.searchOpen = searchOpen;
    }

    public static View getFormView(PrivatePublishActivity privatePublishActivity) {
        return privatePublishActivity.formView;
    }

    public static void setSlideDistance(PrivatePublishActivity privatePublishActivity, int slideDistance) {
        privatePublishActivity.slideDistance = slideDistance;
    }

    public static SelectableUserAdapter getMemberAdapter(PrivatePublishActivity privatePublishActivity) {
        return privatePublishActivity.memberAdapter;
    }

    public static List getMembers(PrivatePublishActivity privatePublishActivity) {
        return privatePublishActivity.members;
    }

    public static PullRefreshController getMemberList(PrivatePublishActivity privatePublishActivity) {
        return privatePublishActivity.memberList;
    }

    public static FrameLayout getListContainer(PrivatePublishActivity privatePublishActivity) {
        return privatePublishActivity.listContainer;
    }

    public static LinearLayout getSearchContainer(PrivatePublishActivity privatePublishActivity) {
        return privatePublishActivity.searchContainer;
    }

    public static Wopp getWopp(PrivatePublishActivity privatePublishActivity) {
        return privatePublishActivity.wopp;
    }

    public static void setPreviewLoaded(PrivatePublishActivity privatePublishActivity, boolean previewLoaded) {
        privatePublishActivity.previewLoaded = previewLoaded;
    }

    public static boolean isPreviewLoaded(PrivatePublishActivity privatePublishActivity) {
        return privatePublishActivity.previewLoaded;
    }
}
