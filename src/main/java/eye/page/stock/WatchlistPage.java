package eye.page.stock;

import eye.vodel.Vodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A watchlist of the user's: its tickers in a map, and the list of them.
 */
public class WatchlistPage extends HasWatchMapPage {

	public final Whitelist whitelist = add(new Whitelist());

	public WatchlistPage(String label, Long recordId) {
		super(label, "Watchlist", RecordType.watchlist, "WatchMap");
		this.recordId = recordId;
	}

	/**
	 * The tickers on the watchlist.
	 */
	public static class Whitelist extends Vodel {

		public Whitelist() {
			super("Tickers", "RefList");
			value = new ArrayList<Object>();
		}

		public void removeValue(Object v) {
			((List<Object>) value).remove(v);
		}
	}
}
