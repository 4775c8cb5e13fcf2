package eye.service;

/**
 * A unit of work that a service submits to run eagerly or lazily.
 */
public interface ServiceTask extends Runnable {
}
