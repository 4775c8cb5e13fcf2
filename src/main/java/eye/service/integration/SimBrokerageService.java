package eye.service.integration;

import eye.client.service.stock.ClientPositionService;
import eye.service.stock.AbstractOrder;
import eye.transfer.EyeRecord;
import eye.transfer.HttpConnectionService;
import eye.util.NumberUtil;

/**
 * The simulated brokerage: the server keeps its cash and orders, and a fill updates the positions.
 */
public class SimBrokerageService extends BrokerageService {

	private double cash;
	private boolean connected;

	public static String getCashString() {
		return NumberUtil.formatCash(((SimBrokerageService) BrokerageService.get()).cash);
	}

	/** Places the order with the simulated brokerage and records the fill as a position. */
	public void order(AbstractOrder order, boolean sell) {
		ready();
		EyeRecord data = new EyeRecord();
		data.set("ticker", order.getTicker().getId());
		data.set("shares", order.getShares());
		data.set("price", order.getPrice());
		data.set("action", sell ? "sell" : "buy");
		cash = ((Number) HttpConnectionService.get().put("portfolioworld/order", data.toYaml(), null).get("cash"))
				.doubleValue();
		if (sell)
			ClientPositionService.get().sellPosition(order, getPosLabel());
		else
			ClientPositionService.get().buyPosition(order, getPosLabel());
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	@Override
	public String getPosLabel() {
		return VIRTUAL_POSITIONS;
	}

	public static final String VIRTUAL_POSITIONS = "Virtual Positions";

	@Override
	protected void init() {
		cash = ((Number) HttpConnectionService.get().get("portfolioworld/account").get("cash")).doubleValue();
		connected = true;
	}
}
