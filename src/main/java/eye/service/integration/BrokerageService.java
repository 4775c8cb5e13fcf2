package eye.service.integration;

import eye.service.EyeService;
import eye.service.ServiceEnv;

/**
 * The brokerage the user trades through.
 */
public abstract class BrokerageService extends EyeService {

	public static BrokerageService get() {
		return ServiceEnv.get().requireService(BrokerageService.class);
	}

	public abstract boolean isConnected();

	/** Label of the positions held at this brokerage. */
	public abstract String getPosLabel();
}
