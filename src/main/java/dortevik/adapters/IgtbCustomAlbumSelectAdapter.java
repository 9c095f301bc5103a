package dortevik.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welmenix.igtb.camera.R;

import java.util.ArrayList;

import dortevik.models.Album;

/**
 * Adapter for showing albums
 */
public class IgtbCustomAlbumSelectAdapter extends IgtbCustomGenericAdapter<Album> {

    public IgtbCustomAlbumSelectAdapter(Context context, ArrayList<Album> arrayList) {

        super(context, arrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // if a view to re-use is not provided, create a new one with a new holder
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.igtb_grid_view_item_album_select, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.igtb_image_view_album_image);
            viewHolder.textView = (TextView) convertView
                    .findViewById(R.id.igtb_text_view_album_name);

            convertView.setTag(viewHolder);
        }
        // the reusable view already carries its holder in the tag
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The size field is applied on every bind, so a recycled view gets the current cell size,
        // not the size it had when first inflated.
        viewHolder.imageView.getLayoutParams().width = size;
        viewHolder.imageView.getLayoutParams().height = size;
        Glide.with(context).load(arrayList.get(position).cover).into(viewHolder.imageView);

        // The item is read by position from arrayList, so the list must hold an album at this
        // index whenever the grid asks for the row.
        viewHolder.textView.setText(arrayList.get(position).name);

        return convertView;
    }

    /**
     * Class for holding layout views
     */
    private static class ViewHolder {

        public TextView  textView;
        public ImageView imageView;
    }
}
