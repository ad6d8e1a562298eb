/*
 * Click listener that asks a camera app to take a photo and starts it through the fragment's host
 * activity with request code 4, so the result is delivered to that activity under that code.
 */
package unnamed;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

class CaptureImageListener implements OnClickListener {

    final ImageSelectFragment fragment;

    CaptureImageListener(ImageSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fragment.getActivity().startActivityForResult(i, 4);
    }

}
