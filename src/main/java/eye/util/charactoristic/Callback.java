/*
 * A one-method interface that receives a value of type T.
 */
package eye.util.charactoristic;

public interface Callback<T> {
	void call(T value);
}
