package unnamed;

// Marker interface for inputs that are read in parts.
public interface MultiPartInput {

}
