/*
 * Stand-in for the event's server (the .../appApi/... services), which cannot be had here. It
 * answers the services the app calls from a JSON data file (sample-data.json beside it); devices
 * and notes saved while it runs are kept in memory. The app reaches it through the JVM's proxy
 * setting (http.proxyHost / http.proxyPort), so any host the app names lands here.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventServer {

	private final JSONObject mData;
	private final HttpServer mServer;
	private final List<JSONObject> mDevices = new ArrayList<>();
	private final List<JSONObject> mNotes = new ArrayList<>();

	/** Serves dataFile on 127.0.0.1:port (0 takes a free port). */
	public EventServer(String dataFile, int port) throws IOException, JSONException {
		mData = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	public static void main(String[] args) throws Exception {
		EventServer server = new EventServer(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("EventServer on 127.0.0.1:" + server.getPort());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		byte[] body;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			Object answer = answer(path.substring(path.lastIndexOf('/') + 1).toLowerCase(), q);
			if (answer instanceof byte[]) {
				body = (byte[]) answer;
				type = "image/png";
			} else if (answer != null) {
				body = answer.toString().getBytes(StandardCharsets.UTF_8);
			} else {
				status = 404;
				body = new byte[0];
			}
		} catch (Exception e) {
			status = 400;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	private synchronized Object answer(String service, Map<String, String> q) throws Exception {
		switch (service) {
		case "getevent":
			return mData.getJSONObject("event");
		case "listcategory":
			return filter("categories", item -> item.getJSONObject("type").getString("name").equalsIgnoreCase(q.get("categoryType")));
		case "listexhibitors":
			return mData.getJSONArray("exhibitors");
		case "listnotifications":
			return mData.getJSONArray("notifications");
		case "listplaces":
			return byCategory("places", q);
		case "listposters":
			return byCategory("posters", q);
		case "listlectures":
			return lectures(Long.parseLong(q.get("idRoot")));
		case "savedevice":
			return saveDevice(q);
		case "savenote":
			return saveNote(q);
		case "listnotes":
			JSONArray notes = new JSONArray();
			for (JSONObject note : mNotes) {
				if (note.getString("deviceId").equals(q.get("deviceId"))
						&& note.getLong("exhibitorId") == Long.parseLong(q.get("exhibitorId"))
						&& note.getLong("lectureId") == Long.parseLong(q.get("lectureId"))) {
					notes.put(note);
				}
			}
			return notes;
		case "getimage":
			return image(Long.parseLong(q.get("id")));
		default:
			return null;
		}
	}

	private interface Rule {
		boolean keeps(JSONObject item) throws JSONException;
	}

	private JSONArray filter(String list, Rule rule) throws JSONException {
		JSONArray all = mData.getJSONArray(list);
		JSONArray kept = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (rule.keeps(all.getJSONObject(i))) {
				kept.put(all.getJSONObject(i));
			}
		}
		return kept;
	}

	/** categoryId 0 is every category. */
	private JSONArray byCategory(String list, Map<String, String> q) throws JSONException {
		long categoryId = Long.parseLong(q.get("categoryId"));
		return filter(list, item -> categoryId == 0 || item.getJSONObject("category").getLong("id") == categoryId);
	}

	/** The lectures under idRoot (0: the top level), by startTime. */
	private JSONArray lectures(long idRoot) throws JSONException {
		JSONArray kept = filter("lectures", item -> item.optLong("idRoot") == idRoot);
		List<JSONObject> sorted = new ArrayList<>();
		for (int i = 0; i < kept.length(); i++) {
			sorted.add(kept.getJSONObject(i));
		}
		sorted.sort((a, b) -> a.optString("startTime").compareTo(b.optString("startTime")));
		return new JSONArray(sorted);
	}

	private JSONObject saveDevice(Map<String, String> q) throws JSONException {
		JSONObject device = null;
		for (JSONObject known : mDevices) {
			if (known.getString("deviceId").equals(q.get("deviceId"))) {
				device = known;
			}
		}
		if (device == null) {
			device = new JSONObject().put("id", mDevices.size() + 1).put("deviceId", q.get("deviceId"));
			mDevices.add(device);
		}
		device.put("tokenPushNotification", q.get("tokenPushNotification"));
		device.put("isAndroid", Boolean.parseBoolean(q.get("isAndroid")));
		return device;
	}

	private JSONObject saveNote(Map<String, String> q) throws JSONException {
		JSONObject note = new JSONObject()
				.put("id", mNotes.size() + 1)
				.put("note", q.get("message"))
				.put("favorite", Boolean.parseBoolean(q.get("isFavorite")))
				.put("deviceId", q.get("deviceId"))
				.put("exhibitorId", Long.parseLong(q.get("exhibitorId")))
				.put("lectureId", Long.parseLong(q.get("lectureId")));
		mNotes.add(note);
		return note;
	}

	/** A plain PNG of one colour, the colour taken from the id. */
	private static byte[] image(long id) throws IOException {
		BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((id * 0.17f) % 1f, 0.5f, 0.8f);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}
}
