// Stand-in for DSBridge-Android's wendu.dsbridge.CompletionHandler (X5 flavour), which has no
// Maven Central artifact. Only the member the tree calls: complete(T).
package wendu.dsbridge;

/**
 * Handed to an asynchronous JS API method as its last argument; the method calls complete once
 * with the value the page receives.
 */
public interface CompletionHandler<T> {

    void complete(T retValue);
}
