// Stand-in for a member of a Flow fork that no registry serves: a screen that uses its scope's shared model.
package flow;

/**
 * A screen that uses the model of a {@link FlowModelScope}; screens with the same tag share one
 * model.
 */
public interface FlowModelUser {

    /**
     * The scope that creates the model.
     */
    Class<? extends FlowModelScope> getScope();

    /**
     * The name the model is kept under; screens that give the same tag share the model.
     */
    String getTag();
}
