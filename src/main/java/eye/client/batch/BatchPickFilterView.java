/*
 * A PickFilterView subtype that declares no members of its own.
 */
package eye.client.batch;

import eye.swing.pick.PickFilterView;

public class BatchPickFilterView extends PickFilterView {
}
