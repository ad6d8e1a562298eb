/*
 * Shows three image source choices, picking a file, taking a photo or clearing, and wires each one
 * to a listener that receives this fragment.
 */
package unnamed;

import me.soltarix.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageSelectFragment extends Fragment {
    /**
     * Stays null until setImageView is called; the listeners get this fragment and, being in the
     * same package, can read it.
     */
    ImageView imageView;

    public ImageSelectFragment()
    {}

    public void setImageView(ImageView iv)
    {
        imageView = iv;
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        // With no container there is nothing to attach to, so no view is made.
        if(pContainer == null)
        {
            return null;
        }

        View viewItem = pInflater.inflate(R.layout.image_source, pContainer, false);
        viewItem.findViewById(R.id.image_source_file)
                .setOnClickListener(new PickImageListener(this));
        viewItem.findViewById(R.id.image_source_camera)
                .setOnClickListener(new CaptureImageListener(this));
        viewItem.findViewById(R.id.image_source_clear)
                .setOnClickListener(new ClearImageListener(this));
        return viewItem;
    }
}
