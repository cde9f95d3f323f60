package com.talrefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupMenu;

import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.talrefen.dao.DBAdapterHash;
import com.talrefen.dao.DBAdapterPerfilUsuario;
import com.talrefen.eyesonthecity.AdapterCausas;
import com.talrefen.eyesonthecity.BalaoSelecionado;
import com.talrefen.eyesonthecity.R;
import com.talrefen.eyesonthecity.RequestMethod;
import com.talrefen.eyesonthecity.RestClient;
import com.talrefen.http.ConexaoHttpClient;
import com.talrefen.model.EnderecoPath;
import com.talrefen.model.HashUser;
import com.talrefen.model.PerfilUsuario;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Backend;

/**
 * What the host does around the app in the tests: the backend behind it, the main looper turning
 * while the app's background work runs, its toasts, and the options menus that ActionBarSherlock
 * builds. Server setup goes through the app's own HTTP classes.
 */
public final class Host {
	private static final AtomicInteger people = new AtomicInteger();

	private Host() {
	}

	public static void startBackend() {
		try {
			Backend.startOnce();
		} catch (Exception e) {
			throw new IllegalStateException("backend did not start", e);
		}
	}

	/** The app keeps its session and photo path in statics, which outlive a test. */
	public static void forgetSession() {
		HashUser.setEmail(null);
		HashUser.setHash(null);
		EnderecoPath.setPath(null);
	}

	/** The state a log in leaves: the session in memory and in the cache, and the cached profile. */
	public static PerfilUsuario logIn(Context context, String email, String token) throws Exception {
		HashUser.setHash(token);
		HashUser.setEmail(email);
		DBAdapterHash hash = new DBAdapterHash(context);
		hash.open();
		hash.inserirHash(token, email);
		hash.close();
		PerfilUsuario perfil = new Gson().fromJson(get("https://server.example/users/show_user.json", token),
				PerfilUsuario.class);
		DBAdapterPerfilUsuario cache = new DBAdapterPerfilUsuario(context);
		cache.open();
		cache.insertProfileCurrentUser(perfil);
		cache.close();
		return perfil;
	}

	/** A new account, logged in on this device; returns its token. */
	public static String logInNewUser(String name, String city, String state) throws Exception {
		String email = newEmail();
		String token = newUser(email, "segredo123", name, city, state);
		logIn(RuntimeEnvironment.getApplication(), email, token);
		return token;
	}

