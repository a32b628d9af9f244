package unnamed;

import com.zerog.ia.installer.util.VariableManager;
import com.zerog.registry.UUID;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * A util object which can be configured to uninstall a product recorded in
 * the registry.
 */
public class ProductUninstaller
{
	private RegistryFacade registry = null;
	public UUID productId;
	public String productName;
	private ProductDescriptor product = null;
	private Vector allFeatures = new Vector();
    private Vector excludedFeatures = new Vector();
    
    private boolean ignoreGlobalDeps = false;

	public ProductUninstaller( UUID productID, String productName )
	{
		this.productId = productID;
		this.productName = productName;
		registry = RegistryFacade.getInstance();
	}
   
    public ProductUninstaller() {}
	/**
	 * Load all the features which are chained to this product.
	 * @throws UninstallException
	 */
	public void loadFeatures() throws UninstallException
	{
        loadProduct();
		allFeatures.removeAllElements();
		// Clears and reloads the list, so repeated calls do not add duplicates.
		Enumeration e = registry.getFeatureTree( product ).elements();
		
		while( e != null && e.hasMoreElements() )
		{
			FeatureDescriptor feature = ( FeatureDescriptor ) e.nextElement();
			allFeatures.addElement( feature );
		}
	}
	
	private void loadProduct() throws UninstallException
	 {
		product = registry.findProduct( this.productId, this.productName );
		
		if( product == null )
		{
		    System.err.println("product was null");
		    throw new UninstallException
		    (	
		        "Unable to load product from registry. Product ID: " + this.productId
		    );
		}
		
		String name = this.product.getName();
		// Publishes the registry's product name as $PRODUCT_NAME$ for later variable substitution.
		InstallerVariables.getInstance().setVariable( "$PRODUCT_NAME$", name );
	 }
    
    /**
	 * Verify that no features chained to this product have been uninstalled. If
	 * any have then this is no longer a totally valid uninstaller.
	 * 
	 * @return Returns true if we have a totally complete Uninstaller.
	 */
    public boolean isComplete()
    {
        if( allFeatures == null || allFeatures.size() == 0 ) { return true; }
        // Complete only when no feature has been excluded, that is, every loaded feature is still
        // active.
        return getActiveFeatures().size() >= allFeatures.size();
    }
    
    public Vector collectComponents()
    {
        //before we do anything else, check for runtime global dependency ignores
        String graspIgnoreGlobalDeps = VariableManager.getInstance().getVariable( "$UNINSTALLER_IGNORES_GLOBAL_DEPENDENCIES$" );
        if
        (
            "true".equalsIgnoreCase( graspIgnoreGlobalDeps )
        )
        {
            ignoreGlobalDeps = true;
        }
        
        //Get the features we're uninstalling
        Enumeration activeFeatures = getActiveFeatures().elements();
        
        //new container for all the components
        Vector allLocalActives = new Vector();
        //component tags that were already examined
        Vector allSubFeatureVersionTags = new Vector();
        
        //for each feature collect all the subtags that exist in our registry
        while( activeFeatures.hasMoreElements() )
        {
            //get the feature
            FeatureDescriptor active = (FeatureDescriptor) activeFeatures.nextElement();

            //get a list of all subfeature version tags
            Enumeration subVersionTags = registry.getParentFeature( active );
            
            //go through the subversions to populate the component list
            while( subVersionTags != null && subVersionTags.hasMoreElements() )
            {
                Object subTag = subVersionTags.nextElement();  
                
                ComponentDescriptor tag = (ComponentDescriptor) subTag;
                // The cast comes before the null check, so a null tag reaches isExcludedByFeature
                // first.
                if
                (
                    isExcludedByFeature( tag )
                    ||
                    isContainedInOtherProduct( tag )
                )
                {
                    //skip components of excluded features and those contained in other products
                    continue;
                }
                //only collect the new ones
                if( tag == null || allSubFeatureVersionTags.contains( tag ) )
                {
                    continue;
                }
                // Tracks components already seen so one shared by several features adds its
                // resources only once.
                allSubFeatureVersionTags.addElement( subTag );
                
                //get a list of all locally detected resources under a subtag
                addLocalComponents( tag, allLocalActives );
               
            }
        }
        
        return allLocalActives;
    }
	
	/**
	 * Returns a collection of FeatureDescriptor objects correlating to active features
	 * that need to be uninstalled.
	 * 
	 * @return Vector of FeatureDescriptor objects
	 */
	private Vector getActiveFeatures()
	{
		Vector activeFeatures = new Vector();
		Enumeration e = allFeatures.elements();
		
		while( e.hasMoreElements() )
		{
			FeatureDescriptor feature = ( FeatureDescriptor ) e.nextElement();
			if( !containsFeature( excludedFeatures, feature ) )
			{
				activeFeatures.addElement( feature );
			}
		}
		
		return activeFeatures;
	}
    
    private boolean isExcludedByFeature( ComponentDescriptor component )
	{

		Enumeration activeFeatures = excludedFeatures.elements();
		

		FeatureDescriptor active;
		while( activeFeatures.hasMoreElements() )
		{
            active = (FeatureDescriptor) activeFeatures.nextElement();
            Enumeration subVersionTags = registry.getParentFeature( active );
			
			while( subVersionTags != null && subVersionTags.hasMoreElements() )
			{
                ComponentDescriptor tag = (ComponentDescriptor)subVersionTags.nextElement();
				if( component.equals( tag ) )
				{
					return true;
				}
			}
		}
		return false;
	}
    
