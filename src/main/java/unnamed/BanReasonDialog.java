/*
 * Shows a list of three ban reasons for one wopp and, through BanReasonClickListener, posts the
 * chosen reason with BanWoppTask to that wopp's bans path.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.HashMap;

import me.soltarix.R;
import me.soltarix.dao.dto.Wopp;

/**
 * The lint check for fragment constructors is suppressed because the adapter and wopp arrive
 * through the constructor.
 */
@SuppressLint({"ValidFragment"})
public class BanReasonDialog extends DialogFragment
{
  final WoppDetailAdapter adapter;
  private final Wopp wopp;

  public BanReasonDialog(WoppDetailAdapter adapter, Wopp wopp)
  {
    super();
    this.adapter = adapter;
    this.wopp = wopp;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // Item order sets the index BanReasonClickListener switches on.
    CharSequence[] items = new CharSequence[3];
    items[0] = getString(R.string.ban_reason_1);
    items[1] = getString(R.string.ban_reason_2);
    items[2] = getString(R.string.ban_reason_3);
    builder.setTitle(getString(R.string.ban_title)).setItems(items, new BanReasonClickListener(this));
    return builder.create();
  }

  final void submitBan(String reason)
  {
    HashMap params = new HashMap();
    params.put("reason", reason);
    // Builds the path wopps/<slug>/bans and sends the reason as the only parameter, with
    // authorization on.
    new BanWoppTask(this, this.adapter.activity, "wopps/" + this.wopp.slug + "/bans", params, true).start();
  }
}
