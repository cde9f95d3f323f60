/*
 * Donation screen: on creation it sets its layout and a black action bar. It then hands an https
 * donation checkout URL to whichever app handles ACTION_VIEW.
 */
package com.talrefen.eyesonthecity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

public class Pagseguro extends SherlockActivity {

	Button buttonColab1, buttonColab2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(null);
		this.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.pagseguro);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);

		// The checkout page opens on top of this screen, which stays beneath it in the back stack.
		Intent DoacaoPagSeguro = new Intent(Intent.ACTION_VIEW, Uri.parse("https://pagseguro.uol.com.br/checkout/v2/donation.html?receiverEmail=receiver@mail.example&currency=BRL"));
		startActivity(DoacaoPagSeguro);

	}
}
