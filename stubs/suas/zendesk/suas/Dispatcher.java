// Stand-in for the unserved Suas library (zendesk.suas): sends an action into the store.
package zendesk.suas;

public interface Dispatcher {
    void dispatch(Action<?> action);
}
