/*
 * Picks the starting route. A saved session from DBAdapterHash puts its token and e-mail into
 * HashUser before Home opens, so later requests have the token. Without a session, two buttons
 * open the log-in and account screens, and this screen stays on the back stack.
 */
package com.talrefen.eyesonthecity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockActivity;
import com.talrefen.dao.DBAdapterHash;
import com.talrefen.model.HashUser;

/**
 * First screen. A session saved by an earlier log in goes straight to Home; otherwise the user
 * chooses between logging in and creating an account.
 */
public class Preview_TelaInicio extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DBAdapterHash cacheHash = new DBAdapterHash(this);
		cacheHash.open();
		String[] sessao = cacheHash.getHash();
		cacheHash.close();
		if (sessao != null) {
			HashUser.setHash(sessao[0]);
			HashUser.setEmail(sessao[1]);
			startActivity(new Intent(this, Home.class));
			finish();
			// Returning here skips setContentView, so the finishing screen never builds its
			// layout.
			return;
		}

		setContentView(R.layout.preview_tela_inicio);
		Button entrar = (Button) findViewById(R.id.buttonEntrar);
		entrar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Preview_TelaInicio.this, Preview_Entrar.class));
			}
		});
		Button criarConta = (Button) findViewById(R.id.buttonCreateUser);
		criarConta.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Preview_TelaInicio.this, CriarConta.class));
			}
		});
	}
}
