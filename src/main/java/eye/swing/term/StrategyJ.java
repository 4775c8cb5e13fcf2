/*
 * Adds nothing to VodelJ, so it renders with the view registered for the vodel's type.
 */
package eye.swing.term;

import eye.swing.VodelJ;

public class StrategyJ extends VodelJ {
}
