/*
 * Downloads a cause's main image, its proposer's profile image, or both, off the UI thread, then
 * on the UI thread puts each bitmap that arrived on the cause in the shared list, saves it in the
 * local cause database and shows it in the matching ImageView. Downloads are skipped for a cause
 * already marked as updating, and that mark is set before any request. The bitmap list and the
 * view list share index order: index 0 holds the cause image, or the only image requested, and
 * index 1 the profile image.
 */
package com.talrefen.eyesonthecity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.talrefen.dao.DBAdapterCause;
import com.talrefen.http.ConexaoHttpClient;

import java.util.ArrayList;

/**
 * Realiza o download da imagem da proposta e da pessoa que está propondo.
 * Adiciona a imagem na lista de causas.
 * Salva no banco depois do download
 */
public class ImagesDownloader extends AsyncTask<String, Integer, ArrayList<Bitmap>>{
	
	private Context context;
	private Causa cause;
	/**
	 * One of the three constants below; any other value makes doInBackground return null, so
	 * nothing is applied.
	 */
	private int imageType;
	private ArrayList<Causa> causes;
	private int position;
	private ArrayList<ImageView> imageViewList = new ArrayList<ImageView>();
	
	public static final int IMAGE_CAUSE = 0;
	public static final int IMAGE_PROFILE = 1;
	public static final int IMAGE_CAUSE_AND_PROFILE = 2;
	
	public ImagesDownloader(ImageView iv1, ArrayList<Causa> causes, int imageType, int position){
		this.imageViewList.add(iv1);
		this.causes = causes;
		this.context = iv1.getContext();	
		this.imageType = imageType;
		this.position = position;
		// The cause is read from the list once, here, and its ids are the database keys used after
		// the download.
		this.cause = causes.get(position);
	}
	/**
	 * iv1 takes index 0 and iv2 index 1, so for IMAGE_CAUSE_AND_PROFILE iv1 shows the cause image
	 * and iv2 the profile image; only that mode reads index 1.
	 */
	public ImagesDownloader(ImageView iv1, ImageView iv2, ArrayList<Causa> causes, int imageType, int position){
		this.imageViewList.add(0, iv1);
		this.imageViewList.add(1, iv2);
		this.causes = causes;
		this.context = iv1.getContext();	
		this.imageType = imageType;
		this.position = position;
		this.cause = causes.get(position);
	}
	
	@Override
	protected ArrayList<Bitmap> doInBackground(String... params) {
		ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
		try{
			// A cause already flagged returns null, so onPostExecute changes nothing for it.
			if(cause.isUpdating()){
				return null;
			}
			else{
				cause.setUpdating(true);
				if(imageType == IMAGE_CAUSE){
					// The cause image is requested at "medium" size and the profile image at
					// "thumb" size.
					Bitmap bitmapCause = ConexaoHttpClient.getImage(cause.getImageIdCause(), cause.getImageFileNameCause(), "medium");
					bitmapList.add(bitmapCause);
				}
				else if(imageType == IMAGE_PROFILE){
					Bitmap bitmapProfile = ConexaoHttpClient.getImage(cause.getImageIdProfile(),
							cause.getImageFileNameProfile(), "thumb");
					bitmapList.add(bitmapProfile);
				}
				else if(imageType == IMAGE_CAUSE_AND_PROFILE){
					Bitmap bitmapCause = ConexaoHttpClient.getImage(cause.getImageIdCause(), cause.getImageFileNameCause(), "medium");
					// Explicit indexes keep the cause image at 0 and the profile image at 1,
					// matching imageViewList; a null bitmap still takes its slot, and
					// onPostExecute checks each one.
					bitmapList.add(0, bitmapCause);
					Bitmap bitmapProfile = ConexaoHttpClient.getImage(cause.getImageIdProfile(),
							cause.getImageFileNameProfile(), "thumb");
					bitmapList.add(1, bitmapProfile);
				}
				else{
					return null;
				}	
			}	
		}catch(Exception e){
			e.printStackTrace();
			// Any failure, even after one image has arrived, discards the whole result.
			return null;
		}
		return bitmapList;
	}

	@Override
	protected void onPostExecute(ArrayList<Bitmap> bitmapList) {
		try{
			// A cancelled task skips both the database and the views.
			if(!isCancelled()){
				DBAdapterCause cache = new DBAdapterCause(context);
				cache.open();
				
				// A null list from a skip or failure still opens and closes the database without
				// writing.
				if(bitmapList != null){
					if(imageType == IMAGE_CAUSE_AND_PROFILE){
						if(bitmapList.get(0) != null){
							causes.get(position).setImageCause(bitmapList.get(0));
							// The cause image row is keyed by the cause id, while the profile
							// image row is keyed by the profile image id.
							cache.updateImageCause(bitmapList.get(0), cause.getId());
							imageViewList.get(0).setImageBitmap(bitmapList.get(0));
						}
						if(bitmapList.get(1) != null){
							causes.get(position).setImageProfile(bitmapList.get(1));
							cache.updateImageProfile(bitmapList.get(1), cause.getImageIdProfile());
							imageViewList.get(1).setImageBitmap(bitmapList.get(1));
						}
					}
					else if(imageType == IMAGE_CAUSE){
						if(bitmapList.get(0) != null){
							causes.get(position).setImageCause(bitmapList.get(0));
							cache.updateImageCause(bitmapList.get(0), cause.getId());
							imageViewList.get(0).setImageBitmap(bitmapList.get(0));
						}
					}
					else if(imageType == IMAGE_PROFILE){
						if(bitmapList.get(0) != null){
							causes.get(position).setImageProfile(bitmapList.get(0));
							cache.updateImageProfile(bitmapList.get(0), cause.getImageIdProfile());
							imageViewList.get(0).setImageBitmap(bitmapList.get(0));
						}
					}
				}
				cache.close();
			}	
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
