package dortevik.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welmenix.igtb.camera.R;

import java.util.ArrayList;

import dortevik.models.Image;

/**
 * Adapter for showing images from the selected album
 */
public class IgtbCustomImageSelectAdapter extends IgtbCustomGenericAdapter<Image> {

	public IgtbCustomImageSelectAdapter(Context context, ArrayList<Image> arrayList) {

		super(context, arrayList);
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		// if a view to re-use is not provided, create a new one with a new holder
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.igtb_grid_view_item_image_select, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.igtb_image_view_image_select);
			viewHolder.view = convertView.findViewById(R.id.igtb_view_alpha);
			convertView.setTag(viewHolder);
		}
		// the reusable view already carries its holder in the tag
		else
			viewHolder = (ViewHolder) convertView.getTag();

		viewHolder.imageView.getLayoutParams().width = size;
		viewHolder.imageView.getLayoutParams().height = size;
		Glide.with(context).load(arrayList.get(position).path).into(viewHolder.imageView);

		// The alpha overlay gets the same size as the image, so the dimming covers exactly the
		// thumbnail.
		viewHolder.view.getLayoutParams().width = size;
		viewHolder.view.getLayoutParams().height = size;

		// Both branches set alpha and foreground, because a recycled view may still show the
		// selected state of another image.
		if (arrayList.get(position).isSelected) {
			// Selected images are half dimmed and get a foreground icon. The cast assumes the item
			// layout's root is a FrameLayout.
			viewHolder.view.setAlpha(0.5f);
			((FrameLayout) convertView).setForeground(context.getResources()
					.getDrawable(R.drawable.red_icon));
		}
		else {
			viewHolder.view.setAlpha(0f);
			((FrameLayout) convertView).setForeground((Drawable) null);
		}

		return convertView;
	}

	/**
	 * Class for holding layout views
	 */
	private static class ViewHolder {

		public ImageView imageView;
		public View      view;
	}
}
