/*
 * Adds nothing to AbstractView, which shows the vodel's name, value and children.
 */
package eye.swing.common.graph;

import eye.swing.AbstractView;

public class TimeChartView extends AbstractView {
}
