/*
 * Stand-in for JIDE's Synthetica customizer, which jide-oss does not ship: a plain
 * LookAndFeelFactory customizer that keeps JIDE's labels in the look's label font.
 */
package com.jidesoft.plaf.synthetica;

import com.jidesoft.plaf.LookAndFeelFactory;

import javax.swing.UIDefaults;

public class SyntheticaCustomizer implements LookAndFeelFactory.UIDefaultsCustomizer {

	@Override
	public void customize(UIDefaults defaults) {
		defaults.put("JideLabel.font", defaults.getFont("Label.font"));
	}
}
