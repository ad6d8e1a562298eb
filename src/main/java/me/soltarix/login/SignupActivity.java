/*
 * Signup and profile-completion screen. onCreate keeps an optional success intent and, when a
 * username is already stored in the "Login" preferences, prefills the form from them. It wires the
 * done button, terms link and avatar image to listeners that receive this activity. An image URI
 * returned through onActivityResult goes to the system crop action, and the cropped bitmap is
 * written to avatarPath for uploadAvatar. The static save and sync methods write account data into
 * the same preferences, and startNextActivity leaves for the success intent or the main screen.
 */
package me.soltarix.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import me.soltarix.MainActivity;
import me.soltarix.R;
import me.soltarix.WoppActivity;
import me.soltarix.WoppApp;
import me.soltarix.dao.dto.WoppUser;

import unnamed.Analytics;
import unnamed.AvatarDownloadTask;
import unnamed.AvatarImageListener;
import unnamed.FragmentToggleClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageSelectFragment;
import unnamed.SignupClickListener;
import unnamed.TermsClickListener;
import unnamed.UsernameInputFilter;

public class SignupActivity extends WoppActivity
{
    /**
     * Fallback destination used when no success intent was passed; set in onCreate.
     */
    private Class<? extends Activity> mainActivityClass;

    private SharedPreferences         preferences;

    private Uri                       imageUri;
    private final ImageSelectFragment avatarFragment             = new ImageSelectFragment();
    /**
     * Cache file that the cropped avatar is written to and that uploadAvatar reads.
     */
    private String                    avatarPath                 = WoppApp.getCachePath() + "avatar.jpg";

    private final FragmentManager     fragmentManager            = getSupportFragmentManager();
    private Intent                    successIntent;
    private boolean                   busy = false;

    /**
     * Static accessors that let the listeners, which receive this activity, reach its private
     * state.
     */
    public static SharedPreferences getPreferences(SignupActivity activity)
    {
        return activity.preferences;
    }

    public static ImageSelectFragment getAvatarFragment(SignupActivity activity)
    {
        return activity.avatarFragment;
    }

    public static String getAvatarPath(SignupActivity activity)
    {
        return activity.avatarPath;
    }

    public static FragmentManager getFragmentManager(SignupActivity activity)
    {
        return activity.fragmentManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_signup);

        Intent intent = getIntent();

        if (intent != null)
        {
            this.successIntent = ownActivityIntent((Intent) intent.getParcelableExtra("loginSuccessIntent"));
        }

        preferences = getSharedPreferences("Login", MODE_PRIVATE);
        mainActivityClass = MainActivity.class;

        EditText loginText;
        EditText passwordText;
        EditText nameText;
        EditText emailText;

        TextView doneText;
        ImageView imageView;

        loginText = (EditText) findViewById(R.id.loginText);
        passwordText = (EditText) findViewById(R.id.signupPasswordText);
        nameText = (EditText) findViewById(R.id.nameText);
        emailText = (EditText) findViewById(R.id.emailText);

        loginText.setFilters(new InputFilter[]{new UsernameInputFilter(this)});

        doneText = (TextView) findViewById(R.id.doneSignup);
        imageView = (ImageView) findViewById(R.id.avatarImage);

        passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        avatarFragment.setImageView(imageView);

        // A stored username means account data was saved earlier, for instance by
        // saveSocialProfile. The form is then prefilled and the password field hidden.
        String username = preferences.getString("username", "");

        if (username.compareTo("") != 0)
        {
            // Dots become underscores, so a stored "ann.lee" shows as "ann_lee".
            loginText.setText(preferences.getString("username", "").replace(".", "_"));
            nameText.setText(preferences.getString("name", ""));
            passwordText.setVisibility(View.GONE);
            emailText.setText(preferences.getString("email", ""));

            // Loads the stored avatar URL into the image view; AvatarImageListener receives this
            // activity for the loading events.
            ImageLoader.getInstance().displayImage(preferences.getString("avatar", ""), imageView, new AvatarImageListener(this));
        }

        doneText.setOnClickListener(new SignupClickListener(this, passwordText, nameText, emailText));

        TextView terms = (TextView) findViewById(R.id.signupAgree);
        SpannableString termsString = new SpannableString(getString(R.string.signupAgree) + getString(R.string.signupTerms));
        // Underlines only the terms part: the span starts one character past the length of the
        // agree label and runs to the end of the combined text.
        termsString.setSpan(new UnderlineSpan(), getString(R.string.signupAgree).length() + 1, termsString.length(), 0);
        terms.setText(termsString);

        terms.setOnClickListener(new TermsClickListener(this));
        imageView.setOnClickListener(new FragmentToggleClickListener(this));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Analytics.getInstance(this).logScreen("SignUp");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        ImageView imageView;

