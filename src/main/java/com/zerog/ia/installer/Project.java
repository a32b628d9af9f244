package com.zerog.ia.installer;

import unnamed.ActionRegistry;

/**
 * A project of a suite: the installer's own product (its default project) or one imported into
 * it. It has a name and says where the project is.
 */
public class Project extends InstallPiece implements SuiteObject {

    private String name;
    private String projectLocation;
    /**
     * Starts as selected, so a new project is included until it is cleared.
     */
    private boolean selected = true;

    static {
        ActionRegistry.register(Project.class, "Project", null);
    }

    public static String[] getSerializableProperties() {
        return new String[] {"name", "projectLocation", "selected"};
    }

    public Project() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProjectLocation() {
        return projectLocation;
    }

    public void setProjectLocation(String location) {
        projectLocation = location;
    }

    /**
     * Unlike InstallSet and InstallComponent, the name is shown raw, with no variable
     * substitution.
     */
    public String getVisualNameSelf() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
