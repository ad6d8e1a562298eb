/*
 * Login screen fragment that plays a welcome video, offers Facebook, Twitter and email login
 * buttons, and holds the intent to start once login succeeds. A host may call setSuccessIntent
 * before the view is built; otherwise onCreateView falls back to a main-screen intent. The click
 * listeners receive the fragment itself and reach its progress dialog and success intent through
 * the static accessors. onResume restarts the video and dismisses the dialog if it is still up.
 */
package me.soltarix.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.soltarix.MainActivity;
import me.soltarix.R;
import me.soltarix.camera.WoppPlayerWelcome;

import unnamed.Analytics;
import unnamed.FacebookLoginClickListener;
import unnamed.TwitterLoginClickListener;
import unnamed.EmailLoginClickListener;

public class LoginNewFragment extends Fragment
{
    /**
     * Null until onCreateView finds the view, which is why onResume checks it before use.
     */
    private WoppPlayerWelcome videoView;
    private Intent              successIntent;
    private ProgressDialog      progressDialog;

    public LoginNewFragment()
    {

    }

    public void setSuccessIntent(Intent successIntent)
    {
        this.successIntent = successIntent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Analytics.getInstance(getActivity()).logScreen("Login");

        View view = inflater.inflate(R.layout.activity_login, container, false);

        videoView = (WoppPlayerWelcome) view.findViewById(R.id.videoView);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.labelLogin));
        progressDialog.setCancelable(false);

        // A success intent the host set before this point is kept; the fragment builds its own
        // only when none was set.
        if (successIntent == null)
        {
            successIntent = createMainIntent();
        }

        bindClickListener(view, R.id.facebookLogin, new FacebookLoginClickListener(this));
        bindClickListener(view, R.id.twitterLogin, new TwitterLoginClickListener(this));

        TextView textView = (TextView) view.findViewById(R.id.emailLogin);
        textView.setOnClickListener(new EmailLoginClickListener(this));

        SpannableString loginString = new SpannableString(getString(R.string.emailLogin));
        loginString.setSpan(new UnderlineSpan(), 0, loginString.length(), 0);
        textView.setText(loginString);

        return view;
    }

    public void onResume()
    {
        super.onResume();

        int videoFile = R.raw.video_pt_welcome;

        // Any country value other than "es" keeps the default pt video.
        if (getString(R.string.country).compareTo("es") == 0)
        {
            videoFile = R.raw.video_es_welcome;
        }

        String url = "android.resource://" + this.getActivity().getPackageName() + "/" + videoFile;

        if (videoView != null)
        {
            videoView.setVideoUrl(url);
            videoView.setImagePreviewResource(R.raw.video_worp_preview);
            videoView.startPlayback();
            videoView.autoPlay = true;
        }

        // Dismisses a dialog left showing from before the fragment paused, so it does not stay on
        // screen after the user returns.
        if (progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    private void bindClickListener(View view, int id, View.OnClickListener listener)
    {
        LinearLayout button;

        // The view with this id must be a LinearLayout, or the cast throws.
        button = (LinearLayout) view.findViewById(id);
        button.setOnClickListener(listener);
    }

    /**
     * Static accessor that lets the listeners, which receive this fragment, reach its private
     * dialog.
     */
    public static ProgressDialog getProgressDialog(LoginNewFragment fragment)
    {
        return fragment.progressDialog;
    }

    public static Intent getSuccessIntent(LoginNewFragment fragment)
    {
        return fragment.successIntent;
    }

    private Intent createMainIntent()
    {
        Intent intent = null;

        // Returns null when the fragment is not attached, since there is no activity to build the
        // intent from; during onCreateView it is attached.
        if (isAdded())
        {
            intent = new Intent(getActivity(), MainActivity.class);
            // With NEW_TASK, CLEAR_TOP removes the activities above an existing main screen
            // instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

}
