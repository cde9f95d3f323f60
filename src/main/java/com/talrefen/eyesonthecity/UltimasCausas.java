package com.talrefen.eyesonthecity;

import com.talrefen.dao.DBAdapterPerfilUsuario;
import com.talrefen.model.HashUser;

/**
 * The newest causes of the city in the "cidade" extra, shown as MinhasCausas shows the user's own.
 */
public class UltimasCausas extends MinhasCausas {

	@Override
	protected void escolherLista() {
		String cidade = getIntent().getExtras().getString("cidade");
		tab = Home.ULTIMAS;
		tipoTela = "ultimas";
		link = "causes/causescity_ultimas.json?cidade=" + cidade.replaceAll(" ", "%20") + ";auth_token="
				+ HashUser.getHash();

		DBAdapterPerfilUsuario p = new DBAdapterPerfilUsuario(this);
		p.open();
		usaCache = p.getProfileCurrentUser().getCity().equalsIgnoreCase(cidade);
		p.close();
	}
}
