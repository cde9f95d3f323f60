/*
 * Click listener that opens NavigationComent from the clicked view's context and passes the
 * comment's id under the "causa_id" extra.
 */
package com.talrefen.eyesonthecity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class ExcluirComentListenter extends Activity implements OnClickListener {
	private Comentario comentario;
	
	public ExcluirComentListenter(Comentario comentario){
		super();
		this.comentario = comentario;
	}

	@Override
	public void onClick(View v) {
		Context con = v.getContext();
		Intent intent = new Intent(con, NavigationComent.class);
		intent.putExtra("causa_id", comentario.getId());
		con.startActivity(intent);
	}
}
