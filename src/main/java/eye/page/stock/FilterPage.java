package eye.page.stock;

import eye.swing.LazyAction;
import eye.transfer.EyeRecord;
import eye.util.UserException;
import eye.vodel.Vodel;
import eye.vodel.page.Env;

/**
 * A page of a screen: its record, and the backtest of it.
 */
public class FilterPage extends EditorPage {

	public final Backtest backtest = add(new Backtest());
	protected boolean scoreCustom;

	public FilterPage(String label, String type, RecordType recordType) {
		super(label, type, recordType);
	}

	public void setRecord(EyeRef ref) {
		recordId = ref.recordId;
		name = ref.name;
	}

	public boolean isScoreCustom() {
		return scoreCustom;
	}

	/** The account's data changed: the page is updated to show it. */
	public void accountNeedsReload() {
		new LazyAction() {
			@Override
			public void run() {
				Env.getRenderingService().updatePage(false);
			}
		};
	}

	/**
	 * The results of a backtest of the page's screen.
	 */
	public static class Backtest extends Vodel {

		public Backtest() {
			super("Backtest", "Backtest");
		}

		public void validate(EyeRecord record) {
			if (record == null || record.get("asOf") == null)
				throw new UserException("The server gave no backtest", false);
			value = record;
		}
	}
}
