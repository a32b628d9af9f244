package unnamed;

/**
  Checks whether the interview may move between panels.
*/

public interface InterviewNavigator {
    //-----------------------------------------------------
    //Basic navigation Controls
    
    /**
     * Is it OK to move to the next panel?
     
     @return boolean was allowed
     */
    public boolean canContinue();

  /** Is it OK to move to the indicated panel?
    @param from the source panel
    @param to the destination panel
    @return boolean was allowed
  */
      public boolean canMove(InterviewPanel from, InterviewPanel to);

    /** Is it OK to move to the previous panel?
    @return boolean was allowed
    */
    public boolean canGoPrevious();
    
    //-----------------------------------------------------
    //State methods
    /**
    @param cp The panel to check.
    @return boolean was allowed
    */
    public boolean canSkip(InterviewPanel cp);

};
