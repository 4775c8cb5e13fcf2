/*
 * Adds nothing to AbstractView, which shows the vodel's name, value and children.
 */
package eye.swing.strack;

import eye.swing.AbstractView;

public class TradingModelView extends AbstractView {
}
