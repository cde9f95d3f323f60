/*
 * Caches one user profile as a row in DbHelper's perfil_usuario table, converting the profile
 * picture between a Bitmap and Base64 text. After open(), insertProfileCurrentUser writes a
 * PerfilUsuario, getProfileCurrentUser rebuilds one from the first row the query returns, and
 * deletarPerfil empties the table. The image passes through BitMapToString on the way in and
 * StringToBitMap on the way out, so the two encodings must stay matched.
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

import com.talrefen.model.PerfilUsuario;

import java.io.ByteArrayOutputStream;

public class DBAdapterPerfilUsuario {

    /**
     * Set by open(); every method that queries dereferences it, so calling one before open()
     * throws NullPointerException.
     */
    private SQLiteDatabase database;
    private DbHelper dbHelper;

    public DBAdapterPerfilUsuario(Context context) {
        dbHelper = new DbHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }



    /**
     * There is no where clause, so with several rows the profile comes from whichever row the
     * query returns first. An empty table gives null, and a stored image that fails to decode
     * gives a null image rather than an error.
     */
    public PerfilUsuario getProfileCurrentUser(){

        PerfilUsuario perfil = null;
        String sql = "SELECT * " +
                "FROM " +  DbHelper.TABLE_PERFIL_USUARIO ;

      Cursor cursor = database.rawQuery(sql, null);

        cursor.moveToFirst();

        if (cursor.getCount() != 0)
        {
            perfil = new PerfilUsuario();

            perfil.setId( cursor.getInt(cursor.getColumnIndex(DbHelper.USER_ID)));
            perfil.setCity( cursor.getString(cursor.getColumnIndex(DbHelper.USER_CITY)));
            perfil.setEmail( cursor.getString(cursor.getColumnIndex(DbHelper.USER_EMAIL)));

            perfil.setFull_name( cursor.getString(cursor.getColumnIndex(DbHelper.USER_FULL_NAME)));
            perfil.setState( cursor.getString(cursor.getColumnIndex(DbHelper.USER_STATE)));
            perfil.setImageUser( StringToBitMap(cursor.getString(cursor.getColumnIndex(DbHelper.USER_IMAGE))));
            perfil.setTelephone( cursor.getString(cursor.getColumnIndex(DbHelper.USER_TELEPHONE)));
            perfil.setImage_name( cursor.getString(cursor.getColumnIndex(DbHelper.USER_IMAGE_NAME)));
            perfil.setImage_id( cursor.getInt(cursor.getColumnIndex(DbHelper.USER_IMAGE_ID)));

        }

        cursor.close();

        return perfil;
    }


    /**
     * id is the table's integer primary key, so a profile whose id is already stored is rejected.
     * insert then returns -1, which is only logged, so replacing the cached profile needs
     * deletarPerfil first.
     */
    public void insertProfileCurrentUser(PerfilUsuario perfil){
        ContentValues valores = new ContentValues();
        valores.put(DbHelper.USER_CITY, perfil.getCity());
        valores.put(DbHelper.USER_EMAIL, perfil.getEmail());
        valores.put(DbHelper.USER_FULL_NAME,perfil.getFull_name());
        valores.put(DbHelper.USER_ID,perfil.getId());
        valores.put(DbHelper.USER_STATE,perfil.getState());
        valores.put(DbHelper.USER_TELEPHONE,perfil.getTelephone());
        valores.put(DbHelper.USER_IMAGE_NAME, perfil.getImage_name()) ;
        valores.put(DbHelper.USER_IMAGE_ID, perfil.getImage_id());
        // A missing image is stored as an empty string, not SQL NULL.
        if (perfil.getImageUser() != null)
            valores.put(DbHelper.USER_IMAGE, BitMapToString(perfil.getImageUser()));
        else
            valores.put(DbHelper.USER_IMAGE, "");


        long resultado = database.insert(DbHelper.TABLE_PERFIL_USUARIO, null, valores);
        Log.w("Resultado da causa para envio", "" + resultado);
    }



    /**
     * Forgets the profile, so that the next user who logs in is the one cached.
     */
    public void deletarPerfil(){
        database.delete(DbHelper.TABLE_PERFIL_USUARIO, null, null);
    }

    /**
     * Any exception from decoding, such as bad Base64 or a null string, is caught and turned into
     * a null bitmap. BitmapFactory also returns null for bytes that are not an image.
     */
    private Bitmap StringToBitMap(String encodedString) {
        Bitmap bitmap = null;
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
             bitmap = BitmapFactory.decodeByteArray(encodeByte,
                    0, encodeByte.length);
        } catch (Exception e) {
            bitmap = null;
            e.getMessage();
        }
        return bitmap;
    }

    /**
     * Transforma o o bitmap em string (Base64)
     * @param bitmap bitmap da imagem que deseja se converter
     * @return 	retorna uma String
     */
    private String BitMapToString(Bitmap bitmap){

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // JPEG keeps no alpha channel, so transparent pixels do not survive even at quality 100.
        // The boolean from compress is only logged.
        Log.d(null, String.valueOf(bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)));

        byte[] b = baos.toByteArray();
        // DEFAULT output contains line breaks, which the DEFAULT flag in StringToBitMap accepts,
        // so the two flags must change together.
        return Base64.encodeToString(b, Base64.DEFAULT);

    }

}
