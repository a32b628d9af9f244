package unnamed;

/**
 * Whatever keeps track of an InstallResource (it is given to the resource when made).
 */
public interface ResourceObserver {
}
