// Stand-in for the unserved Suas library (zendesk.suas): reads the store's current state.
package zendesk.suas;

public interface GetState {
    State getState();
}
