/*
 * Adds nothing to AbstractView, which shows the vodel's name, value and children.
 */
package eye.swing.folio;

import eye.swing.AbstractView;

public class PortfolioChartView extends AbstractView {
}