        // Any other result code skips the image handling, but the picker fragment is still removed
        // below.
        if (resultCode == RESULT_OK)
        {
            Log.d(" sadasd ", " olaaaaaaa" + requestCode + " " + resultCode);
            Bitmap bitmap;

            switch (requestCode)
            {
                // picture taken or picked from the gallery
                case 4:
                // The returned URI is kept in imageUri for cropImage, whose result comes back here
                // with code 3.
                case 5:

                    imageUri = data.getData();
                    cropImage();
                    break;

                // cropped picture
                case 3:

                    // The crop request asked for return-data, so the cropped bitmap arrives in the
                    // "data" extra.
                    bitmap = (Bitmap) data.getExtras().getParcelable("data");
                    imageView = (ImageView) findViewById(R.id.avatarImage);
                    imageView.setImageBitmap(bitmap);
                    avatarPath = WoppApp.getCachePath() + "avatar.jpg";

                    try
                    {
                        FileOutputStream stream = new FileOutputStream(avatarPath);
                        // Writes the bitmap as JPEG at quality 95 over the cached avatar file. A
                        // write error is only printed, and the image view still shows the new
                        // bitmap.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
                        stream.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;

                default:
            }
        }

        // Removes the picker after every result. commitAllowingStateLoss avoids an exception if
        // the activity's state was already saved when the result arrived.
        if (avatarFragment.isAdded())
        {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(avatarFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void cropImage()
    {
        // call the standard crop action intent

        try
        {
            Intent intent = new Intent("com.android.camera.action.CROP");
            // indicate image type and Uri of image
            intent.setDataAndType(imageUri, "image/*");
            // set crop properties
            intent.putExtra("crop", "true");
            // indicate aspect of desired crop
            intent.putExtra("aspectX", 1);
            // Equal aspect values of 1 ask for a square crop.
            intent.putExtra("aspectY", 1);
            // retrieve data on return
            intent.putExtra("return-data", true);
            // start the activity - we handle returning in onActivityResult
            startActivityForResult(intent, 3);
        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException activityNotFoundException)
        {
            // display an error message
            Toast toast = Toast.makeText(this, getString(R.string.errorImageCrop), Toast.LENGTH_SHORT);
            // If no app handles the crop action, only a short toast is shown and the avatar is
            // left unchanged.
            toast.show();
        }
    }

    /**
     * Sends whatever file is at avatarPath to AvatarDownloadTask with the "me/avatar" path.
     */
    public void uploadAvatar()
    {
        String path = avatarPath;
        File avatar = new File(path);

        AvatarDownloadTask avatarDownloadTask = new AvatarDownloadTask(this, this, "me/avatar", avatar);
        avatarDownloadTask.start();
    }

    public static void saveCredentials(Context c, WoppUser w, String password)
    {
        SharedPreferences.Editor e = c.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
        // An empty password leaves any stored value in place. Otherwise it stores Base64 of
        // "username:password", so user ann with password pw is stored as the encoding of "ann:pw".
        // The profile fields are written either way, and isSync marks the profile as stored.
        if (password.length() > 0)
        {
            e.putString("password", Base64.encodeToString((w.username + ":" + password).getBytes(), Base64.NO_WRAP));
        }
        e.putString("email", w.email);
        e.putString("avatar", w.avatar.big);
        e.putString("name", w.name);
        e.putString("username", w.username);
        e.putBoolean("isSync", true);
        e.commit();
    }

    public static void saveSocialProfile(Context context, WoppUser woppUser)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
        // Unlike saveCredentials, this stores the social account ids and does not write email or
        // password.
        editor.putString("facebookId", woppUser.facebookId);
        editor.putString("twitterId", woppUser.twitterId);
        editor.putString("avatar", woppUser.avatar.big);
        editor.putString("name", woppUser.name);
        editor.putString("username", woppUser.username);
        editor.putBoolean("isSync", true);

        editor.apply();
        editor.commit();
    }

    public static void syncProfile(Context c, WoppUser woppUser)
    {
        SharedPreferences preferences = c.getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Writes only while isSync is false. After the first call, later calls change nothing
        // until the flag is cleared, for example by the back key below.
        if (!preferences.getBoolean("isSync", false))
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("name", woppUser.name);
            editor.putString("username", woppUser.username);
            editor.putBoolean("isSync", true);
            editor.commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back clears every key in the "Login" preferences, including stored credentials and the
        // isSync flag, before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.commit();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same rule as the other login screens: null unless the intent resolves to an activity of this
     * package, which is then pinned with the URI grant flags removed.
     */
    private Intent ownActivityIntent(Intent intent)
    {
        if (intent == null)
        {
            return null;
        }
        ComponentName component = intent.resolveActivity(getPackageManager());
        if (component == null || !getPackageName().equals(component.getPackageName()))
        {
            return null;
        }
        intent.setComponent(component);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        return intent;
    }

    public static void proceedToNext(SignupActivity activity)
    {
        activity.startNextActivity();
    }

    private void startNextActivity()
    {
        Intent intent;

        // A success intent passed by the caller is started as given; otherwise the main-screen
        // intent clears the activities above an existing main screen. finish closes this screen in
        // both cases.
        if (successIntent != null)
        {
            intent = successIntent;
        }
        else
        {
            intent = new Intent(this, mainActivityClass);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        startActivity(intent);

        finish();
    }

}
