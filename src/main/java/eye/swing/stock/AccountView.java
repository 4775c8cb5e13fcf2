/*
 * Uses AbstractView unchanged: a titled border, the vodel's value, then its children's views.
 */
package eye.swing.stock;

import eye.swing.AbstractView;

public class AccountView extends AbstractView {
}
