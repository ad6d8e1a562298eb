/*
 * Click handler that opens the system picker for any image type with ACTION_PICK.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class PickImageListener implements OnClickListener {

    final ImageSelectFragment fragment;

    PickImageListener(ImageSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        // Started from the activity, so the request code 5 result is delivered to the activity's
        // onActivityResult rather than to this fragment.
        fragment.getActivity().startActivityForResult(i, 5);
    }

}
