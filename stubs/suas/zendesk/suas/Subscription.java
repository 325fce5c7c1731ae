// Stand-in for the unserved Suas library (zendesk.suas): a listener's registration, which can be dropped and renewed.
package zendesk.suas;

public class Subscription {
    final Class<?> stateClass;
    final Listener<?> listener;
    private final Store store;

    Subscription(Store store, Class<?> stateClass, Listener<?> listener) {
        this.store = store;
        this.stateClass = stateClass;
        this.listener = listener;
    }

    public void removeListener() {
        store.remove(this);
    }

    public void addListener() {
        store.add(this);
    }
}
