package unnamed;

/**
 * A place among the installer's pieces that a jump action goes to; the run goes on with the piece
 * after it.
 */
public interface JumpLabel {
}
