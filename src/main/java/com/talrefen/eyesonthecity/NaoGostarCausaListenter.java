/*
 * Handles the dislike button of one list row. From interest 0 it sends a dislike request, and from
 * 2 it sends an undo. In both cases it then updates the count text, the cause in the list, the
 * cached copy and both buttons' backgrounds. Any other interest value makes the click do nothing.
 */
package com.talrefen.eyesonthecity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrefen.dao.DBAdapterCause;
import com.talrefen.http.ConexaoHttpClient;

import java.util.List;

class NaoGostarCausaListenter implements View.OnClickListener {
	private List<Causa> listaCausa;
	private Causa causa;
	private Button btLike;
	private int position;
	private TextView textDislike;
	DBAdapterCause cache;

	public NaoGostarCausaListenter(List<Causa> l, int p, Button btLike, TextView textDislike) {
		listaCausa = l;
		// causa is the same object as listaCausa.get(p), so changes made through the list are also
		// seen through causa while that position holds it.
		causa = l.get(p);
		this.btLike = btLike;
		position = p;
		this.textDislike = textDislike;
		cache = new DBAdapterCause(btLike.getContext());
	}

	@Override
	public void onClick(View v) {
		Button btNaoGostar = (Button) v;

		if (causa.getInterest() == 0) {
			String url_dislike = "https://api.example//causes/" + causa.getId() + "/dislike.json";
			ConexaoHttpClient.apoiarCausa(url_dislike, causa);
			listaCausa.get(position).setInterest(2);
			// The text is built from the count before it changes: with 5 dislikes it shows "6 não
			// apoiam" and then stores 6.
			textDislike.setText((causa.getDislikes() + 1) + " não apoiam");
			listaCausa.get(position).setDislikes(causa.getDislikes() + 1);
			cache.open();
			cache.updateCause(listaCausa.get(position));
			cache.close();
			btNaoGostar.setBackgroundResource(R.drawable.button_dislike_marked);
			btLike.setBackgroundResource(R.drawable.ok_disable);
		} else if (causa.getInterest() == 2) {
			String url_undo = "https://api.example//causes/" + causa.getId() + "/undo.json";
			ConexaoHttpClient.apoiarCausa(url_undo, causa);
			listaCausa.get(position).setInterest(0);
			textDislike.setText((causa.getDislikes() - 1) + " não apoiam");
			listaCausa.get(position).setDislikes(causa.getDislikes() - 1);
			cache.open();
			cache.updateCause(listaCausa.get(position));
			cache.close();
			btNaoGostar.setBackgroundResource(R.drawable.button_dislike_default);
			btLike.setBackgroundResource(R.drawable.button_like_default);
		}
	}
}
