/*
 * Downloads the cause picture at medium size and the owner's profile picture at thumb size for the
 * Causa set before execute, and stores each bitmap on that same object. It then clears the cause's
 * updating flag, which lets ConexaoHttpClient.atualizarCausa start the next refresh for it.
 */
package com.talrefen.http;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.talrefen.eyesonthecity.Causa;

class CausaAsyncTask extends AsyncTask<String, Integer, Causa> {
	private Causa causa;

	public void setCausa(Causa causa) {
		this.causa = causa;
	}

	@Override
	protected Causa doInBackground(String... params) {
		Bitmap bm;
		// causaAtualizada refers to the same object as causa, so setters called through either
		// name change one instance; causa must be set before execute because its getters are
		// called first.
		Causa causaAtualizada = causa;
		// A file name that is null or the literal text "null" means there is no picture, so no
		// request is made and the stored bitmap is left untouched.
		if (causaAtualizada.getImageFileNameCause() != null
				&& !causaAtualizada.getImageFileNameCause().equals("null")) {
			bm = ConexaoHttpClient.getImage(causaAtualizada.getImageIdCause(),
					causaAtualizada.getImageFileNameCause(),
					ConexaoHttpClient.IMAGE_SIZE_MEDIUM);
			causaAtualizada.setImageCause(bm);
			if (causa != null) {
				causa.setImageCause(causaAtualizada.getImageCause());
				causa.setImageFileNameCause(causaAtualizada
						.getImageFileNameCause());
				causa.setImageIdCause(causaAtualizada.getImageIdCause());
			}

		}

		// Handled separately from the cause picture, so a missing cause image does not stop the
		// profile thumbnail from loading.
		if (causaAtualizada.getImageFileNameProfile() != null
				&& !causaAtualizada.getImageFileNameProfile().equals("null")) {
			bm = ConexaoHttpClient.getImage(causaAtualizada.getImageIdProfile(),
					causaAtualizada.getImageFileNameProfile(),
					ConexaoHttpClient.IMAGE_SIZE_THUMB);
			causaAtualizada.setImageProfile(bm);
			if (causa != null){
				causa.setImageProfile(causaAtualizada.getImageProfile());
				causa.setImageFileNameProfile(causaAtualizada.getImageFileNameProfile());
				causa.setImageIdProfile(causaAtualizada.getImageIdProfile());
			}
		}
		// Cleared only after both downloads, so a second refresh of this cause cannot start while
		// this one is running.
		causa.setUpdating(false);
		return causa;

	}
}
