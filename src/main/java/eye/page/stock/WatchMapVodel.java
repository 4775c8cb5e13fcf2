package eye.page.stock;

import eye.client.service.stock.ClientPositionService;
import eye.service.stock.TickerTable;
import eye.transfer.EyeTable;
import eye.transfer.HttpConnectionService;
import eye.vodel.Vodel;
import eye.vodel.event.VodelRefreshEvent;
import eye.vodel.page.Env;

/**
 * The tickers of a page, weighted by the positions held.
 */
public class WatchMapVodel extends Vodel {

	public final Filter filter = new Filter();

	public WatchMapVodel(String type) {
		super("Tickers", type);
	}

	public TickerTable getTickerTable() {
		return (TickerTable) value;
	}

	/** Gets the page's tickers from the server, weights them and shows them. */
	public void refreshData() {
		Long id = Env.getPage().getRecordId();
		EyeTable table = (EyeTable) HttpConnectionService.get()
				.get("WatchMapControl/map?id=" + id + "&positions=" + filter.positions).get("tickers");
		TickerTable tt = new TickerTable(table);
		ClientPositionService.get().process(tt);
		value = tt;
		Env.getRenderingService().refresh(new VodelRefreshEvent(this));
	}

	/**
	 * What the map asks the server for.
	 */
	public static class Filter {

		public boolean positions;

		public void addPositions() {
			positions = true;
		}
	}
}
