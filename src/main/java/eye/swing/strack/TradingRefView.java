/*
 * All drawing comes from AbstractView: a named border, the value, and child widgets below.
 */
package eye.swing.strack;

import eye.swing.AbstractView;

public class TradingRefView extends AbstractView {
}
