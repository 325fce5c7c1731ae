// Stand-in for the unserved Suas library (zendesk.suas): told of each new value of the state it listens to.
package zendesk.suas;

public interface Listener<E> {
    void update(E e);
}
