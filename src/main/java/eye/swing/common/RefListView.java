/*
 * Uses AbstractView unchanged: a titled border, the vodel's value, then its children's views.
 */
package eye.swing.common;

import eye.swing.AbstractView;

public class RefListView extends AbstractView {
}
