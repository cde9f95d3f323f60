/*
 * Toggles the user's support for one cause when its button is clicked. An interest of 0 sends a
 * like request, and an interest of 1 sends an undo request. The list entry's interest and like
 * count are then updated, saved to the local cause cache and shown on the counter text and on both
 * buttons. Any other interest value does nothing.
 */
package com.talrefen.eyesonthecity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrefen.dao.DBAdapterCause;
import com.talrefen.http.ConexaoHttpClient;

import java.util.List;

class ApoiarCausaListenter implements View.OnClickListener {
	private List<Causa> listaCausa;
	private Causa causa;
	private Button btDislike;
	private int position;
	private TextView  textLike;
	DBAdapterCause cache;
	
	public ApoiarCausaListenter(List<Causa> l , int p, Button btDislike, TextView textLike){
		listaCausa = l;
		// Captures the cause at construction; later edits go through the list at the same
		// position, which must still hold it.
		causa = l.get(p);
		this.btDislike = btDislike;
		position = p;
		this.textLike = textLike;
		cache = new DBAdapterCause(btDislike.getContext());
	}
	
	@Override
	public void onClick(View v) {
		Button btApoiar = (Button) v;
		
		
		if(causa.getInterest() == 0){
			String url_like = "https://api.example//causes/"+causa.getId()+"/like.json";
			ConexaoHttpClient.apoiarCausa(url_like,causa);
			listaCausa.get(position).setInterest(1);
			// The text is computed before setLikes, so the count rises once: with 5 likes the
			// label becomes "6 apoiam" and the stored count becomes 6.
			textLike.setText((causa.getLikes() + 1)+" apoiam");
			listaCausa.get(position).setLikes(causa.getLikes() + 1);
			// The cache is opened only around the single update and closed right after it.
			cache.open();
			cache.updateCause(listaCausa.get(position));
			cache.close();
			btApoiar.setBackgroundResource(R.drawable.button_like_marked);
			// After a like, the dislike button gets a disabled look.
			btDislike.setBackgroundResource(R.drawable.no_disable);
		}else if(causa.getInterest() == 1){
			String url_undo = "https://api.example//causes/"+causa.getId()+"/undo.json";
			// No result from apoiarCausa is checked; the local state and cache change either way.
			ConexaoHttpClient.apoiarCausa(url_undo,causa);
			listaCausa.get(position).setInterest(0);
			textLike.setText((causa.getLikes() - 1)+" apoiam");
			listaCausa.get(position).setLikes(causa.getLikes() - 1);
			cache.open();
			cache.updateCause(listaCausa.get(position));
			cache.close();
			btApoiar.setBackgroundResource(R.drawable.button_like_default);
			btDislike.setBackgroundResource(R.drawable.button_dislike_default);
		}
	}
}
