// Stand-in for the unserved Suas library (zendesk.suas): passes an action to the next middleware, then the reducers.
package zendesk.suas;

public interface Continuation {
    void next(Action<?> action);
}
