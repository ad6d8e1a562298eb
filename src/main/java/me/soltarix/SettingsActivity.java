package me.soltarix;

import android.os.Bundle;

import unnamed.SettingsFragment;

/**
 * Hosts the preference screen; the linked account summaries are refreshed on every resume, so a
 * login started from here shows when the user comes back.
 */
public class SettingsActivity extends WoppActivity {
  private SettingsFragment settingsFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    settingsFragment = new SettingsFragment();
    getFragmentManager().beginTransaction().replace(android.R.id.content, settingsFragment).commit();
    getFragmentManager().executePendingTransactions();
  }

  @Override
  protected void onResume() {
    super.onResume();
    settingsFragment.refreshAccountSummaries();
  }
}
