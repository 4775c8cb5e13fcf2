/*
 * Uses AbstractView unchanged: a titled border, the vodel's value, then its children's views.
 */
package eye.swing.common.screen;

import eye.swing.AbstractView;

public class SectionView extends AbstractView {
}
