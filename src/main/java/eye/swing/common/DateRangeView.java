/*
 * Adds nothing to AbstractView, which shows the vodel's name, value and children.
 */
package eye.swing.common;

import eye.swing.AbstractView;

public class DateRangeView extends AbstractView {
}
