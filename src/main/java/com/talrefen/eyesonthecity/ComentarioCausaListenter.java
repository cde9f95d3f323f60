/*
 * Click listener that opens NavigationComent for one cause, passing the cause's id as the
 * "causa_id" extra.
 */
package com.talrefen.eyesonthecity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class ComentarioCausaListenter extends Activity implements View.OnClickListener{

	private Causa causa;
	
	public ComentarioCausaListenter(Causa causa){ //Contrutor de acao de clique.
		super ();
		this.causa = causa;
	}
	
	@Override
	public void onClick( View v  ) {
		// The activity is started from the clicked view's context, not from this object's own
		// Activity context.
		Context con = v.getContext(  );
		Intent intent = new Intent(con ,
				NavigationComent.class );
		intent.putExtra(  "causa_id" , causa.getId());
		con.startActivity( intent );
	}
	 
}
