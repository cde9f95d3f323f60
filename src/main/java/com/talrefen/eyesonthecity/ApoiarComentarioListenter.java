/*
 * Offers a three-choice dialog (useful, did not help, spam) when a comment's button is clicked.
 * The choice only changes the clicked button's background: the first option marks it, and the
 * other two reset it. Nothing is stored or sent by the shown code.
 */
package com.talrefen.eyesonthecity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;

import com.talrefen.dao.DBAdapterCause;

import java.util.List;

class ApoiarComentarioListenter implements View.OnClickListener {
	private List<Comentario> listaComentario;
	private Comentario comentario;
	private Causa causa;
	AdapterComent adapterComentarios;
	private ImageButton btlike;
	DBAdapterCause cache;
	private int position;

	public ApoiarComentarioListenter(List<Comentario> l, int p,
			ImageButton bt) {
		listaComentario = l;
		comentario = l.get(p);
		btlike = bt;
		position = p;
	}

	public void onClick(View v) {
		// The clicked view is used, not the button passed to the constructor.
		final ImageButton like_comment = (ImageButton) v;
		Context con = v.getContext();
		AlertDialog.Builder mensagem = new AlertDialog.Builder(con);
		String[] lista = new String[] { "Útil", "Não ajudou", "Spam" };
		mensagem.setTitle("Marcar comentário como");
		mensagem.setCancelable(true);
		mensagem.setItems(lista, new DialogInterface.OnClickListener() {
			public void onClick(
					android.content.DialogInterface dialog,
					int item) {
				switch (item) {
				case 0:
					like_comment
							.setBackgroundResource(R.drawable.button_like_marked);
					break;
				case 1:
					like_comment
							.setBackgroundResource(R.drawable.button_like_default);
					break;
				case 2:
					like_comment
							.setBackgroundResource(R.drawable.button_like_default);
					break;

				default:
					break;
				}
			}
		});

		mensagem.show();
	}
}
