// Stand-in for the unserved Suas library (zendesk.suas): an action, a type name with optional data.
package zendesk.suas;

public class Action<E> {
    private final String actionType;
    private final E data;

    public Action(String actionType) {
        this(actionType, null);
    }

    public Action(String actionType, E data) {
        this.actionType = actionType;
        this.data = data;
    }
}
