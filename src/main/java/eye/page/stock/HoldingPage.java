package eye.page.stock;

/**
 * The home page: the positions held, in a map.
 */
public class HoldingPage extends HasWatchMapPage {

	public HoldingPage() {
		super("Holdings", "Holding", RecordType.holdings, "HoldingMap");
		recordId = 0L;
		tickers.filter.addPositions();
	}
}
