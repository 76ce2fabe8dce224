// Stand-in for DSBridge's CompletionHandler (wendu.dsbridge): how an asynchronous bridge method
// hands its answer back to the page.
package wendu.dsbridge;

public interface CompletionHandler {
    void complete(Object value);

    void complete();
}
