/*
 * Adds nothing to AbstractView, which shows the vodel's name, value and children.
 */
package eye.swing.stock;

import eye.swing.AbstractView;

public class AdminView extends AbstractView {
}
