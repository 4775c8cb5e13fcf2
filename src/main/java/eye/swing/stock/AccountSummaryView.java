/*
 * All drawing comes from AbstractView: a named border, the value, and child widgets below.
 */
package eye.swing.stock;

import eye.swing.AbstractView;

public class AccountSummaryView extends AbstractView {
}
