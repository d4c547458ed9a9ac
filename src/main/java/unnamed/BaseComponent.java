package unnamed;

/**
 * Abstract Component subtype that declares no members of its own.
 */
public abstract class BaseComponent extends Component {
}
