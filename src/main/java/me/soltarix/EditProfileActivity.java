/*
 * Edits the signed-in user's profile. Fields start from the "Login" shared preferences, and the
 * avatar is loaded with round display options. Tapping the avatar toggles an image-select
 * fragment. A picked image (request 4 or 5) goes to the system crop screen (request 3), and the
 * cropped bitmap is shown and written as a JPEG at avatarPath, which uploadAvatar sends to
 * "me/avatar". triggerSave runs saveProfile, which requires a username and posts the fields as
 * JSON to "me".
 */
package me.soltarix;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.EditProfileImageListener;
import unnamed.EditProfileClickListener;
import unnamed.EditProfileFragmentToggleListener;
import unnamed.LengthLimitInputFilter;
import unnamed.EditProfileAvatarUploadTask;
import unnamed.EditProfileUpdateTask;
import unnamed.Analytics;
import unnamed.ImageSelectFragment;

public class EditProfileActivity extends WoppActivity {
  /**
   * Set from the "objectId" extra; it is 1 when the intent has no extras and stays 0 when there is
   * no intent.
   */
  private long objectId;
  private SharedPreferences prefs;
  private EditText nameField, emailField;
  private Uri imageUri;
  private final ImageSelectFragment avatarFragment = new ImageSelectFragment();
  /**
   * The same cache file name is written after each crop and read by uploadAvatar.
   */
  private String avatarPath = WoppApp.getCachePath() + "avatar.jpg";
  private final FragmentManager fragmentManager = getSupportFragmentManager();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_profile);

    Intent intent = getIntent();
    if (null != intent) {
      Bundle bundle = intent.getExtras();
      if (null != bundle) {
        objectId = bundle.getLong("objectId");
      } else {
        objectId = 1;
      }
    }

    prefs = this.getSharedPreferences("Login", Context.MODE_PRIVATE);

    EditText usernameField = (EditText) this.findViewById(R.id.username);
    nameField = (EditText) this.findViewById(R.id.firstname);
    emailField = (EditText) this.findViewById(R.id.email);

    TextView saveButton = (TextView) this.findViewById(R.id.edit);
    ImageView avatarImageView = (ImageView) this.findViewById(R.id.avatar);

    avatarFragment.setImageView(avatarImageView);

    usernameField.setText(prefs.getString("username", ""));
    nameField.setText(prefs.getString("name", ""));
    emailField.setText(prefs.getString("email", ""));

    ImageLoader.getInstance().displayImage(prefs.getString("avatar", ""), avatarImageView,
        WoppApp.getRoundOptions(), new EditProfileImageListener(this));

    saveButton.setOnClickListener(new EditProfileClickListener(this));

    avatarImageView.setOnClickListener(new EditProfileFragmentToggleListener(this));

    usernameField.setFilters(new InputFilter[] { new LengthLimitInputFilter(this) });
  }

  @Override
  protected void onResume() {
    super.onResume();

    Analytics.getInstance(this).logScreen("EditProfile");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request codes 4 and 5 return a picked image URI; 3 is the crop result started in startCrop.
    if (resultCode == RESULT_OK) {
      if (requestCode == 4
          || requestCode == 5) {
        imageUri = data.getData();
        startCrop();
      } else if (requestCode == 3) {
        Bundle extras = data.getExtras();
        // With "return-data" set to true, the crop activity returns the bitmap in the extras under
        // "data".
        Bitmap bitmap = extras.getParcelable("data");

        ImageView imageView = (ImageView) EditProfileActivity.this.findViewById(R.id.avatar);
        imageView.setImageBitmap(bitmap);

        avatarPath = WoppApp.getCachePath() + "avatar.jpg";
        try {
          FileOutputStream outStream = new FileOutputStream(avatarPath);
          // JPEG at quality 95 out of 100.
          bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outStream);
          outStream.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    // This runs for every result, including cancelled ones, so the picker fragment is closed
    // either way; commitAllowingStateLoss avoids the exception that commit throws when state has
    // already been saved.
    if (avatarFragment.isAdded()) {
      final FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.remove(avatarFragment);
      transaction.commitAllowingStateLoss();
    }
  }

  private void startCrop() {
    try {
      // The crop action is not guaranteed to be handled; when no activity handles it, a toast is
      // shown and the picked image is not applied.
      Intent cropIntent = new Intent("com.android.camera.action.CROP");
      cropIntent.setDataAndType(imageUri, "image/*");
      cropIntent.putExtra("crop", "true");
      // An aspect ratio of 1 to 1 produces a square avatar.
      cropIntent.putExtra("aspectX", 1);
      cropIntent.putExtra("aspectY", 1);
      cropIntent.putExtra("return-data", true);
      startActivityForResult(cropIntent, 3);
    } catch (ActivityNotFoundException anfe) {
      Toast.makeText(this, getString(R.string.msg_crop_support_missing),
          Toast.LENGTH_SHORT).show();
    }
  }

  public void uploadAvatar() {
    // The upload sends whatever file currently sits at avatarPath.
    new EditProfileAvatarUploadTask(this, this, "me/avatar", new File(avatarPath)).start();
  }

  public static void triggerSave(EditProfileActivity activity) {
    activity.saveProfile();
  }

  private void saveProfile() {
    // The username is read from the view again because its EditText is only a local variable in
    // onCreate.
    String getUsername = ((EditText) EditProfileActivity.this
        .findViewById(R.id.username)).getText().toString();
    String getFirstname = nameField.getText().toString();
    String getEmail = emailField.getText().toString();
    if (getUsername.length() == 0) {
      Toast.makeText(EditProfileActivity.this, getString(R.string.msg_enter_login),
          Toast.LENGTH_SHORT).show();
    } else {
      JSONObject user = new JSONObject();
      try {
        user.put("username", getUsername);
        user.put("name", getFirstname);
        user.put("email", getEmail);
        // A non-empty stored Facebook id is sent in preference to a Twitter id; at most one of
        // them is added.
        if (prefs.getString("facebookId", "").compareTo("") != 0) {
          user.put("facebookId", prefs.getString("facebookId", ""));
        } else if (prefs.getString("twitterId", "").compareTo("") != 0) {
          user.put("twitterId", prefs.getString("twitterId", ""));
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }

      new EditProfileUpdateTask(this, getApplicationContext(), "me", user.toString(),
          true).start();
    }
  }

  public static FragmentManager getFragments(EditProfileActivity activity) {
    return activity.fragmentManager;
  }

  public static long getObjectId(EditProfileActivity activity) {
    return activity.objectId;
  }

  public static ImageSelectFragment getAvatarFragment(EditProfileActivity activity) {
    return activity.avatarFragment;
  }

  public static String getAvatarPath(EditProfileActivity activity) {
    return activity.avatarPath;
  }
}
