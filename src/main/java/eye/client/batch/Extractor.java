package eye.client.batch;

import eye.page.stock.EyeRef;

/**
 * Takes the results of one record in a batch run.
 */
public class Extractor {

	public final EyeRef ref;

	public Extractor(EyeRef ref) {
		this.ref = ref;
	}
}
