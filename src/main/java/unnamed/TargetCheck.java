package unnamed;

import com.zerog.ia.installer.IAStatus;

import java.beans.Beans;
import java.io.File;
import java.util.Date;

public class TargetCheck {
	// Decides whether a target should be installed, based on the check mode:
	//  1: always install
	//  2: install only if the target does not exist
	//  3: install if the target is not newer than the source
	//  4: install if the target is not newer than the source, otherwise ask the checker
	//  5: ask the checker if the target is not newer than the source, otherwise don't install
	//  6: always ask the checker
	// When the target does not exist, the install always goes ahead.

	private int checkMode = 1;
	public String path = null;
	
	private static TargetChecker checker = new InteractiveOverwriteHandler();
	/**
	 * -99 marks a time that was never set; stampSourceTime replaces it.
	 */
	public long sourceTime = -99L;
	public long sourceTimeOverride = -99L;// used instead of sourceTime when set
	
	public TargetCheck(String n, int tcmode){
		checkMode = tcmode;
		path = n;
	}
	
	public boolean shouldInstall(){
		if (Beans.isDesignTime()) return true;
		boolean ok = true;
		if ((sourceTime == -99L) && ((checkMode == 3) || (checkMode == 4) 
		|| (checkMode == 5))){
			System.err.println("Performing time check on unset time. Check returning true.");
			return ok;// can't check, stampSourceTime was never called
		}
		else{
			if (!targetExists()){ 
				ok = true;
			}
			else{
			
				switch (checkMode){
					case 1:
						ok = true;
						break;
					// In this branch the target exists, so mode 2 always yields false.
					case 2:
						ok = !targetExists();
						break;
					case 3:
						ok = isTargetUpToDate();
						break;
					case 4:
						if (isTargetUpToDate()){// target not newer than source
							ok = true;
						}
						else{
							ok = checkWithChecker();
						}
						break;
					case 5:
						if (isTargetUpToDate()){// target not newer than source
							ok = checkWithChecker();// check only if the date is ok
						}
						else{
							ok = false;
						}
						break;
					case 6:
						ok = checkWithChecker();
						break;
					// An unknown mode throws only when the target exists; with a missing target
					// the install goes ahead.
					default:
						throw new RuntimeException();
				}
			}
			return ok;
		}
	}
	
	private boolean isTargetUpToDate(){	
		// The override wins whenever it is set. Example: a source time of 5000 and a target time
		// of 5000 give true; a target time of 5001 gives false.
		long ssTime = (sourceTimeOverride == -99L)?sourceTime:sourceTimeOverride;
		long dtm = new File(path).lastModified();
		DebugLog.logNormal("comparing SOURCEDATE:" + ssTime);
		DebugLog.logNormal("comparing TARGETDATE:" + dtm);
		if (dtm <= ssTime)
			return true;
		return false;
	}
	
	private boolean checkWithChecker(){
		boolean mode = false;
		// Only mode 4 asks the checker with shouldCheckDate true.
		if (checkMode == 4)
			mode = true;		
		boolean b = checker.checkTarget(path,mode);	
		return b; 	 
	}
	
	private boolean targetExists() {
		return (new File(path).exists());
	}
	
	/**
	 * Mode 1 throws, and modes 3 to 5 get the placeholder message.
	 */
	public String getMessage(){
		String s = "TargetCheck problem: message not implemented";
		switch (checkMode){
			case 1:
				throw new RuntimeException();							
			case 6:
				s = "Target check failed. User chose not to install at target: " + path;
				break;
			case 2:				
				s = "Target check failed. File existed at target: " + path;
				break;				
		}
		return s;
	}
		
	public IAStatus getStatus(){
		IAStatus s = new IAStatus(getMessage(),95);
		s.setDestinationName((new File(path).getName()));
		s.setDestinationPath((new File(path).getParent()));
		return s;
	}
	
	/**
	 * Stamps the current clock time, not any file's modification time.
	 */
	public void stampSourceTime(){
		sourceTime = (new Date()).getTime();
	}
}
