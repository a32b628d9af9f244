/*
 * Enables RuntimeSetup and passes the arguments unchanged to the installer's Main.
 */
package unnamed;

public
class uninstall

{

  static
  {
    Compiler.disable();
  }

  public static void main( String  args[] ) throws java.lang.Throwable
  {
    
    
    
   
    RuntimeSetup.setEnabled( true );
    com.zerog.ia.installer.Main.main( args );
    
    
  }
  
}
