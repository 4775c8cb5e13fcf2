/*
 * Shows a backtest by making it the vodel's value; refresh then draws the record as YAML text.
 */
package eye.swing.stock;

import eye.swing.AbstractView;
import eye.transfer.EyeRecord;

public class BacktestView extends AbstractView {

	public void populateBacktest(EyeRecord backtest) {
		vodel.value = backtest;
		refresh();
	}
}
