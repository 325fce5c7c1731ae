// Stand-in for the unserved Suas library (zendesk.suas): owns one state slice; reduce returns the new one or null.
package zendesk.suas;

public abstract class Reducer<E> {
    public abstract E reduce(E state, Action<?> action);

    public abstract E getInitialState();
}
