/*
 * Checks the app's local database through its adapters, each test opening one of them on the
 * Robolectric application context and reading back what it just wrote. One test lists the tables
 * in sqlite_master and another runs the 4-to-5 upgrade by hand. The rest check the session hash,
 * the profile with its photo, the single comment kept per cause, a pending cause's anonymity flag
 * and a cached cause's text after a second insert with the same id. Each adapter is opened before
 * use and closed after its last read.
 */
package com.talrefen.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.talrefen.AppRunner;
import com.talrefen.eyesonthecity.Causa;
import com.talrefen.eyesonthecity.CauseToSend;
import com.talrefen.eyesonthecity.Comentario;
import com.talrefen.eyesonthecity.Home;
import com.talrefen.http.ConexaoHttpClient;
import com.talrefen.model.PerfilUsuario;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The local cache the jobs rest on: schema, session hash, profile and comments. */
@RunWith(AppRunner.class)
public class CacheTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void schemaHoldsEveryTableTheAdaptersUse() {
		SQLiteDatabase db = new DbHelper(context).getWritableDatabase();
		Set<String> tables = new HashSet<String>();
		// Filtering on type = 'table' leaves indexes and views out of the set, so only real tables
		// count.
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
		while (c.moveToNext())
			tables.add(c.getString(0));
		c.close();
		// The table name is the assertion message, so a failure names the table the schema lacks.
		for (String t : new String[] { DbHelper.TABLE_CAUSES, DbHelper.TABLE_CAUSES_TO_SEND, DbHelper.TABLE_COMMENT,
				DbHelper.TABLE_HASH, DbHelper.TABLE_HOME, DbHelper.TABLE_HIGHLIGHT, DbHelper.TABLE_LAST,
				DbHelper.TABLE_RESOLVED, DbHelper.TABLE_IMAGE_PROFILE, DbHelper.TABLE_PERFIL_USUARIO })
			assertTrue(t, tables.contains(t));
	}

	@Test
	public void upgradeRebuildsTheCommentAndPendingCauseTables() {
		SQLiteDatabase db = new DbHelper(context).getWritableDatabase();
		// Only description is given, so this row is enough to show whether the upgrade emptied the
		// table.
		db.execSQL("INSERT INTO " + DbHelper.TABLE_COMMENT + " (description) VALUES ('velho')");
		// A second helper runs the upgrade on the already open database, which lets the test read
		// its effect through the same handle.
		new DbHelper(context).onUpgrade(db, 4, 5);
		Cursor c = db.rawQuery("SELECT * FROM " + DbHelper.TABLE_COMMENT, null);
		assertEquals(0, c.getCount());
		c.close();
		// rawQuery prepares the statement at once, so it throws if the pending-cause table was
		// dropped and not created again; the cursor is closed straight away.
		db.rawQuery("SELECT * FROM " + DbHelper.TABLE_CAUSES_TO_SEND, null).close();
	}

	@Test
	public void hashIsKeptUntilDeleted() {
		DBAdapterHash hash = new DBAdapterHash(context);
		hash.open();
		// With no session stored the adapter returns null rather than an empty array.
		assertNull(hash.getHash());
		hash.inserirHash("abc123", "ana@mail.example");
		// The saved pair comes back as an array: the hash at index 0, the email at index 1.
		String[] saved = hash.getHash();
		assertEquals("abc123", saved[0]);
		assertEquals("ana@mail.example", saved[1]);
		hash.deletarHash();
		assertNull(hash.getHash());
		hash.close();
	}

	@Test
	public void profileComesBackWithItsPhoto() {
		DBAdapterPerfilUsuario cache = new DBAdapterPerfilUsuario(context);
		cache.open();
		// null here means no profile row exists yet, which the checks below depend on.
		assertNull(cache.getProfileCurrentUser());
		PerfilUsuario p = new PerfilUsuario();
		p.setId(7);
		p.setFull_name("Ana Lima");
		p.setCity("Recife");
		p.setEmail("ana@mail.example");
		p.setImage_id(3);
		p.setImage_name("ana.jpg");
		// The 4x3 bitmap's width is checked at the end, so the photo must be stored and decoded,
		// not just flagged as present.
		p.setImageUser(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
		cache.insertProfileCurrentUser(p);
		PerfilUsuario back = cache.getProfileCurrentUser();
		cache.close();
		assertEquals(7, back.getId());
		assertEquals("Ana Lima", back.getFull_name());
		assertEquals("Recife", back.getCity());
		assertEquals(3, back.getImage_id());
		assertEquals("ana.jpg", back.getImage_name());
		assertNotNull(back.getImageUser());
		assertEquals(4, back.getImageUser().getWidth());
	}

	@Test
	public void lastSentCommentIsKeptUnderItsCause() throws Exception {
		DBAdapterComent cache = new DBAdapterComent(context);
		cache.open();
		assertNull(cache.getComment(12));
		cache.inserirComentarioAposEnvio(comment(12, "primeiro"), 0);
		// Sent for the same cause id 12, this second comment replaces the first, so only "segundo"
		// should be left.
		cache.inserirComentarioAposEnvio(comment(12, "segundo"), 0);
		// a reply whose date has another form is not kept, and the table stays as it was
		cache.inserirComentarioAposEnvio(comment(12, "terceiro").put("created_at", "01/12/2026 10:00"), 0);
		List<Comentario> list = cache.getComment(12);
		// A cause with no stored comment gives null, not an empty list.
		assertNull(cache.getComment(13));
		cache.close();
		assertEquals(1, list.size());
		assertEquals("segundo", list.get(0).getDescription());
		assertEquals("Ana", list.get(0).getUsername());
		// The helper sends user_id as the string "5", so this checks that the adapter turns it
		// into an int.
		assertEquals(5, list.get(0).getUser_id());
		assertNotNull(list.get(0).getCreated_at());
	}

	@Test
	public void aPendingCauseKeepsItsAnonymity() {
		DBAdapterCause cache = new DBAdapterCause(context);
		cache.open();
		// Only the anonymity flag is set, so the read-back checks that this one boolean survives
		// the round trip.
		CauseToSend anonima = new CauseToSend();
		anonima.setAnonymous(true);
		cache.insertCauseToSend(anonima);
		// get(0) assumes this is the first pending cause in the table.
		assertTrue(cache.getCausesToSend().get(0).isAnonymous());
		cache.close();
	}

	@Test
	public void aCachedCauseTakesTheServersNewTextOnRefresh() throws Exception {
		DBAdapterCause cache = new DBAdapterCause(context);
		cache.open();
		// The template's three placeholders are title, description and address, and both inserts
		// below share id 40.
		String json = "{'id':40,'title':'%s','description':'%s','address':'%s','status':'ATIVO',"
				+ "'created_at':'2026-12-01T10:00:00','updated_at':'2026-12-01T10:00:00'}";
		cache.insertOrUpdateCauses(Arrays.asList(ConexaoHttpClient.fromJsonToCause(
				String.format(json, "Buraco", "Na esquina", "Rua A"))), Home.ULTIMAS);
		cache.insertOrUpdateCauses(Arrays.asList(ConexaoHttpClient.fromJsonToCause(
				String.format(json, "Buraco fundo", "Na esquina da escola", "Rua B"))), Home.ULTIMAS);
		// The second insert's text must win: the row for an existing id is updated instead of
		// keeping the first text.
		Causa causa = cache.getCause(40);
		cache.close();
		assertEquals("Buraco fundo", causa.getTitle());
		assertEquals("Na esquina da escola", causa.getDescription());
		assertEquals("Rua B", causa.getAddress());
	}

	/**
	 * The ids go in as strings and the date uses the yyyy-MM-ddTHH:mm:ss form, the shape of a
	 * reply that the comment test keeps.
	 */
	private static JSONObject comment(int causeId, String text) throws Exception {
		return new JSONObject().put("id", String.valueOf(causeId)).put("description", text).put("username", "Ana")
				.put("user_id", "5").put("created_at", "2026-12-01T10:00:00").put("update_at", "2026-12-01T10:00:00");
	}
}
