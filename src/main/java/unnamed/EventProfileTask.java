/*
 * Loads an event profile for an InboxAdapter while a progress dialog is shown, then opens
 * WoppDetailActivity at the profile's selected wopp. onPreExecute creates and shows the dialog,
 * and handleResult dismisses it whatever the status. handleResult therefore relies on onPreExecute
 * having run first.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import me.soltarix.R;
import me.soltarix.WoppApp;
import me.soltarix.WoppDetailActivity;
import me.soltarix.dao.dto.EventProfile;

class EventProfileTask extends GetRequest {
    private ProgressDialog progressDialog;
    final InboxAdapter owner;

    EventProfileTask(InboxAdapter owner, Context c, String suburl) {
        super(c,suburl);
        this.owner = owner;
    }

    @Override
    public void onPostExecute(Object result) {
        handleResult((Integer)result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(owner.activity);
        progressDialog.setMessage(owner.activity.getString(R.string.loading));
        progressDialog.show();
    }

    public void handleResult(Integer ret) {
        switch(ret) {
            case 200: {
                EventProfile profile = getEventProfile();
                Intent i = new Intent(owner.activity, WoppDetailActivity.class);
                i.putExtra("wopplineId", -1);
                // The index is absolute within the paging: a selected value of 2 on a page with
                // offset 20 gives 22.
                i.putExtra("index", profile.getSelected() + profile.getOffset());
                i.putExtra("size", profile.getSize());
                i.putExtra("orderBy", "creationDate");
                i.putExtra("orderType", "asc");
                // The profile becomes the current paging, which the detail screen reads for
                // wopplineId -1.
                WoppApp.setCurrentPaging(profile);
                owner.activity.launchCascadeActivity(i);
            }
        }
        progressDialog.dismiss();
    }
}
