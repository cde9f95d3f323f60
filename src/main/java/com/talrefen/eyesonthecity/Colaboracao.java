/*
 * Donation screen. The first button opens the Pagseguro activity, and the second sends an
 * ACTION_VIEW intent with a PayPal donation URL to whichever app handles it.
 */
package com.talrefen.eyesonthecity;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

public class Colaboracao extends SherlockActivity{

	Button buttonColab1;
	Button buttonColab2;
	
	@Override
	protected void onCreate(Bundle icicle) {
		// null is passed instead of icicle, so the superclass restores no saved instance state.
		super.onCreate(null);
		// Keeps the soft keyboard hidden whenever this screen shows.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_colab);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
		
		buttonColab1 = (Button) findViewById(R.id.buttonColab1);
		buttonColab1.setOnClickListener ( new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(Colaboracao.this, Pagseguro.class);
				Colaboracao.this.startActivity(intent);
			}
		});
		
		buttonColab2 = (Button) findViewById(R.id.buttonColab2);
		buttonColab2.setOnClickListener ( new View.OnClickListener() {
			public void onClick(View v) {
				Intent DoacaoPaypal = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.paypal.com/cgi-bin/webscr?cmd=_donations&business=YOUR_PAYPAL_BUTTON_ID&lc=BR&item_name=De%20Olho%20na%20Cidade&currency_code=BRL&bn=PP%2dDonationsBF%3abtn_donateCC_LG%2egif%3aNonHosted"));
				Colaboracao.this.startActivity(DoacaoPaypal);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem itemmenu ) throws SQLiteException {

		// Home finishes the screen. Every item, home or not, is reported as consumed by returning
		// true.
		if(itemmenu.getItemId()==android.R.id.home){
			Colaboracao.this.finish();
		}
		
		return true;
	}
	
}
