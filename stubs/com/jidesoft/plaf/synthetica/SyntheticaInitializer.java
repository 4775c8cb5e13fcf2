/*
 * Stand-in for JIDE's Synthetica initializer, which jide-oss does not ship: a plain
 * LookAndFeelFactory initializer that gives JIDE components the current look's control colour.
 */
package com.jidesoft.plaf.synthetica;

import com.jidesoft.plaf.LookAndFeelFactory;

import javax.swing.UIDefaults;

public class SyntheticaInitializer implements LookAndFeelFactory.UIDefaultsInitializer {

	@Override
	public void initialize(UIDefaults defaults) {
		defaults.put("JideButton.background", defaults.getColor("control"));
	}
}
