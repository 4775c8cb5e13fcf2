/*
 * Loads the server's ticker list once, in init, taking today's record from DiskCacheService or
 * fetching TickerControl/tickers when none is cached, and indexes each row by id and by symbol.
 * The lookups only read these two maps and never fetch, so they find nothing until ready has run;
 * get readies the service through requireService unless lazy init is set.
 */
package eye.service.stock;

import eye.service.EyeService;
import eye.service.ServiceEnv;
import eye.transfer.DiskCacheService;
import eye.transfer.EyeTable;
import eye.transfer.HttpConnectionService;

import java.util.HashMap;
import java.util.Map;

/**
 * The tickers the server knows, fetched once a day through the disk cache.
 */
public class TickerService extends EyeService {

	/** Column of a map's table that identifies its row. */
	public static final String ROW_ID = "RowId";

	private final Map<String, Ticker> byId = new HashMap<String, Ticker>();
	private final Map<String, Ticker> bySymbol = new HashMap<String, Ticker>();

	public static TickerService get() {
		return ServiceEnv.get().requireService(TickerService.class);
	}

	public Ticker getTickerBySymbol(String symbol) {
		// The symbol is upper-cased, so it matches only keys that were stored in upper case.
		return bySymbol.get(symbol.toUpperCase());
	}

	public Ticker getTickerById(String id) {
		return byId.get(id);
	}

	@Override
	protected void init() {
		EyeTable table = (EyeTable) DiskCacheService.get()
				.getRecordToday("tickers", "tickers", () -> HttpConnectionService.get().get("TickerControl/tickers"))
				.get("tickers");
		for (int row = 0; row < table.getRowCount(); row++) {
			// Table columns are id, symbol and company, in that order.
			Ticker t = new Ticker((String) table.get(row, 0), (String) table.get(row, 1), (String) table.get(row, 2));
			// A later row with the same id or symbol replaces the earlier entry.
			byId.put(t.id, t);
			bySymbol.put(t.symbol, t);
		}
	}

	public static class Ticker {

		public final String id;
		public final String symbol;
		public final String company;

		public Ticker(String id, String symbol, String company) {
			this.id = id;
			this.symbol = symbol;
			this.company = company;
		}

		public String getId() {
			return id;
		}

		public String getHtmlLabel() {
			// For example, symbol XYZ of company Xyz Corp gives "<b>XYZ</b> (Xyz Corp)".
			return "<b>" + symbol + "</b> (" + company + ")";
		}

		@Override
		public String toString() {
			return symbol;
		}
	}
}
