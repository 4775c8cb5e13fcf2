/*
 * Adds nothing to AbstractView, which shows the vodel's name, value and children.
 */
package eye.swing.common.screen.controltree;

import eye.swing.AbstractView;

public class CuzView extends AbstractView {
}
