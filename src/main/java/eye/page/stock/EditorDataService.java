/*
 * Fetches from the server the backtest of an editor record as of a given date; init does nothing.
 */
package eye.page.stock;

import eye.service.EyeService;
import eye.transfer.EyeRecord;
import eye.transfer.HttpConnectionService;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The records that the editor pages show and save.
 */
public class EditorDataService extends EyeService {

	public EyeRecord getBacktestAsOf(Long id, Date asOf) {
		// asOf is sent as year-month-day, formatted in the default time zone.
		return HttpConnectionService.get()
				.get("EditorControl/backtest?id=" + id + "&asOf=" + new SimpleDateFormat("yyyy-MM-dd").format(asOf));
	}

	@Override
	protected void init() {
	}
}
