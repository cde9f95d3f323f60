/*
 * Caches a hash string together with an email in DbHelper's hash table. After open(), inserirHash
 * adds a row, getHash reads the first row the query yields as a two-element array, and deletarHash
 * empties the table. inserirHash does not clear earlier rows, so replacing the cached pair means
 * calling deletarHash first; otherwise getHash still reads whichever row comes back first.
 */
package com.talrefen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public class DBAdapterHash {

	private SQLiteDatabase database;
	private DbHelper dbHelper;
	private String[] allColumns = {DbHelper.HASH_ID,
			DbHelper.HASH_FILD};

	public DBAdapterHash(Context context) {
		dbHelper = new DbHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}




	/**
	 * insertOrThrow raises SQLiteException instead of returning -1. The exception is caught and
	 * printed, so the caller gets no signal; on success the logged value is the new row's _id.
	 */
	public void inserirHash(String hash , String email  )
  {
		ContentValues valores = new ContentValues();
    valores.put(DbHelper.HASH_FILD, hash); 
    valores.put(DbHelper.HASH_EMAIL, email);

    try {
			long resultado = database.insertOrThrow(DbHelper.TABLE_HASH, null, valores);
			Log.w("Cadastrando o hash do usuario", "Resultado: " + resultado);
		} catch (SQLiteException e) {
		e.printStackTrace();

    }
  }


  public void deletarHash(){
  try {
			// A null where clause deletes every row; the logged number is how many were removed.
			Log.w("Esvaziar hash da tabela hash", String.valueOf(database.delete(DbHelper.TABLE_HASH, null, null)));
	} catch (Exception e) {
		e.printStackTrace();
	}
  }

  
  /**
   * Returns null for an empty table, otherwise the first row's hash at index 0 and its email at
   * index 1.
   */
  public String[] getHash(){

      String sql = "select * from " + DbHelper.TABLE_HASH;
      String []retorno = null;
      Cursor cursor = database.rawQuery(sql, null);
      cursor.moveToFirst();

      if (cursor.getCount() > 0) {

          retorno = new String[2];
          retorno[0] = cursor.getString(cursor.getColumnIndex(DbHelper.HASH_FILD ));
          retorno[1] = cursor.getString(cursor.getColumnIndex(DbHelper.HASH_EMAIL ));

          cursor.close();

      }
      else{
          cursor.close();
      }

      return retorno;
  }
   



}
