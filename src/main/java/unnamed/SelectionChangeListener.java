/*
 * Reacts to a row checkbox toggle by posting a SelectionUpdateRunnable with that user and the new
 * checked state. The runnable runs on the checkbox's handler 200 milliseconds later rather than
 * during the click.
 */
package unnamed;

import android.widget.CompoundButton;

import me.soltarix.dao.dto.WoppUser;

class SelectionChangeListener implements CompoundButton.OnCheckedChangeListener {

    final SelectableUserAdapter adapter;
    private final WoppUser user;

    SelectionChangeListener(SelectableUserAdapter adapter, WoppUser user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        compoundButton.postDelayed(new SelectionUpdateRunnable(this, isChecked, this.user), 200);
    }
}
