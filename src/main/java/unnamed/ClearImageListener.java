/*
 * Click listener that sets the fragment's image view back to the default avatar drawable and then
 * removes the fragment itself from its activity's fragment manager.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import me.soltarix.R;

class ClearImageListener implements OnClickListener {

    final ImageSelectFragment fragment;

    ClearImageListener(ImageSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.imageView.setImageDrawable(fragment.getActivity().getResources().getDrawable(R.drawable.avatar_default));
        fragment.getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }

}
