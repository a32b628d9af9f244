/*
 * Starts the installer by saving the command-line arguments; unless the relaunched property is set
 * or a jar on the class path holds a Resource zip entry, it hands them to a relauncher and exits.
 * Otherwise it points the standard streams at files named by lax properties, loads the AWT
 * toolkit, enables RuntimeSetup and passes the same saved arguments to the installer's Main.
 */
package unnamed;

public
class install

{

	
	static
	{
		// Only a hint to the VM to stop just-in-time compilation, run once when the class loads
		// and before main.
		Compiler.disable();
	
	}

	public static void main( String  args[] )
		throws Throwable
	{
		
			
		storeArguments( args );
		
		if ( shouldRelaunch() )
		{
			relaunch();
			// Reached even when the relauncher fails, because relaunch swallows every Throwable
			// except ThreadDeath.
			System.exit( 0 );
			
		}
		
		redirectStandardStreams();
		
		try
		{
			// Loads the default AWT toolkit up front, and any Throwable here is ignored so startup
			// goes on.
			java.awt.Toolkit.getDefaultToolkit();
		
		}
		catch ( Throwable e )
		{
			
		}
			
		RuntimeSetup.setEnabled( true );
		com.zerog.ia.installer.Main.main( getArguments() );
			
		
		
	}

	private static
	boolean shouldRelaunch()
	{
		DebugLog.logDebug("checking for relaunch override...");
		
		// Only the property's presence is checked, not its value, and it stops a second relaunch.
		boolean flag = System.getProperty("relaunched") != null;

		if ( flag )
		{
			return false;
			
		}
		
		return !hasResourceZipOnClassPath();
		
		

	}

	private static
	boolean hasResourceZipOnClassPath()
	{
		DebugLog.logDebug("searching classpath contents...");
		
		String classPathKey = "java.class.path";
		
		String classPath = java.lang.System.getProperty( classPathKey );
		
		java.util.StringTokenizer stringtokenizer = new java.util.StringTokenizer( classPath,
				java.io.File.pathSeparator );
		
		while ( stringtokenizer.hasMoreElements() )
		{
			String entryPath = (String)(stringtokenizer.nextElement());
			// Only entries ending in .jar are opened, and directories and other files on the path
			// are skipped.
			if ( entryPath.endsWith( ".jar" ) )
			{
				DebugLog.logDebug("examining " + entryPath + "...");
				
				try
				{
					java.util.zip.ZipFile zipfile = new java.util.zip.ZipFile( entryPath );
					
					java.util.Enumeration enumeration = zipfile.entries();
					while ( enumeration != null && enumeration.hasMoreElements() )
					{
						java.util.zip.ZipEntry zipentry = (java.util.zip.ZipEntry)(enumeration.nextElement());
						// A match needs Resource anywhere in the entry name plus a .zip suffix, so
						// lib/MyResources.zip counts.
						if ( zipentry.getName().indexOf( "Resource" ) > -1 && zipentry.getName().endsWith( ".zip" ) )
						{
							
							DebugLog.logDebug("located " + zipentry.getName() + " in " + entryPath);
							
							return true;
						
						}
						
					}
					
				}
				catch ( java.io.IOException ioexception )
				{
					// An unreadable jar is reported and the search moves on to the next class path
					// entry.
					System.out.println( "could not examine '" + entryPath + "'" );
		
				}
			
			}
		
		}
		
		return false;
		

	}

	private static
	void relaunch()
		throws Throwable
	{
		try
		{
			DebugLog.logDebug("calling relauncher...");
			
			com.zerog.util.relaunchers.JavaRelauncher.main( getArguments() );
		
		}
		catch ( Throwable throwable )
		{
			DebugLog.logBasic("unhandled exception: " + throwable.getClass().getName() + "\n" + throwable.getMessage());
			
			throwable.printStackTrace();
			
			// ThreadDeath is rethrown so a stopped thread still ends, while any other failure is
			// only logged.
			if ( throwable instanceof ThreadDeath )
			{
				throw throwable;
				
			}
			
		}
		

	}

	private static
	void redirectStandardStreams()
	{
		if ( System.getProperty( "lax.stdin.redirect" ) != null )
		{
			try
			{
				if ( System.getProperty( "lax.stdin.redirect" ) != null )
				{
					java.io.File stdinFile = new java.io.File( System.getProperty(
							"lax.stdin.redirect" ) );
					
					
					
					System.setIn( new java.io.FileInputStream( stdinFile ) );
									
				}
					
			}
			catch ( java.io.FileNotFoundException stdinException )
			{
				System.err.println( stdinException.getClass().getName()
						+ ": " + stdinException.getMessage() );
				
				
			
			}
			
		}
			
		try
		{
			if ( System.getProperty( "lax.stdout.redirect" ) != null )
			{
				java.io.File stdoutFile = new java.io.File( System.getProperty(
						"lax.stdout.redirect" ) );
				
				java.io.FileOutputStream stdoutStream = new java.io.FileOutputStream( stdoutFile );
				
				java.io.PrintStream stdoutPrinter = new java.io.PrintStream( stdoutStream );
				
				System.setOut( stdoutPrinter );
							
			}
				
		}
		catch ( java.io.FileNotFoundException stdoutException )
		{
			System.err.println( stdoutException.getClass().getName()
					+ ": " + stdoutException.getMessage() );
		
		}
		
		try
		{
			// Redirected last, so errors opening the stdin or stdout files still reach the
			// original stderr.
			if ( System.getProperty( "lax.stderr.redirect" ) != null )
			{
				java.io.File stderrFile = new java.io.File( System.getProperty(
						"lax.stderr.redirect" ) );
				
				java.io.FileOutputStream stderrStream = new java.io.FileOutputStream( stderrFile );
				
				java.io.PrintStream stderrPrinter = new java.io.PrintStream( stderrStream );
				
				System.setErr( stderrPrinter );
										
			}
					
		}
		catch ( java.io.FileNotFoundException stderrException )
		{
			System.err.println( stderrException.getClass().getName()
					+ ": " + stderrException.getMessage() );
			
			
				
		}
			
		

	}

	/**
	 * Holds the arguments in their given order, duplicates included, for both the relaunch and
	 * install paths.
	 */
	private static
	java.util.Vector arguments = new java.util.Vector();

	private static
	void storeArguments( String  args[] )
	{
		int j = args.length;
		
		for ( int k = 0;  k < j;  ++k )
		{
			String s = args[k];
			arguments.addElement( s );
				
			
		
		
		}
		
		
		
	}

	private static
	String [] getArguments()
	{
		// A fresh array is built on each call, and with no arguments it is empty.
		String [] result = new String[arguments.size()];
		
		for ( int i = 0;  i < arguments.size();  ++i )
		{
			result[i] = (String)(arguments.elementAt( i ));
			
			
		}
		
		return result;
			

	}	
}
