package eye.client.service;

import eye.service.EyeService;
import eye.service.ServiceEnv;
import eye.transfer.HttpConnectionService;
import eye.util.Interupt;

/**
 * Watches how fast the server answers.
 */
public class ClientStatusService extends EyeService {

	/** An answer slower than this means the server is busy. */
	public static long SLOW_MILLIS = 2000;

	public static ClientStatusService get() {
		return ServiceEnv.get().requireService(ClientStatusService.class);
	}

	/** Waits as long again as the server took to answer, when it was slow. */
	public void suspendThreadIfSlow(Object reason) {
		long start = System.currentTimeMillis();
		HttpConnectionService.get().get("ClientStatus/ping");
		long took = System.currentTimeMillis() - start;
		if (took > SLOW_MILLIS) {
			config("Server took " + took + " ms, suspending " + reason);
			try {
				Thread.sleep(took);
			} catch (InterruptedException e) {
				throw new Interupt(e);
			}
		}
	}

	@Override
	protected void init() {
	}
}
