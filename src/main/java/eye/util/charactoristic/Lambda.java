/*
 * A one-method interface that applies an action to a value of type T.
 */
package eye.util.charactoristic;

public interface Lambda<T> {
	void apply(T value);
}
