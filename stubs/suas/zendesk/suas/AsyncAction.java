// Stand-in for the unserved Suas library (zendesk.suas): work that AsyncMiddleware runs instead of reducing.
package zendesk.suas;

public interface AsyncAction {
    void execute(Dispatcher dispatcher, GetState getState);
}
