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
 * The lint check is suppressed because this fragment takes constructor arguments.
 */
@SuppressLint({"ValidFragment"})
public class BanReasonDialog extends DialogFragment
{
  final WoppDetailAdapter adapter;
  private final Wopp wopp;

  public BanReasonDialog(WoppDetailAdapter paramWoppDetailAdapter, Wopp paramWopp)
  {
    super();
    this.adapter = paramWoppDetailAdapter;
    this.wopp = paramWopp;
  }

  @Override
  public Dialog onCreateDialog(Bundle paramBundle)
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity());
    CharSequence[] arrayOfCharSequence = new CharSequence[3];
    // The order of these items must match the indexes handled by BanReasonClickListener.
    arrayOfCharSequence[0] = getString(R.string.ban_reason_1);
    arrayOfCharSequence[1] = getString(R.string.ban_reason_2);
    arrayOfCharSequence[2] = getString(R.string.ban_reason_3);
    localBuilder.setTitle(getString(R.string.ban_title)).setItems(arrayOfCharSequence, new BanReasonClickListener(this));
    return localBuilder.create();
  }

  final void submitBan(String paramString)
  {
    HashMap localHashMap = new HashMap();
    // The reason sent is the displayed text of the chosen item.
    localHashMap.put("reason", paramString);
    new BanWoppTask(this, this.adapter.activity, "wopps/" + this.wopp.slug + "/bans", localHashMap, true).start();
  }
}
