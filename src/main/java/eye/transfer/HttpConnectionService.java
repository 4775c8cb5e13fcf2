package eye.transfer;

import eye.service.EyeService;
import eye.service.ServiceEnv;
import eye.util.UserException;
import eye.util.charactoristic.Callback;
import eye.util.logging.Log;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import javax.swing.SwingUtilities;

/**
 * Talks to the server over HTTP: each call sends or gets a record as YAML.
 */
public class HttpConnectionService extends EyeService {

	/** Set by code that knowingly waits for the server on the event thread. */
	public static boolean SUPRESS_EVENT_THREAD_WARNING;

	/** The server's address, set from the program's arguments. */
	public String server = "http://localhost:8765/";
	private final HttpClient client = HttpClient.newHttpClient();

	public static HttpConnectionService get() {
		return ServiceEnv.get().requireService(HttpConnectionService.class);
	}

	public EyeRecord get(String path) {
		return send(HttpRequest.newBuilder(URI.create(server + path)).GET(), path);
	}

	/** Sends the YAML to the path and gives the server's reply, also to the callback if one is given. */
	public EyeRecord put(String path, String yaml, Callback<EyeRecord> after) {
		EyeRecord res = send(HttpRequest.newBuilder(URI.create(server + path))
				.PUT(HttpRequest.BodyPublishers.ofString(yaml)), path);
		if (after != null)
			after.call(res);
		return res;
	}

	@Override
	protected void init() {
	}

	private EyeRecord send(HttpRequest.Builder request, String path) {
		if (SwingUtilities.isEventDispatchThread() && !SUPRESS_EVENT_THREAD_WARNING)
			Log.warning("Waiting for " + path + " on the event thread");
		HttpResponse<String> res;
		try {
			res = client.send(request.build(), HttpResponse.BodyHandlers.ofString());
		} catch (Exception e) {
			throw new UserException("Could not reach the server at " + server, e);
		}
		if (res.statusCode() != 200)
			throw new UserException(path + " failed: " + res.body(), false);
		return EyeRecord.parse(res.body());
	}
}
