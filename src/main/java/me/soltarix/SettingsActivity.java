/*
 * Settings screen. onCreate places a new SettingsFragment in the content view and runs the
 * transaction at once, so the fragment is in place before onResume calls refreshAccountSummaries
 * on it. onActivityResult goes on to the suggested-friends screen.
 */
package me.soltarix;

import android.content.Intent;
import android.os.Bundle;

import unnamed.SettingsFragment;

/**
 * Hosts the preference screen; the linked account summaries are refreshed on every resume, so a
 * login started from here shows when the user comes back.
 */
public class SettingsActivity extends WoppActivity {
  /**
   * Set only in onCreate and used again on every resume.
   */
  private SettingsFragment settingsFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    settingsFragment = new SettingsFragment();
    getFragmentManager().beginTransaction().replace(android.R.id.content, settingsFragment).commit();
    // Executing now makes the fragment added before the first onResume reaches it.
    getFragmentManager().executePendingTransactions();
  }

  @Override
  protected void onResume() {
    super.onResume();
    settingsFragment.refreshAccountSummaries();
  }

  /** A Facebook link started from the settings' Facebook row (request 1) goes on to the suggested friends. */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1 && resultCode == RESULT_OK) {
      launchCascadeActivity(new Intent(this, SuggestedFBFriendsActivity.class));
    }
  }
}
