/*
 * Callback that hands one value of type T back to its caller.
 */
package foundation.callback;

/**
 * 单参数回调
 */
public interface ICallback1<T> {

    void callback(T t);
}
