package unnamed;

/**
 * A panel of the interview, between which an InterviewNavigator moves.
 */
public interface InterviewPanel {
}
