// Stand-in for a member of a Flow fork that no registry serves: the scope whose model its screens share.
package flow;

/**
 * A scope of screens that share one model: its screens (each a {@link FlowModelUser} naming this
 * class) get the model this scope creates.
 */
public abstract class FlowModelScope {

    /**
     * Creates the model the scope's screens share.
     */
    public abstract Object createModel();
}
