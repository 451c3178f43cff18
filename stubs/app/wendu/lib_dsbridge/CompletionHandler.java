/*
 * Stand-in for wendu.lib_dsbridge.CompletionHandler (DSBridge JavaScript bridge, not served): how an
 * asynchronous native API answers the page. complete() ends the call; setProgressData() sends a
 * value and keeps the call open for more.
 */
package wendu.lib_dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
