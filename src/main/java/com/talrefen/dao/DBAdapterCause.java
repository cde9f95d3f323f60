/*
 * Stores causes in a local SQLite database and reads them back as Causa and CauseToSend objects. A
 * caller creates the adapter, calls open to put a writable database into the shared database
 * field, runs inserts, updates, queries or deletes, and then calls close. Downloaded causes go
 * into the causes table and profile images into image_profile, keyed by image_id_profile. Each
 * cause id is also linked into home, highlights, lasts or resolved by the tab it was loaded for,
 * and getCauses joins back through those link tables. Causes waiting to be sent are kept apart in
 * causes_to_send, and bitmaps are stored as Base64 text of JPEG bytes.
 */
package com.talrefen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.talrefen.eyesonthecity.Causa;
import com.talrefen.eyesonthecity.CauseToSend;
import com.talrefen.eyesonthecity.Home;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class DBAdapterCause {

	/**
	 * Owns the connection; close goes through it, so the helper and the database field always
	 * refer to the same store.
	 */
	private DbHelper dbHelper;
	/**
	 * Stays null until open runs, so every insert, update, query or delete in this class needs
	 * open to be called first.
	 */
	private SQLiteDatabase database;
	public DBAdapterCause(Context context){
		// Only builds the helper; no database is opened here, which keeps construction cheap and
		// leaves the open call to the caller.
		dbHelper = new DbHelper(context);
	}
	
	// ---opens the database---
		public void open() throws SQLException 
		{
			// getWritableDatabase is used even for reads, because the same field serves every
			// method below.
			database = dbHelper.getWritableDatabase();
		}
	/**
	 * ---closes the database---
	 */
	public void close() { 
		// Closing the helper closes the database it handed out, so the database field must not be
		// used again until open runs once more.
		dbHelper.close(); 
	}
	public void insertCauseToSend(CauseToSend cts){
		// A fresh ContentValues per call, so no value from an earlier cause can leak into this
		// row.
		ContentValues valor = new ContentValues();
		valor.put("cidade", cts.getCidade());
		valor.put("state", cts.getState());
		valor.put("description", cts.getDescription());
		valor.put("endereco", cts.getEndereco());
		valor.put("title", cts.getTitle());
		valor.put("category_id", cts.getCategory_id()); 
		valor.put("category", cts.getCategory());
		valor.put("subcategory", cts.getSub_category());
		valor.put("latitude", cts.getLatitude());
		valor.put("longitude", cts.getLongitude());
		valor.put("sub_category_id", cts.getSub_category_id());
		// The flag is stored as the text "true" or "false"; getCausesToSend turns it back into a
		// boolean with Boolean.parseBoolean.
		valor.put("anonymous", String.valueOf(cts.isAnonymous()));
		// A missing image is written as an empty string rather than passed to BitMapToString,
		// which calls compress on its argument and needs a non-null bitmap.
		if(cts.getImage_cause() == null)
			valor.put("image_cause", "");
		else
			valor.put("image_cause", BitMapToString(cts.getImage_cause()));
		
		
		// insert returns the new row id, or -1 if the row could not be added; the value is only
		// logged, so a failed insert is not reported to the caller.
		long resultado = database.insert("causes_to_send", null, valor);
		Log.w("Resultado da causa para envio", "" + resultado);
	}
	
	/**
	 * Lista todas as causas a enviar salvas no banco de dados
	 */
	public ArrayList<CauseToSend> getCausesToSend(){
		String sql = "SELECT * FROM causes_to_send";
		Cursor c = database.rawQuery(sql, null);
		// moveToFirst is called before the count check; on an empty cursor it just returns false
		// and the else branch closes the cursor.
		c.moveToFirst();
		ArrayList<CauseToSend> listaCauseToSend = new ArrayList<CauseToSend>();
		
		 if (c.getCount() != 0) {
			 
			 while ( !c.isAfterLast() ) {
				 CauseToSend cts = new CauseToSend();
				 cts.setId(c.getInt(c.getColumnIndex("id")));
				 cts.setTitle(c.getString(c.getColumnIndex("title")));
				 cts.setSub_category(c.getString(c.getColumnIndex("subcategory")));
				 cts.setEndereco(c.getString(c.getColumnIndex("endereco")));
				 cts.setCidade(c.getString(c.getColumnIndex("cidade")));
				 cts.setState(c.getString(c.getColumnIndex("state")));
				 cts.setCategory(c.getString(c.getColumnIndex("category")));
				 cts.setDescription(c.getString(c.getColumnIndex("description")));
				 cts.setAnonymous(Boolean.parseBoolean(c.getString(c.getColumnIndex("anonymous"))));
				 cts.setCategory_id(c.getInt(c.getColumnIndex("category_id")));
				 cts.setSub_category_id(c.getInt(c.getColumnIndex("sub_category_id")));
				 cts.setLatitude(c.getDouble(c.getColumnIndex("latitude")));
				 cts.setLongitude(c.getDouble(c.getColumnIndex("longitude")));

				 String image_cause = c.getString(c.getColumnIndex("image_cause"));
				 // Decoding goes through StringToBitMap, which returns null instead of throwing
				 // when the stored text cannot be turned into a bitmap.
				 cts.setImage_cause(StringToBitMap(image_cause));
				 
				 listaCauseToSend.add(cts);
				 c.moveToNext();
			 }
			 c.close();
			 return listaCauseToSend;
		 }
		 else{
			 c.close();
			 return null;
		 }
	}
	/**
	 * ---insere ou atualiza causas na base SQLite---
	 */
	
	public void insertOrUpdateCauses(List<Causa> causas,int tab) throws JSONException{
	    // Both ContentValues objects are reused across loop iterations; this works because every
	    // key is put again for each cause, overwriting the previous cause's values.
	    ContentValues ipValue = new ContentValues();
		ContentValues valor = new ContentValues();
		
		// Dates are written with this pattern and parsed back with the same pattern in getCause
		// and getCauses, so the three must stay identical.
		SimpleDateFormat sdf = 
		        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		
		for (Causa cause : causas){
			valor.put("id", cause.getId());
		    valor.put("category_id", cause.getCategoryId());
		    valor.put("category", cause.getCategory());
		    valor.put("latitude", cause.getLatitude());
		    valor.put("longitude", cause.getLongitude());
		    valor.put("count_dislikes", cause.getDislikes());
		    valor.put("count_likes", cause.getLikes());
		    valor.put("count_comments", cause.getCountComments());
		    valor.put("created_at", sdf.format(cause.getCreate()));
		    valor.put("description", cause.getDescription());
		    valor.put("image_file_name_cause",cause.getImageFileNameCause());
		    valor.put("updated_at", sdf.format(cause.getUpdate()));
		    valor.put("user_id", cause.getUserId());
		    valor.put("username", cause.getUserName());
		    valor.put("email", cause.getEmail());
		    valor.put("image_id_cause", cause.getImageIdCause());
		    valor.put("image_id_profile", cause.getImageIdProfile());
		    valor.put("title", cause.getTitle());
		    valor.put("time", cause.getTime());
		    valor.put("anonymous", String.valueOf(cause.isAnonymous()));
		    valor.put("count_visits", cause.getVisits());
		    valor.put("place_id", cause.getPlaceId());
		    valor.put("interest", cause.getInterest());
	    	valor.put("relevance", cause.getRelevance());
	    	valor.put("subcategory", cause.getSubcategory());
	    	valor.put("endereco", cause.getAddress());
	    	valor.put("status",  cause.getStatus());

		    // Same rule as for queued causes: a missing image becomes an empty string and
		    // BitMapToString is only called with a real bitmap.
		    if(cause.getImageCause() != null)
		    	valor.put("image_cause", BitMapToString(cause.getImageCause()));
		    else
		    	valor.put("image_cause", "");
		    /*Inserir dados do perfil*/
		    ipValue.put("image_id_profile", cause.getImageIdProfile());
		    // The profile row carries the image id, the file name and the Base64 image of the
		    // cause author; it is inserted for each cause, even when several causes share one
		    // profile image id.
		    ipValue.put("image_file_name_profile", cause.getImageFileNameProfile());
		    if(cause.getImageProfile() != null)
		    	ipValue.put("image_user", BitMapToString(cause.getImageProfile()));
		    else
		    	ipValue.put("image_user", "");
		    
		    long resultado = database.insert("causes", null, valor);
		    Log.w("inserir causa", "" + resultado);
		    
		    // insert returns -1 when the row cannot be added. The existing row is then refreshed
		    // through updateCause. That refreshes counters, timestamps, status, title,
		    // description, address and image ids, and the stored image_cause keeps its old
		    // value.
		    if (resultado == -1)		//atualizar causa
		    	updateCause(cause);
		    
		    // The insert result is logged and not acted on, so a profile row that cannot be added
		    // leaves any existing row as it was.
		    resultado = database.insert("image_profile", null, ipValue);
		    Log.w("inserir imagem do profile", "" + resultado);
		    // The tab decides which link table gets the cause id: MINHAS_CAUSAS uses home,
		    // DESTAQUES highlights, ULTIMAS lasts and RESOLVIDAS resolved. getCauses reads the
		    // same tables with the same mapping.
		    if(tab == Home.MINHAS_CAUSAS){		//inserir causa minha
		    	
		    	ContentValues valorTab = new ContentValues();
		    	valorTab.put("cause_id", cause.getId());
		    	resultado = database.insert("home", null, valorTab);
		    	Log.w("inserir home", "" + resultado);
		    }
		    else if(tab == Home.DESTAQUES){ 	//inserir causa de destacados
		    	
		    	ContentValues valorTab = new ContentValues();
		    	valorTab.put("cause_id", cause.getId());
		    	resultado = database.insert("highlights", null, valorTab);
		    	Log.w("inserir highlights", "" + resultado);
		    }
		    else if(tab == Home.ULTIMAS){		//inserir causa de ultimas 
		    	
		    	ContentValues valorTab = new ContentValues();
		    	valorTab.put("cause_id", cause.getId());
		    	resultado = database.insert("lasts", null, valorTab);
		    	Log.w("inserir lasts", "" + resultado);
		    }else if(tab == Home.RESOLVIDAS){		//inserir causa resolvidas
		    	
		    	ContentValues valorTab = new ContentValues();
		    	valorTab.put("cause_id", cause.getId());
		    	resultado = database.insert("resolved", null, valorTab);
		    	Log.w("inserir resolveds", "" + resultado);
		    }
		}
	}
	
	/**
	 * Removes the cause row and its id from all four link tables, so it stops appearing under
	 * every tab. image_profile rows are keyed by profile image id, not by cause, and are left in
	 * place.
	 */
	public void deletarCausa(Causa cause){
		// The id goes in as a bound argument; delete returns the number of rows removed, so 0
		// means nothing matched.
		int resultado = database.delete("causes", "id= ?", new String[]{String.valueOf(cause.getId())});
		Log.d("Deletar causa", "" + resultado);

		resultado = database.delete("home", "cause_id= ?", new String[]{String.valueOf(cause.getId())});
		Log.d("Deletar causa", "" + resultado);
		
		resultado = database.delete("highlights", "cause_id= ?", new String[]{String.valueOf(cause.getId())});
		Log.d("Deletar causa", "" + resultado);
		
		resultado = database.delete("lasts", "cause_id= ?", new String[]{String.valueOf(cause.getId())});
		Log.d("Deletar causa", "" + resultado);
		
		resultado = database.delete("resolved", "cause_id= ?", new String[]{String.valueOf(cause.getId())});
		Log.d("Deletar causa", "" + resultado);
	}
	/**
	 * Deletes one queued cause by its local id, the one read back into the object by
	 * getCausesToSend.
	 */
	public void removeCauseToSend(CauseToSend cts){
		int resultado = database.delete("causes_to_send", "id= ?", new String[]{String.valueOf(cts.getId())});
		Log.d("Deletar causa", "" + resultado);
	}
	/**
	 * Deixa banco de causas vazio
	 */
	public void clearCauses() {
		// The deletes run one after another inside one try; if one throws, the stack trace is
		// printed and the remaining tables are not emptied.
		try{
			// A null where clause deletes every row, and the returned count is only logged.
			int resultado = database.delete("causes", null, null);
			Log.w("Esvaziar causas da tabela causes", String.valueOf(resultado));
			resultado = database.delete("home", null, null);
			Log.w("Esvaziar causas da tabela home", String.valueOf(resultado));
			resultado = database.delete("highlights", null, null);
			Log.w("Esvaziar causas da tabela highlights", String.valueOf(resultado));
			resultado = database.delete("lasts", null, null);
			Log.w("Esvaziar causas da tabela lasts", String.valueOf(resultado));
			resultado = database.delete("image_profile", null, null);
			Log.w("Esvaziar causas da tabela image_profile", String.valueOf(resultado));
			resultado = database.delete("resolved", null, null);
			Log.w("Esvaziar causas da tabela resolved", String.valueOf(resultado));
			resultado = database.delete("causes_to_send", null, null);
			Log.w("Esvaziar causas da tabela causes_to_send", String.valueOf(resultado));
		}catch (Exception e) {
			e.printStackTrace();
		}
	    
	}
	/**
	 * Rewrites the changeable fields of an existing causes row by id and leaves image_cause,
	 * category, position, user and creation date untouched. With no row for that id, update
	 * changes nothing and logs 0.
	 */
	public void updateCause(Causa causa){
		ContentValues valor = new ContentValues();
		SimpleDateFormat sdf = 
		        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

		valor.put("count_dislikes", causa.getDislikes());
	    valor.put("count_likes", causa.getLikes());
	    valor.put("count_comments", causa.getCountComments());
	    valor.put("count_visits", causa.getVisits());
	    valor.put("interest", causa.getInterest());
    	valor.put("relevance", causa.getRelevance());
	    valor.put("status", causa.getStatus());
	    valor.put("title", causa.getTitle());
	    valor.put("description", causa.getDescription());
	    valor.put("endereco", causa.getAddress());
	    valor.put("time", causa.getTime());
	    valor.put("updated_at", sdf.format(causa.getUpdate()));
	    valor.put("image_id_cause", causa.getImageIdCause());
	    valor.put("image_file_name_cause",causa.getImageFileNameCause());
	    
	    // Tratando imagem do perfil do usuário	    
	    if(causa.getImageIdProfile()!= 0){
	    	valor.put("image_id_profile", causa.getImageIdProfile());
		    ContentValues valuesIp = new ContentValues();
		    valuesIp.put("image_id_profile", causa.getImageIdProfile());
		    valuesIp.put("image_file_name_profile", causa.getImageFileNameProfile());
		    
		    // Only the file name and id of the profile row are rewritten here; the stored
		    // image_user bitmap keeps its value until updateImageProfile replaces it.
		    int a = database.update("image_profile", valuesIp, "image_id_profile= ?", new String[]{String.valueOf(causa.getImageIdProfile())});
			Log.d("Update cause", "" + a);
	    }
	    
		int b = database.update("causes", valor, "id= ?", new String[]{String.valueOf(causa.getId())});
		Log.d("Update cause", "" + b);
	}
    /**
     * Replaces the stored cause image once its bitmap is available; the bitmap must not be null,
     * because BitMapToString compresses it straight away.
     */
    public void updateImageCause(Bitmap image, int cause_id){
		ContentValues valores = new ContentValues();
		
		valores.put("image_cause", BitMapToString(image));
		
	    int a = database.update("causes", valores, "id= ?", new String[]{String.valueOf(cause_id)});
		Log.d("Update image cause", "" + a);

    }
    /**
     * Replaces the stored profile image for every image_profile row with this image id; it logs 0
     * when no such row exists yet.
     */
    public void updateImageProfile(Bitmap image, int image_id){
		ContentValues valores = new ContentValues();
		
		valores.put("image_user", BitMapToString(image));
		
	    int a = database.update("image_profile", valores, "image_id_profile= ?", new String[]{String.valueOf(image_id)});
		Log.d("update image profile", "" + a);
    }
    /**
     * Returns the decoded profile image for the id, or null when no row matches or the stored text
     * cannot be decoded.
     */
    public Bitmap getImageProfile(int image_id){
    	// The id is an int, so the query is built by concatenation; only the first matching row is
    	// read.
    	String sql = "SELECT * FROM image_profile WHERE image_profile.image_id_profile = " + image_id + ";";
		Cursor c = database.rawQuery(sql, null);
		c.moveToFirst();
		Bitmap usuario = null;
		 
		if (c.getCount() != 0) { 
			String image_profile = c.getString(c.getColumnIndex("image_user"));
			Bitmap imageProfile = StringToBitMap(image_profile);
			usuario = imageProfile; 
		}
		c.close();
		return usuario;
    }
	/**
	 * Busca causa de acordo com o ID
	 * @param idCause Id da causa
	 * @return causa
	 */
	public Causa getCause(int idCause){
		SimpleDateFormat spf = 
		        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date temp = null;
		Causa causa = null;
		String sql = "SELECT * FROM causes WHERE causes.id = " + idCause + ";";
		Cursor c = database.rawQuery(sql, null);
		c.moveToFirst();
		
		
		 if (c.getCount() != 0) {
			 
			 // The loop ends with break after the first row, so at most one row is read even if
			 // several matched.
			 while ( !c.isAfterLast() ) {
				 causa = new Causa();
				 causa.setId(c.getInt(c.getColumnIndex("id")));
				 causa.setTitle(c.getString(c.getColumnIndex("title")));
				 causa.setSubcategory(c.getString(c.getColumnIndex("subcategory")));
				 causa.setAddress(c.getString(c.getColumnIndex("endereco")));
				 causa.setStatus(c.getString(c.getColumnIndex("status")));
				 causa.setDescription(c.getString(c.getColumnIndex("description")));
				 causa.setAnonymous(Boolean.parseBoolean(c.getString(c.getColumnIndex("anonymous"))));
				 causa.setLikes(c.getInt(c.getColumnIndex("count_likes")));
				 causa.setDislikes(c.getInt(c.getColumnIndex("count_dislikes")));
				 causa.setVisits(c.getInt(c.getColumnIndex("count_visits")));
				 causa.setCountComments(c.getInt(c.getColumnIndex("count_comments")));
				 causa.setUserId(c.getInt(c.getColumnIndex("user_id")));
				 causa.setCategoryId(c.getInt(c.getColumnIndex("category_id")));
				 causa.setPlaceId(c.getInt(c.getColumnIndex("place_id")));
				 causa.setEmail(c.getString(c.getColumnIndex("email")));
				 causa.setUserName(c.getString(c.getColumnIndex("username")));
				 causa.setCategory(c.getString(c.getColumnIndex("category")));  
				 causa.setLatitude(c.getDouble(c.getColumnIndex("latitude")));
				 causa.setLongitude(c.getDouble(c.getColumnIndex("longitude"))); 
				 causa.setTime(c.getString(c.getColumnIndex("time"))); 
				 causa.setImageIdCause(c.getInt(c.getColumnIndex("image_id_cause")));
				 causa.setImageFileNameCause(c.getString(c.getColumnIndex("image_file_name_cause")));
				 
				 String imageCause = c.getString(c.getColumnIndex("image_cause"));
				 causa.setImageCause(StringToBitMap(imageCause));
				 causa.setImageIdProfile(c.getInt(c.getColumnIndex("image_id_profile")));  
				 causa.setInterest(c.getInt(c.getColumnIndex("interest")));
			     causa.setRelevance(c.getInt(c.getColumnIndex("relevance")));
			     
				// On ParseException the stack trace is printed and temp keeps its earlier value,
				// null for the first date read here.
				try {
					temp = spf.parse(c.getString(c.getColumnIndex("created_at")));
				} catch (ParseException e) {
					e.printStackTrace();
				}
	    
			    causa.setCreate(temp); 
			     
			     try {
		    		 temp = spf.parse(c.getString(c.getColumnIndex("updated_at")));
		    	 } catch (ParseException e) {
		   			e.printStackTrace();
		   		 }
			     causa.setUpdate(temp); 
			     
			     // A second query fetches the author image by image_id_profile; with no matching
			     // row the profile file name and image stay unset on the returned cause.
			     String sql2 = "SELECT * FROM image_profile WHERE image_profile.image_id_profile = " + causa.getImageIdProfile() + ";";
				 Cursor c2 = database.rawQuery(sql2, null);
				 c2.moveToFirst();
				 
				 if (c2.getCount() != 0) {
					 causa.setImageFileNameProfile(c2.getString(c2.getColumnIndex("image_file_name_profile"))); 
					 String image_profile = c2.getString(c2.getColumnIndex("image_user"));
					 causa.setImageProfile(StringToBitMap(image_profile));
				 }
				 c2.close(); 			     
				 break;
			 }
			 
			
		 }
		c.close(); 
		return causa;
	}
	/**
	 * @param tab Minhas Causas, Destaques, Últimas ou Resolvidas
	 * @return Lista de causas de acordo com o tab, ou null se não houver
	 */
	public ArrayList<Causa> getCauses(int tab){
		ArrayList<Causa> lista = new ArrayList<Causa>();
		String sql = "";
		SimpleDateFormat spf = 
		        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date temp = null;
		
		// MINHAS_CAUSAS, ULTIMAS and RESOLVIDAS sort by cause id, highest first, while DESTAQUES
		// sorts by like count, highest first.
		if(tab == Home.MINHAS_CAUSAS)
			sql = "SELECT * FROM causes, home WHERE causes.id = home.cause_id ORDER BY causes.id DESC;";
		else if(tab == Home.DESTAQUES)
			sql = "SELECT * FROM causes, highlights WHERE causes.id = highlights.cause_id ORDER BY causes.count_likes DESC;";
		else if(tab == Home.ULTIMAS)
			sql = "SELECT * FROM causes, lasts WHERE causes.id = lasts.cause_id ORDER BY causes.id DESC;";
		else if(tab == Home.RESOLVIDAS)
			sql = "SELECT * FROM causes, resolved WHERE causes.id = resolved.cause_id ORDER BY causes.id DESC;";
		else{
			return null;
		}
		 
		// An empty join result also returns null, so callers cannot tell an unknown tab from a tab
		// with no causes.
		Cursor c = database.rawQuery(sql, null);
		c.moveToFirst();
		
		 if (c.getCount() != 0) {
			 while ( !c.isAfterLast() ) {
				 Causa causa = new Causa();
				 causa.setId(c.getInt(c.getColumnIndex("id")));
				 causa.setTitle(c.getString(c.getColumnIndex("title")));
				 causa.setDescription(c.getString(c.getColumnIndex("description")));
				 causa.setAnonymous(Boolean.parseBoolean(c.getString(c.getColumnIndex("anonymous"))));
				 causa.setLikes(c.getInt(c.getColumnIndex("count_likes")));
				 causa.setDislikes(c.getInt(c.getColumnIndex("count_dislikes")));
				 causa.setVisits(c.getInt(c.getColumnIndex("count_visits")));
				 causa.setCountComments(c.getInt(c.getColumnIndex("count_comments")));
				 causa.setUserId(c.getInt(c.getColumnIndex("user_id")));
				 causa.setCategoryId(c.getInt(c.getColumnIndex("category_id")));
				 causa.setPlaceId(c.getInt(c.getColumnIndex("place_id")));
				 causa.setEmail(c.getString(c.getColumnIndex("email")));
				 causa.setUserName(c.getString(c.getColumnIndex("username")));
				 causa.setCategory(c.getString(c.getColumnIndex("category")));
				 causa.setSubcategory(c.getString(c.getColumnIndex("subcategory")));
				 causa.setAddress(c.getString(c.getColumnIndex("endereco")));
				 causa.setStatus(c.getString(c.getColumnIndex("status")));
				 causa.setLatitude(c.getDouble(c.getColumnIndex("latitude")));
				 causa.setLongitude(c.getDouble(c.getColumnIndex("longitude"))); 
				 causa.setTime(c.getString(c.getColumnIndex("time"))); 
				 causa.setImageIdCause(c.getInt(c.getColumnIndex("image_id_cause")));
				 causa.setImageFileNameCause(c.getString(c.getColumnIndex("image_file_name_cause")));
				 
				 String imageCause = c.getString(c.getColumnIndex("image_cause"));
				 causa.setImageCause(StringToBitMap(imageCause));
				 causa.setImageIdProfile(c.getInt(c.getColumnIndex("image_id_profile")));  
				 causa.setInterest(c.getInt(c.getColumnIndex("interest")));
			     causa.setRelevance(c.getInt(c.getColumnIndex("relevance")));
			     
				// temp is declared outside the loop; if a date fails to parse, it keeps the value
				// from the previous field or the previous row.
				try {
					temp = spf.parse(c.getString(c.getColumnIndex("created_at")));
				} catch (ParseException e) {
					e.printStackTrace();
				}
	    
			     causa.setCreate(temp); 
			     
			     try {
		    		 temp = spf.parse(c.getString(c.getColumnIndex("updated_at")));
		    	 } catch (ParseException e) {
		   			e.printStackTrace();
		   		 }
			     causa.setUpdate(temp); 
			     
			     // A second query per row fetches the author image, so a list of ten causes runs
			     // eleven queries in all.
			     String sql2 = "SELECT * FROM image_profile WHERE image_profile.image_id_profile = " + causa.getImageIdProfile() + ";";
				 Cursor c2 = database.rawQuery(sql2, null);
				 c2.moveToFirst();
				 
				 if (c2.getCount() != 0) {
					 causa.setImageFileNameProfile(c2.getString(c2.getColumnIndex("image_file_name_profile"))); 
					 String image_profile = c2.getString(c2.getColumnIndex("image_user"));
					 causa.setImageProfile(StringToBitMap(image_profile)); 
				 }
				 c2.close(); 			     
				 lista.add(causa); 
				 // Each row is added to the list before the cursor advances, so the list keeps the
				 // order given by the query's ORDER BY.
				 c.moveToNext();
			 }
			 c.close();
			 return lista;
		 }
		 else{
			 c.close();
			 return null;
		 }
	}
	 
	 //Converts String to Bitmap
		private Bitmap StringToBitMap(String encodedString) {
			try {
				byte[] encodeByte = Base64.decode(encodedString,
						Base64.DEFAULT);
				return BitmapFactory.decodeByteArray(encodeByte, 0,
						encodeByte.length);
			} catch (Exception e) {
				e.getMessage();
				return null;
			}
		}

		// Converts bitmap to string
		private String BitMapToString(Bitmap profile) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// compress writes JPEG bytes at quality 100 into the stream; its boolean result is
			// only logged, and Log.d is given a null tag.
			Log.d(null, String.valueOf(profile.compress(Bitmap.CompressFormat.JPEG, 100, baos)));
			byte[] b = baos.toByteArray();
			// Base64.DEFAULT inserts line breaks into long output, and StringToBitMap decodes with
			// the same flag.
			return Base64.encodeToString(b, Base64.DEFAULT);
		}
}
