/*
 * A view that adds no members to AbstractView.
 */
package eye.page.stock;

import eye.swing.AbstractView;

public class BackChartView extends AbstractView {
}