    private void addLocalComponents( ComponentDescriptor headerToLocal, Vector allLocalActives )
    {
        ComponentDescriptor local;
        
        //find the local merge record for the virtual headerToLocal
        if( headerToLocal.isShared() )
        {
            System.err.println( "attempted to find corresopnding local componet from feature sub tag" );
            // Feature sub-tags are virtual; resources are listed from the matching local component
            // record.
            local = registry.findMatchingComponent( headerToLocal );
        }
        else //use this local headerToLocal
        {
            local = headerToLocal;
        }
        
        //in the case of a local
        Enumeration resources = registry.listComponentResources( local );
        
        //add resources to the perhaps already-populated allLocalActives,
        //perhaps not populated at all, for zero components (which are possible)
        while( resources != null && resources.hasMoreElements() )
        {
            //get the resource
            Object next = resources.nextElement();
            
            ResourceDescriptor resource = (ResourceDescriptor) next;
            
            //only collect resources that may be uninstalled
            if( resource != null && resource.isUninstallable() )
            {
                allLocalActives.addElement( resource );
            }
        }
    }
    
  
    private boolean isContainedInOtherProduct( ComponentDescriptor tag )
    {
        // With global dependencies ignored, components shared with other products are uninstalled
        // too.
        if( ignoreGlobalDeps ) { return false; }
        
        Registry global = (Registry) registry.globalRegistry;
        
        Enumeration products = global.getProducts();
        
        //loop through all products
        while( products != null && products.hasMoreElements() )
        {   
            ProductDescriptor otherProduct =
            (ProductDescriptor) products.nextElement();
             
            //skip this product
            if( RegistryUtil.productsEqual( otherProduct, this.product ) ) continue;
             
            //loop through all features of other products
            Enumeration otherFeatures = global.getProductFeatures( otherProduct );
            
            //loop through all the other products' features
            while(  otherFeatures.hasMoreElements() )
                //check for containments
            {
                FeatureDescriptor oFeat = (FeatureDescriptor) otherFeatures.nextElement();
                
                Enumeration oFeatVersionTag = global.getFeatureComponents( oFeat );
                
                while( oFeatVersionTag != null && oFeatVersionTag.hasMoreElements() )
                {
                    ComponentDescriptor oFeatVE = (ComponentDescriptor) oFeatVersionTag.nextElement();

                    // A component used by any feature of another product is kept, so shared files
                    // are not removed.
                    if( oFeatVE.equals( tag ) )
                    {
                        System.err.println( "containment match in product" + otherProduct );
                        
                        return true;
                    }
                }
            }
            
        }
        return false;
    }
	
	
	/**
	 * Marks all features except the given ones as excluded, so that only the
	 * given features are considered active and uninstalled.
	 * 
	 * @param featuresToUninstall
	 *            the array of FeatureDescriptor objects that stay active.
	 */
	public void setExcludedFeatures( FeatureDescriptor[] featuresToUninstall )
	{
		// Inverts the selection: every loaded feature except the given ones is excluded. Features
		// are removed by equals here, while getActiveFeatures compares identifiers.
		excludedFeatures = ( Vector ) allFeatures.clone();
		
		for( int i = 0; i < featuresToUninstall.length; i++ )
		{
			excludedFeatures.removeElement( featuresToUninstall[ i ] );
		}
	}
	
	
	/**
	 * Activates this ProductUninstaller object. This will cause the marked features to be uninstalled
	 * automatically.
	 */
	public void uninstall()
	{
		Vector activeFeatures = getActiveFeatures();
		
		int before = 0;
		int after = 0;
		// The loop runs until a pass removes nothing. Because the vector shrinks while the index
		// advances, each pass skips the element after each one removed, and later passes pick them
		// up.
		do
		{
			before = activeFeatures.size();
			for( int i = 0; i < activeFeatures.size(); i++ )
			{
				FeatureDescriptor feature = ( FeatureDescriptor ) activeFeatures.elementAt( i );
				Descriptor parent = feature.getParent();
				
				if( parent instanceof ProductDescriptor )
				{
                    registry.addFeature
                    (
                        feature,
                        (ProductDescriptor) parent
                    );
				}
				else if( parent instanceof FeatureDescriptor )
				{
                    registry.linkFeatures
                    (
                        feature,
                        (FeatureDescriptor) parent,
                        product
                    );
				}
				
				activeFeatures.removeElement( feature );
			}
			after = activeFeatures.size();
			
		} while( before - after > 0 );
		
		// The product entry is removed and committed only after every active feature has been
		// relinked to its parent.
		registry.removeProduct( product );
		registry.commit();
	}
	
	private boolean containsFeature( Vector features, FeatureDescriptor feature )
	{
		if( features == null ) { return false; }
		
		Enumeration e = features.elements();
		
		while( e.hasMoreElements() )
		{
			FeatureDescriptor comparedFeature = ( FeatureDescriptor ) e.nextElement();
			// Compared by identifier rather than by object identity.
			if( comparedFeature.getId().equals( feature.getId() ) ) { return true; }
		}
		
		return false;
	}
    
}
