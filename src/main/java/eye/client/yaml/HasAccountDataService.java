package eye.client.yaml;

import eye.page.stock.EditorDataService;
import eye.service.stock.Signal;
import eye.transfer.EyeRecord;
import eye.transfer.HttpConnectionService;
import eye.vodel.page.Env;
import eye.vodel.page.PageVodel;

/**
 * The data service of pages that belong to the user's account: saves their records and sends
 * their signals.
 */
public class HasAccountDataService extends EditorDataService {

	public static HasAccountDataService get() {
		return (HasAccountDataService) Env.getDataService();
	}

	public void processSignal(Long watchlistId, Signal signal, String tickerId, String label, Long pickId) {
		EyeRecord data = new EyeRecord();
		data.set("watchlist", watchlistId);
		data.set("signal", signal.name());
		data.set("ticker", tickerId);
		data.set("label", label);
		data.set("pick", pickId);
		HttpConnectionService.get().put("AccountControl/signal", data.toYaml(), null);
	}

	/** A record of the current page to save. */
	public EyeRecord createUpdateRecord() {
		PageVodel page = Env.getPage();
		EyeRecord record = new EyeRecord();
		record.set("id", page.getRecordId());
		record.set("name", page.getTitle());
		record.set("type", page.getRecordType().label());
		return record;
	}

	/** Saves the record; the current page takes the id the server gives it. */
	public void doSave(EyeRecord record) {
		EyeRecord res = HttpConnectionService.get().put("EditorControl/save", record.toYaml(), null);
		Env.getPage().setRecordId(((Number) res.get("id")).longValue());
		Env.getPage().setDirty(false);
	}
}
