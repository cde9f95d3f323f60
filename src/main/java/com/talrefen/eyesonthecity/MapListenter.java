/*
 * Opens the Map activity for one Causa when the view is clicked, putting its id, place id,
 * coordinates, subcategory and category into the Intent extras. The shown Map reads only the
 * coordinates, category and subcategory.
 */
package com.talrefen.eyesonthecity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class MapListenter implements View.OnClickListener  {
	private Causa causa;
	
	public MapListenter(Causa causa) {
		this.causa = causa;
	}

	@Override
	public void onClick(View v) {
		Context con = v.getContext();
		Intent i = new Intent(con, Map.class);
		i.putExtra("causa_id", causa.getId());
		i.putExtra("place_id", causa.getPlaceId());
		i.putExtra("latitude", causa.getLatitude()); 
		i.putExtra("longitude", causa.getLongitude());
		i.putExtra("subCategoria", causa.getSubcategory());
		i.putExtra("categoria", causa.getCategory());
		con.startActivity(i);
	}
}
