/*
 * Keeps comments in the local SQLite table named by DbHelper.TABLE_COMMENT. The caller constructs
 * the adapter, calls open() to get the writable database, then uses the other methods, which
 * dereference that database and so need open() first. Both insert methods replace the table's
 * contents. inserirComentario empties it through deletarTodosComentarios and inserts the given
 * list. inserirComentarioAposEnvio builds that list from one JSON comment plus what getComment
 * returns for the comment's id. Dates are parsed and formatted with the pattern
 * yyyy-MM-dd'T'HH:mm:ss in both directions.
 */
package com.talrefen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talrefen.eyesonthecity.Comentario;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DBAdapterComent  {

	/**
	 * Null until open() runs; close() shuts the helper but leaves this field pointing at the
	 * closed database.
	 */
	private SQLiteDatabase database;
	private DbHelper dbHelper;
	private String[] allColumns = {
			DbHelper.COMMENT_ID_CAUSE,
			DbHelper.COMMENT_FILD, 
			DbHelper.COMMENT_USER_ID,
			DbHelper.COMMENT_CREATED_AT,
			DbHelper.CAUSE_UPDATED_AT,
			DbHelper.COMMENT_USER_NAME};

	/**
	 * Only builds the helper; no database file is opened until open().
	 */
	public DBAdapterComent(Context context) {
		dbHelper = new DbHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}




	/**
	 * Parses one comment from a server reply and rewrites the whole table: the new comment first,
	 * then the rows already stored under the same id. A JSONException ends the method before
	 * anything is written, and so does a created_at or update_at that fails to parse.
	 */
	public void inserirComentarioAposEnvio(JSONObject json_comment,int indiceTabela ){
		try {
			// No zone or fraction in the pattern. parse(String) reads from the start and ignores
			// trailing text, so a value ending in .000Z parses with those characters dropped and
			// is read in the device's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			Date dataTemp;
			Comentario c = new Comentario();
			// id and user_id are read as strings and converted. A non-numeric value throws
			// NumberFormatException, which the JSONException handler does not catch, so it reaches
			// the caller.
			c.setId(Integer.parseInt(json_comment.getString("id")));
			c.setDescription(json_comment.getString("description"));
			c.setUsername(json_comment.getString("username"));
			c.setUser_id(Integer.parseInt(json_comment.getString("user_id")));
			try {
				dataTemp = sdf.parse(json_comment.getString("created_at"));
				c.setCreated_at(dataTemp);
				dataTemp = sdf.parse(json_comment.getString("update_at"));
				c.setUpdated_at(dataTemp);
			} catch (ParseException e) {
				e.printStackTrace();
				// writing the table needs both dates, so it is left as it was
				return;
			}
			c.setUsername(json_comment.getString("username"));

			// This read must come before the rewrite: inserirComentario deletes every row first,
			// so the stored comments have to be in the list by then or they are lost.
			List<Comentario> lc = getComment(c.getId());
			// getComment returns null when nothing is stored yet
			if (lc == null)
				lc = new ArrayList<Comentario>();
			// Index 0 puts the new comment ahead of the stored ones, so it is inserted first.
			lc.add(0, c);
			inserirComentario(lc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Afterwards the table holds only the given list, and an empty list leaves it empty. Every
	 * comment needs non-null created and updated dates, since format throws NullPointerException
	 * on null.
	 */
	public void inserirComentario(List<Comentario> comentarios) throws JSONException {
		deletarTodosComentarios();
		// One ContentValues serves every row. All six keys are put again on each pass, so nothing
		// from the previous comment carries over; a key put only conditionally would keep the last
		// row's value.
		ContentValues valor = new ContentValues();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");


		for(Comentario comentario : comentarios)
		{
			valor.put(DbHelper.COMMENT_ID_CAUSE, comentario.getId());
			valor.put(DbHelper.COMMENT_CREATED_AT, sdf.format(comentario.getCreated_at()));
			valor.put(DbHelper.COMMENT_FILD, comentario.getDescription());
			valor.put(DbHelper.COMMENT_UPDATE_AT, sdf.format(comentario.getUpdated_at()));
			valor.put(DbHelper.COMMENT_USER_ID, comentario.getUser_id());
			valor.put(DbHelper.COMMENT_USER_NAME, comentario.getUsername());

			// insert returns -1 rather than throwing when a row is rejected. The result is not
			// checked, so the loop goes on to the next comment.
			database.insert(DbHelper.TABLE_COMMENT, null, valor);
		}
	}

	public void deletarComentario(int idCause){

	}



	/**
	 * A null where clause removes every row and returns how many were removed, which is the value
	 * logged. Any exception is printed and swallowed, so inserirComentario goes on inserting even
	 * if the clear failed.
	 */
	public  void deletarTodosComentarios() {
		try {
			Log.w("Esvaziar comentarios da tabela comment", String.valueOf(database.delete(DbHelper.TABLE_COMMENT, null, null)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 



	/**
	 * Returns the rows whose id column equals idCause, in cursor order, or null rather than an
	 * empty list when there are none.
	 */
	public List<Comentario> getComment(int idCause){
		List<Comentario> lista = new ArrayList<Comentario>();
		SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date dataTemp = null;
		// idCause is an int, so concatenating it can add only digits or a minus sign to the SQL.
		String sql = "select " + " * " + " from " +  DbHelper.TABLE_COMMENT + " where " + DbHelper.COMMENT_ID_CAUSE + "=" + idCause;

		Cursor cursor = database.rawQuery(sql, null);

		cursor.moveToFirst();

		if (cursor.getCount() != 0) {

			while (!cursor.isAfterLast()) {

				Comentario comentario = new Comentario();
				comentario.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(
						DbHelper.COMMENT_ID_CAUSE))));
				comentario.setUsername(cursor.getString(cursor.getColumnIndex(DbHelper.COMMENT_USER_NAME)));

				// dataTemp is shared by both dates and by every row. When a parse fails, the field
				// gets whatever dataTemp last held: the previous date read, or null if none has
				// parsed yet.
				try {
					dataTemp = spf.parse(cursor.getString(cursor.getColumnIndex(DbHelper.COMMENT_CREATED_AT)));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				comentario.setCreated_at(dataTemp);
				comentario.setDescription(cursor.getString(cursor.getColumnIndex(DbHelper.COMMENT_FILD)));
				// user_id sits in a text column and is turned back into an int with parseInt.
				comentario.setUser_id(Integer.parseInt(cursor.getString(cursor.getColumnIndex(DbHelper.COMMENT_USER_ID))));
				try {
					dataTemp = spf.parse(cursor.getString(cursor.getColumnIndex(DbHelper.COMMENT_UPDATE_AT)));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				comentario.setUpdated_at(dataTemp);
				lista.add(comentario);
				cursor.moveToNext();
			}

			cursor.close();
			return lista;
		}
		cursor.close();
		return null;
	}


}
