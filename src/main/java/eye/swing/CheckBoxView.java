/*
 * Uses AbstractView unchanged: a titled border, the vodel's value, then its children's views.
 */
package eye.swing;

public class CheckBoxView extends AbstractView {
}
