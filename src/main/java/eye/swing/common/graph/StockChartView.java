/*
 * Uses AbstractView unchanged: a titled border, the vodel's value, then its children's views.
 */
package eye.swing.common.graph;

import eye.swing.AbstractView;

public class StockChartView extends AbstractView {
}
