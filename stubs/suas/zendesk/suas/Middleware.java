// Stand-in for the unserved Suas library (zendesk.suas): sees each dispatched action before the reducers.
package zendesk.suas;

public interface Middleware {
    void onAction(Action<?> action, GetState state, Dispatcher dispatcher, Continuation continuation);
}