	/** A small photo, as a camera or the gallery leaves it. */
	public static File photo(File file) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 120, 40));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** Runs what the main looper holds, as dialog buttons post their clicks there. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sends a photo as the app does (multipart, through loopj) and waits until the backend shows it. */
	public static void uploadPhoto(String url, final String token, final String showUrl, final String field)
			throws Exception {
		File file = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "foto" + System.nanoTime() + ".jpg"));
		ConexaoHttpClient.postImage(url, file, token);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return new JSONObject(get(showUrl, token)).getInt(field) != 0;
			}
		});
	}

	public static void uploadProfilePhoto(String token) throws Exception {
		String showUrl = "https://server.example/users/show_user.json";
		int id = new JSONObject(get(showUrl, token)).getInt("id");
		uploadPhoto("https://app.example//profiles/" + id + "/add_image.json", token, showUrl, "image_id");
	}

	public static void uploadCausePhoto(String token, int causeId) throws Exception {
		uploadPhoto("https://app-server.example/causes/" + causeId + "/add_image.json", token,
				"https://cityeyes.example//causes/" + causeId + ".json", "image_id_cause");
	}

	/** Turns the main looper until the condition holds; the app's tasks run on real threads. */
	public static void waitUntil(Callable<Boolean> condition) {
		long deadline = System.currentTimeMillis() + 20000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call())
					return;
				if (System.currentTimeMillis() > deadline)
					throw new AssertionError("timed out waiting");
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Types into a field as a user does, who first touches it and so gives it the focus. */
	public static void type(Activity activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		field.requestFocus();
		shadowOf(activity).setCurrentFocus(field);
		field.setText(text);
	}

	/** A cause list screen opened for a city, as Home opens it. */
	public static <T extends Activity> T openList(Class<T> list, String city) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), list).putExtra("cidade", city);
		return Robolectric.buildActivity(list, intent).setup().get();
	}

	/** The list's causes once they are shown. */
	public static AdapterCausas shownCauses(final Activity list, final int listId) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) list.findViewById(listId)).getAdapter() != null;
			}
		});
		return (AdapterCausas) ((ListView) list.findViewById(listId)).getAdapter();
	}

	/** One row of the list, as the list view builds it. */
	public static View row(Activity list, int listId, int position) {
		ListView lv = (ListView) list.findViewById(listId);
		return lv.getAdapter().getView(position, null, lv);
	}

	public static String textOf(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The drawable resource a view shows as its background, or as its image. */
	public static int backgroundOf(View view, int id) {
		return shadowOf(view.findViewById(id).getBackground()).getCreatedFromResId();
	}

	public static int imageOf(View view, int id) {
		return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The cause detail, as a map marker opens it, once it has loaded. */
	public static BalaoSelecionado openDetail(int causeId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BalaoSelecionado.class).putExtra("idCausa", "" + causeId);
		final BalaoSelecionado balao = Robolectric.buildActivity(BalaoSelecionado.class, intent).setup().get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return balao.findViewById(R.id.btMap) != null;
			}
		});
		return balao;
	}

	/** The stand-in map of a screen, and the markers it holds. */
	public static GoogleMap mapOf(FragmentActivity screen) {
		return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	public static List<Marker> markers(FragmentActivity screen) {
		return ReflectionHelpers.getField(mapOf(screen), "markers");
	}

	/** The drawable a marker shows, or 0 for the default pin. */
	public static int iconOf(Marker marker) {
		Object icon = ReflectionHelpers.getField(marker, "icon");
		return icon == null ? 0 : (Integer) ReflectionHelpers.getField(icon, "resourceId");
	}

	/** The hue of a default pin. */
	public static float hueOf(Marker marker) {
		return (Float) ReflectionHelpers.getField(ReflectionHelpers.getField(marker, "icon"), "hue");
	}

	/** The marker with this snippet, which the app's maps set to the cause's id. */
	public static Marker markerOf(FragmentActivity screen, int causeId) {
		for (Marker marker : markers(screen))
			if (String.valueOf(causeId).equals(marker.getSnippet()))
				return marker;
		return null;
	}

	/** A tap on a marker, which the map hands to its marker click listener. */
	public static void tap(FragmentActivity screen, Marker marker) {
		GoogleMap.OnMarkerClickListener listener = ReflectionHelpers.getField(mapOf(screen), "markerClickListener");
		listener.onMarkerClick(marker);
	}

	/** A finger held on the middle of a view until it counts as a long press. */
	public static void longPress(Activity activity, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Where the device is, as its location service last knew. */
	public static void deviceAt(double latitude, double longitude) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void waitForToast(final String text) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	/** The options menu as ActionBarSherlock fills it. */
	public static Menu optionsMenu(Activity activity) {
		Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}

	public static void selectMenuItem(Activity activity, int id) {
		MenuItem item = optionsMenu(activity).findItem(id);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
	}

	/**
	 * Posts on a connection of its own: the app's shared client takes one request at a time, and a
	 * task left running by the screen under test may still hold it.
	 */
	public static String post(String url, JSONObject body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		out.close();
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		Scanner reply = new Scanner(in, "UTF-8").useDelimiter("\\A");
		return reply.hasNext() ? reply.next() : "";
	}

	public static String get(String url, String token) throws Exception {
		RestClient client = new RestClient(url);
		client.addParam("auth_token", token);
		client.execute(RequestMethod.GET);
		return client.getResponse();
	}

	public static String newEmail() {
		return "pessoa" + people.incrementAndGet() + "." + System.nanoTime() + "@mail.example";
	}

	/** Creates an account in the backend and returns its token. */
	public static String newUser(String email, String password, String name, String city, String state) throws Exception {
		JSONObject user = new JSONObject().put("email", email).put("password", password).put("full_name", name)
				.put("telephone", "81999990000").put("city", city).put("state_name", state);
		post("https://app.example//users/create.json", new JSONObject().put("user", user));
		String reply = post("https://app.example/users/tokens.json",
				new JSONObject().put("email", email).put("password", password));
		return new JSONObject(reply).getString("token");
	}

	public static String newUser(String name, String city, String state) throws Exception {
		return newUser(newEmail(), "segredo123", name, city, state);
	}

	/** Creates a cause in the backend, as ThreadSend sends it, and returns the reply. */
	public static JSONObject newCause(String token, String category, int categoryId, String subcategory, String city,
			double latitude, double longitude) throws Exception {
		return newCause(token, category, categoryId, subcategory, city, latitude, longitude, "Sem descricao");
	}

	public static JSONObject newCause(String token, String category, int categoryId, String subcategory, String city,
			double latitude, double longitude, String description) throws Exception {
		JSONObject cause = new JSONObject().put("title", subcategory).put("description", description)
				.put("anonymous", false).put("category_id", categoryId).put("sub_category_id", 1)
				.put("category", category).put("subcategory", subcategory).put("latitude", latitude)
				.put("longitude", longitude).put("address", "Rua da Aurora, Boa Vista, " + city).put("city", city)
				.put("state", "PE");
		return new JSONObject(post("https://app-server.example/causes.json",
				new JSONObject().put("cause", cause).put("auth_token", token)));
	}

	public static JSONObject causeAction(String token, int id, String action) throws Exception {
		return new JSONObject(post("https://api.example//causes/" + id + "/" + action + ".json",
				new JSONObject().put("auth_token", token)));
	}
}
