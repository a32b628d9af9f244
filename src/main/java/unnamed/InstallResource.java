package unnamed;

/**
 * A resource an install puts in place, by its kind ("file"...) and name, with whatever keeps track
 * of it and whether it is in use.
 */
public abstract class InstallResource {

    private String kind;
    private ResourceObserver observer;
    private String name;
    private boolean active;

    /**
     * Kind and name are returned unchanged by the getters below.
     */
    public InstallResource(String kind, ResourceObserver observer, String name, boolean active) {
        this.kind = kind;
        this.observer = observer;
        this.name = name;
        this.active = active;
    }

    public String getResourceType() {
        return kind;
    }

    public String getResourceName() {
        return name;
    }
}
