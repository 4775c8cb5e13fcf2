/*
 * Uses AbstractView unchanged: a titled border, the vodel's value, then its children's views.
 */
package eye.swing.strack;

import eye.swing.AbstractView;

public class StockPickSummaryView extends AbstractView {
}
