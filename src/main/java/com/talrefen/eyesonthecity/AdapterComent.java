/*
 * Binds a list of Comentario objects to list rows showing user name, comment text, time and an
 * avatar image, reusing row views through a holder stored in each view's tag. The avatar comes
 * from the bitmap already held by the Comentario, otherwise from the local DBAdapterCause image
 * cache by profile image id, otherwise from a bundled drawable. A bitmap loaded from the cache is
 * stored back into the Comentario, so later bindings of that row skip the database. A static
 * helper can also mask a bitmap to rounded corners.
 */
package com.talrefen.eyesonthecity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrefen.dao.DBAdapterCause;

import java.util.List;

public class AdapterComent extends BaseAdapter {
	private List<Comentario> listaComentario;
	private LayoutInflater lInf;
	
	Context context;
	
	public AdapterComent(Context context, List<Comentario> l) {
		this.context = context;
		listaComentario = l;
		lInf = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return listaComentario.size();
	}

	@Override
	public Object getItem(int position) {
		return listaComentario.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, so an id stops matching its comment once the list is reordered
		// or changed.
		return position;
	}
	
	/**
	 * Returns a new ARGB_8888 bitmap of the same size whose corners, with a 12 px radius, are
	 * transparent.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
		bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(output);
		final int color = 0xff424242;

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 12;
		paint.setAntiAlias(true);
		
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		
		// Draws an opaque rounded rectangle as the mask; only its alpha matters, because SRC_IN
		// keeps the source colours.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the mask was drawn, so the pixels outside the
		// rounded corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output; 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemSuporte itemSuporte;
		final Comentario comentario = listaComentario.get(position);

		// A null convertView means a fresh row: inflate it and cache its child views in a holder;
		// recycled rows reuse the holder from the tag.
		if (convertView == null) {

			convertView = lInf.inflate(R.layout.coment_item_list, null);
			
			itemSuporte = new ItemSuporte();
			itemSuporte.tvNomeUsuario = (TextView) convertView.findViewById(R.id.tvNomeUsuario);
			itemSuporte.tvDescription = (TextView) convertView.findViewById(R.id.coment_view);
			itemSuporte.ivAvatarUsuario = (ImageView) convertView.findViewById(R.id.ivAvatarUsuario);
			itemSuporte.time_coments=(TextView)convertView.findViewById(R.id.time_coment);
			convertView.setTag(itemSuporte);
		}
		else {
			itemSuporte = (ItemSuporte) convertView.getTag();
		}
		
		itemSuporte.tvNomeUsuario.setText(comentario.getUsername().toString());
		itemSuporte.tvDescription.setText(comentario.getDescription().toString());
		itemSuporte.ivAvatarUsuario.setImageBitmap(comentario.getImageUser());
		itemSuporte.time_coments.setText(comentario.getTime_comments().toString());
		
		// Avatar order: an in-memory bitmap first, then the cache, then a default image; the
		// "null" string check and the zero id both mean no profile picture.
		if (comentario.getImageUser() != null) {
			itemSuporte.ivAvatarUsuario.setImageBitmap(comentario.getImageUser());
		
		}else if(comentario.getImage_file_name_profile() != null && !comentario.getImage_file_name_profile().equals("null")
				&& comentario.getImage_id_profile() != 0){
			// Load the profile picture from the local cache
			DBAdapterCause cache = new DBAdapterCause(context);
			cache.open();
			Bitmap bm = cache.getImageProfile(comentario.getImage_id_profile());
			cache.close();
			
			if(bm != null){
				// Keeps the loaded bitmap on the comment so rebinding this row does not open the
				// database again.
				comentario.setImageUser(bm);
				itemSuporte.ivAvatarUsuario.setImageBitmap(comentario.getImageUser());
			}else{
				// The profile picture is expected but is not in the cache, so a placeholder image
				// is shown.
				itemSuporte.ivAvatarUsuario.setImageResource(R.drawable.fundo);
			}
		}
		else{
			itemSuporte.ivAvatarUsuario.setImageResource(R.drawable.spyon);
		}
		
		
		
		return convertView;
	}	

	private class ItemSuporte {
		ImageView ivAvatarUsuario;
		TextView tvNomeUsuario;
		TextView tvDescription;
		TextView time_coments;
	}
}
