/*
 * All drawing comes from AbstractView: a named border, the value, and child widgets below.
 */
package eye.swing.common;

import eye.swing.AbstractView;

public class NumberView extends AbstractView {
}
