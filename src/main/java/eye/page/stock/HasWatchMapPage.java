package eye.page.stock;

/**
 * A page that shows its tickers in a watch map.
 */
public class HasWatchMapPage extends FilterPage {

	public WatchMapVodel tickers;

	public HasWatchMapPage(String label, String type, RecordType recordType, String mapType) {
		super(label, type, recordType);
		tickers = add(new WatchMapVodel(mapType));
	}
}
