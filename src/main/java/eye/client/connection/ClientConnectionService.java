package eye.client.connection;

import eye.service.EyeService;
import eye.service.ServiceEnv;
import eye.transfer.EyeRecord;
import eye.transfer.HttpConnectionService;
import eye.util.charactoristic.Callback;

import java.util.concurrent.locks.Lock;

/**
 * Sends the client's actions to the server.
 */
public class ClientConnectionService extends EyeService {

	public static ClientConnectionService get() {
		return ServiceEnv.get().requireService(ClientConnectionService.class);
	}

	public EyeRecord get(String path) {
		return HttpConnectionService.get().get(path);
	}

	/**
	 * Sends the action in the service's background, holding the service's lock of the action's
	 * name, then hands the reply to onDone; a failure goes to onError, or is reported.
	 */
	public void submitAction(String action, EyeService service, EyeRecord data, Callback<Throwable> onError,
			Callback<EyeRecord> onDone) {
		service.runLazy(action, () -> {
			Lock lock = service.locks.get(action);
			if (lock != null)
				lock.lock();
			EyeRecord res;
			try {
				res = HttpConnectionService.get().put(action, (data == null ? new EyeRecord() : data).toYaml(), null);
			} catch (Throwable e) {
				if (onError == null)
					throw e;
				onError.call(e);
				return;
			} finally {
				if (lock != null)
					lock.unlock();
			}
			if (onDone != null)
				onDone.call(res);
		});
	}

	@Override
	protected void init() {
	}
}
