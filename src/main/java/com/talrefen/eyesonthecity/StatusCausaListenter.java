/*
 * Click listener that shows a long toast naming one cause's status, matching the status text
 * case-insensitively against four known values; any other status shows nothing.
 */
package com.talrefen.eyesonthecity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.talrefen.model.PerfilUsuario;

import java.util.List;

class StatusCausaListenter extends Activity implements View.OnClickListener {
	
	
	private PerfilUsuario perfiluser ;	
	Context con;
	private Causa causa; 
	List<Causa> listCauses;

	
	/**
	 * Holds the one cause this listener reports on; its getStatus must be non-null by the time of
	 * a click.
	 */
	public  StatusCausaListenter(Causa causa) {
		this.causa=causa;	
	}
	
	public void onClick(View v) {

			// The toast context is taken from the clicked view on each click, so the listener
			// needs no context of its own.
			con = v.getContext();	
			if(causa.getStatus().equalsIgnoreCase("RESOLVIDA")){
				Toast toast = Toast.makeText(con, "Causa resolvida", Toast.LENGTH_LONG);
				toast.show();
			}else if(causa.getStatus().equalsIgnoreCase("RESOLVIDA E CONFIRMADA")){
				Toast toast = Toast.makeText(con, "Causa resolvida e confirmada", Toast.LENGTH_LONG);
				toast.show();
			}else if(causa.getStatus().equalsIgnoreCase("ATIVO")){
				Toast toast = Toast.makeText(con, "Causa ativa", Toast.LENGTH_LONG);
				toast.show();
			}else if(causa.getStatus().equalsIgnoreCase("CRITICO")){
				Toast toast = Toast.makeText(con, "Causa critica", Toast.LENGTH_LONG);
				toast.show();
			}
		
		
		
	}	
	
}
