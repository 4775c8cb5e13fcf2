/*
 * All drawing comes from AbstractView: a named border, the value, and child widgets below.
 */
package eye.swing;

public class VisualsView extends AbstractView {
}
