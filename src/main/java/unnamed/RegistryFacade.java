/*
 * Singleton that records installer components, features, products and resources in two Registry
 * stores, a global one and an optional local one beside the uninstaller, and reads them back. Both
 * registry fields stay null until loadRegistry or initGlobalRegistry opens them; each open reloads
 * the global registry, optionally loads the local file, and resets the committed flag.
 * Registration climbs from resource to component to feature to product, and each find-or-create
 * step checks a per-registry Hashtable cache before it searches or creates descriptors.
 * removeProduct, addFeature and linkFeatures apply a removal locally and then to the matching
 * global entries, and commit stores both registries once per open.
 */
package unnamed;

import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Uninstaller;
import com.zerog.registry.UUID;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class RegistryFacade {
  /**
   * Created by the first getInstance call and shared by every later caller.
   */
  private static RegistryFacade instance = null;
  private Registry localRegistry;
  /**
   * Null until an open succeeds, or after a failed global load; code that uses the global registry
   * checks it for null first.
   */
  public Registry globalRegistry;
  /**
   * Set by commit and cleared by every open, so a second commit without a fresh open only prints a
   * warning.
   */
  private boolean committed;
  /**
   * When false, the local registry is never loaded or given resources, and getLocalRegistryPath
   * returns null.
   */
  private static boolean localEnabled = true;
  private static boolean loadedOnce = true;
  private final boolean debugEnabled;
  /**
   * The four maps cache installer components and products against the descriptors chosen for them,
   * one pair per registry; a successful reload of a registry clears its pair.
   */
  private Hashtable localComponentMap;
  private Hashtable globalComponentMap;
  private Hashtable localProductMap;
  private Hashtable globalProductMap;
  /**
   * Resource sets per component descriptor, with each resource stored as its own key so that an
   * equal descriptor retrieves the stored instance; filled lazily by getResourceMap.
   */
  private Hashtable resourceMaps;
  private File localRegistryFile;

  private RegistryFacade() {
    committed = false;
    debugEnabled = DebugLog.isDebugEnabled();
    localComponentMap = new Hashtable();
    globalComponentMap = new Hashtable();
    localProductMap = new Hashtable();
    globalProductMap = new Hashtable();
    resourceMaps = new Hashtable();
    localRegistryFile = null;
  }

  /**
   * Opens the global registry and, unless loadGlobalOnly is set or the installer has no
   * uninstaller, the local one in the uninstaller's folder. That folder is the uninstaller's
   * destination path, or its uninstaller directory when Platform.useResolvedUninstallerPath is
   * set. The placeholder path always travels with a false flag, so openLocalRegistry never reads
   * it.
   */
  public void loadRegistry(Installer installer, boolean loadGlobalOnly) {
    if (!loadGlobalOnly) {
      if (!Platform.useResolvedUninstallerPath)
        openLocalRegistry(installer.hasUninstaller() ? installer.getUninstaller().getDestinationPath() : "donotloadlocalregistry", installer.hasUninstaller());
      else
        openLocalRegistry(installer.hasUninstaller() ? installer.getUninstaller().getUninstallerDirectory() : "donotloadlocalregistry", installer.hasUninstaller());
    } else {
      openLocalRegistry("donotloadlocalregistry", false);
    }
  }

  /**
   * Opens the global registry and the local one beside the uninstaller jar; when the flag is set,
   * it then loads the features of the uninstall descriptor list and prints any failure instead of
   * throwing it.
   */
  public void initGlobalRegistry(boolean executeUninstallDescriptorListFlag) {
    if (Platform.isMacClassic) {
      // the "Java" directory four levels above the uninstaller jar directory
      String MacOSJavaDir = new File(new File(Uninstaller.getInstance().getUninstallerJarDirectory()).getParentFile().getParentFile().getParentFile().getParentFile(), "Java").getAbsolutePath();
      RegistryFacade.getInstance().openLocalRegistry(MacOSJavaDir, true);
    } else {
      RegistryFacade.getInstance().openLocalRegistry(Uninstaller.getInstance().getUninstallerJarDirectory(), true);
    }
    if (executeUninstallDescriptorListFlag)
      try {
        Uninstaller.getInstance().getUninstallDescriptorList().loadFeatures();
      } catch (Exception exception) {
        System.err.println(exception);
      }
  }

  /**
   * Clears committed and reloads the global registry before the local one. With the flag false the
   * local step is skipped and any earlier localRegistry stays in place. Exceptions from the local
   * load are printed rather than thrown.
   */
  private void openLocalRegistry(String resourcePath, boolean loadLocalRegistryFile) {
    if (loadLocalRegistryFile)
      localRegistryFile = new File(resourcePath, ".com.zerog.registry.xml");
    committed = false;
    loadGlobalRegistry();
    if (loadLocalRegistryFile)
      try {
        loadLocalRegistry(resourcePath);
      } catch (Exception exception) {
        System.err.println(new StringBuffer("Exception loading local registry ").append(exception).toString());
        exception.printStackTrace();
      }
  }

  /**
   * If the repository load throws, the message is printed and globalRegistry ends up null. The
   * global caches are cleared only after a successful load, since they refer to descriptors of the
   * registry being replaced.
   */
  private void loadGlobalRegistry() {
    Registry registry = null;
    try {
      registry = RepositoryManager.getInstance().loadGlobalRepository();
      registry.setModified(false);
      globalComponentMap.clear();
      globalProductMap.clear();
    } catch (Exception exception) {
      System.err.println(new StringBuffer("RegistryFacade: ").append(exception.getMessage()).toString());
    }
    globalRegistry = registry;
  }

  public static RegistryFacade getInstance() {
    if (instance == null) {
      instance = new RegistryFacade();
    }
    return instance;
  }

  /**
   * Null when local use is off or no local registry is loaded; otherwise the absolute file path
   * that RepositoryManager gives for it.
   */
  public String getLocalRegistryPath() {
    if (localEnabled && localRegistry != null)
      return RepositoryManager.getInstance().getRepositoryFile(localRegistry).getAbsolutePath();
    else
      return null;
  }

  /**
   * Stores the global registry, then the local one; a failure in either is printed and does not
   * stop the other. committed is set before storing, so even a failed store counts as done, and
   * repeat calls only print a warning until the next open.
   */
  public void commit() {
    if (!committed) {
      if (debugEnabled) {
        System.err.println("COMMIT");
      }
      committed = true;
      if (globalRegistry != null) {
        try {
          RepositoryManager.getInstance().storeRepository(globalRegistry);
        } catch (IOException ioexception) {
          System.err.println(new StringBuffer("unable to store the global registry: ").append(ioexception).toString());
        }
      }
      if (localRegistry != null) {
        try {
          boolean flag = false;
          RepositoryManager.getInstance().storeRepository(localRegistry, flag);
        } catch (IOException ioexception1) {
          System.err.println(new StringBuffer("unable to store the local registry: ").append(ioexception1).toString());
        }
      }
    } else {
      System.err.println("");
      System.err.println("REGISTRY ALREADY STORED!");
      System.err.println("");
    }
  }

  /**
   * Does nothing when local use is off. On failure the error is printed and localRegistry is set
   * to null, so local lookups then return null; the local caches are cleared only after a
   * successful load.
   */
  private void loadLocalRegistry(String path) {
    if (localEnabled)
      try {
        localRegistry = RepositoryManager.getInstance().loadLocalRepository(path);
        localComponentMap.clear();
        localProductMap.clear();
      } catch (Exception exception) {
        System.err.println(new StringBuffer("RegistryFacade: Unable to load local registry: ").append(exception.getMessage()).toString());
        exception.printStackTrace();
        localRegistry = null;
      }
  }

  /**
   * The global registry only gets the resource's component, with its features and product; the
   * resource itself is recorded only locally. Returns the local descriptor, or null when local use
   * is off or no local registry is open.
   */
  public ResourceDescriptor registerResource(RegistrableResource resource) {
    ResourceDescriptor registered = null;
    if (globalRegistry != null) {
      findOrCreateComponent(globalRegistry, resource.getResourceComponent());
    }
    if (localEnabled)
      registered = findOrCreateResource(localRegistry, resource);
    return registered;
  }

  /**
   * A new descriptor is built from the resource on every call and is then replaced by an equal one
   * already stored, if any. The key-resource flag is true only when the component's key resource
   * is this same object, compared by identity.
   */
  private ResourceDescriptor findOrCreateResource(Registry registry, RegistrableResource resource) {
    if (registry == null)
      return null;
    ResourceDescriptor entry = registry.createResource();
    entry.setName(resource.getResourceName());
    entry.setPath(resource.getResourcePath());
    entry.setType(resource.getResourceType());
    entry.setUninstallable(resource.isResourceUninstallable());
    entry.setArguments(resource.getResourceArguments());
    return addResourceToComponent(registry, entry, findOrCreateComponent(registry, resource.getResourceComponent()), resource.getResourceComponent().getKeyResource() == resource);
  }

  /**
   * Deduplication rests on ResourceDescriptor equality: an equal stored resource is returned and
   * the new one is dropped; otherwise the registry's result is added to the component's map.
   */
  private ResourceDescriptor addResourceToComponent(Registry registry, ResourceDescriptor resource, ComponentDescriptor component, boolean keyResource) {
    ResourceDescriptor existing = findResourceInComponent(registry, component, resource);
    if (existing != null)
      return existing;
    ResourceDescriptor added = registry.addResourceToComponent(resource, component, keyResource);
    putResourceInComponent(registry, component, added);
    return added;
  }

  /**
   * A cached descriptor is returned at once, and feature registration is skipped. Otherwise a new
   * descriptor is filled from the component, and any stored component with the same id and version
   * is preferred over it. If the component has no key resource path, the stored one must pass
   * matches(match, true); otherwise it must be equal. The chosen descriptor is cached and has the
   * component's features linked to it.
   */
  private ComponentDescriptor findOrCreateComponent(Registry registry, InstallComponent component) {
    if (registry == null)
      return null;
    if (component == null)
      return null;
    Object obj = null;
    Object otherObj = null;
    ComponentDescriptor registryComponent = getMappedComponent(registry, component);
    if (registryComponent != null) {
      return registryComponent;
    }
    registryComponent = registry.createComponent();
    registryComponent.setId(component.getUniqueId());
    registryComponent.setVersion(RegistryUtil.formatVersion(component));
    registryComponent.setName(component.getComponentName());
    if (component.getKeyResource() == null)
      registryComponent.setKeyResourcePath(null);
    else
      registryComponent.setKeyResourcePath(component.getKeyResource().getResourcePath());
    registryComponent.setLocation(component.getLocation());
    ComponentDescriptor match = null;
    // Cached before the search; a match found below overwrites this entry.
    mapComponent(registry, component, registryComponent);
    // reuse a component already in the registry that matches the new one
    Enumeration sharedComponents = registry.getComponentsByIdAndVersion(component.getUniqueId(), RegistryUtil.formatVersion(component));
    // A null enumeration means there are no candidates, and the new descriptor is kept.
    if (sharedComponents != null) {
      match = null;
      do {
        if (!sharedComponents.hasMoreElements())
          break;
        match = (ComponentDescriptor) sharedComponents.nextElement();
        if (component.getKeyResource() == null || component.getKeyResource().getResourcePath() == null) {
          if (registryComponent.matches(match, true))
            break;
        } else if (match.equals(registryComponent))
          break;
        // Cleared after each miss, so running off the end leaves match null.
        match = null;
      } while (true);
      if (match != null) {
        mapComponent(registry, component, match);
        registryComponent = match;
      }
    }
    registerFeatures(registry, registryComponent, component);
    return registryComponent;
  }

  // Links the component's registrable features to the registry component
  private void registerFeatures(Registry registry, ComponentDescriptor registryComponent, InstallComponent component) {
    InstallFeature features[] = component.getFeatures();
    for (int i = 0; i < features.length; i++) {
      InstallFeature feature = features[i];
      // Each feature that passes shouldRegister is found or created, together with its product, in
      // the same registry and then linked to the component.
      if (feature.shouldRegister()) {
        FeatureDescriptor registryFeature = findOrCreateFeature(registry, feature);
        registry.addComponentToFeature(registryComponent, registryFeature);
      }
    }

  }

  private void putResourceInComponent(Registry registry, ComponentDescriptor component, ResourceDescriptor resource) {
    Hashtable hashtable = getResourceMap(registry, component);
    hashtable.put(resource, resource);
  }

  private ResourceDescriptor findResourceInComponent(Registry registry, ComponentDescriptor component, ResourceDescriptor resource) {
    Hashtable hashtable = getResourceMap(registry, component);
    return (ResourceDescriptor) hashtable.get(resource);
  }

  /**
   * Builds a component's map from the registry's resources on first use; resources added
   * afterwards go in through putResourceInComponent, so the map stays in step without rereading
   * the registry.
   */
  private Hashtable getResourceMap(Registry registry, ComponentDescriptor component) {
    if (!resourceMaps.containsKey(component))
      loadResourceMap(registry, component);
    return (Hashtable) resourceMaps.get(component);
  }

  private void loadResourceMap(Registry registry, ComponentDescriptor component) {
    Hashtable hashtable = new Hashtable();
    for (Enumeration enumeration = registry.getComponentResources(component); enumeration != null && enumeration.hasMoreElements();) {
      ResourceDescriptor resource = (ResourceDescriptor) enumeration.nextElement();
      hashtable.put(resource, resource);
    }

    resourceMaps.put(component, hashtable);
  }

  /**
   * All four mapping helpers pick the global maps only when registry is the globalRegistry object
   * itself, compared by identity; any other registry uses the local maps.
   */
  private void mapComponent(Registry registry, InstallComponent component, ComponentDescriptor registryComponent) {
    if (registry == globalRegistry)
      globalComponentMap.put(component, registryComponent);
    else
      localComponentMap.put(component, registryComponent);
  }

  private ComponentDescriptor getMappedComponent(Registry registry, InstallComponent component) {
    if (registry == globalRegistry)
      return (ComponentDescriptor) globalComponentMap.get(component);
    else
      return (ComponentDescriptor) localComponentMap.get(component);
  }

  private void mapProduct(Registry registry, InstallerInfo product, ProductDescriptor registryProduct) {
    if (registry == globalRegistry)
      globalProductMap.put(product, registryProduct);
    else
      localProductMap.put(product, registryProduct);
  }

  private ProductDescriptor getMappedProduct(Registry registry, InstallerInfo product) {
    if (registry == globalRegistry)
      return (ProductDescriptor) globalProductMap.get(product);
    else
      return (ProductDescriptor) localProductMap.get(product);
  }

  /**
   * Features are matched by name within their product rather than by id, and a new one gets a
   * random UUID. A new sub-feature is attached to its parent, found by name. If the parent is
   * missing, it is created first by recursion, climbing until an existing or top-level feature is
   * reached. Top-level features attach straight to the product.
   */
  private FeatureDescriptor findOrCreateFeature(Registry registry, InstallFeature feature) {
    if (registry == null)
      return null;
    ProductDescriptor pu = findOrCreateProduct(registry, feature.getProduct());
    FeatureDescriptor registryFeature = findFeature(registry, feature.getFeatureName(), pu);
    if (registryFeature == null) {
      registryFeature = registry.createFeature();
      registryFeature.setId(UUID.generate());
      registryFeature.setName(feature.getFeatureName());
      registryFeature.setDescription(feature.getDescription());
      InstallFeature parentFeatureInfo = feature.getParentFeature();
      if (parentFeatureInfo != null) {
        FeatureDescriptor parentF = findFeature(registry, parentFeatureInfo.getFeatureName(), pu);
        if (parentF != null)
          registry.addFeatureToFeature(registryFeature, parentF);
        else
          registry.addFeatureToFeature(registryFeature, findOrCreateFeature(registry, parentFeatureInfo));
      } else {
        registry.addFeatureToProduct(registryFeature, pu);
      }
    }
    return registryFeature;
  }

  /**
   * Checks the cache first, then the registry, for this product id at the user install directory.
   * The result, whether new or found, is cached for this InstallerInfo.
   */
  private ProductDescriptor findOrCreateProduct(Registry registry, InstallerInfo product) {
    if (registry == null)
      return null;
    ProductDescriptor registryProduct = getMappedProduct(registry, product);
    if (registryProduct == null)
      registryProduct = findProductIn(registry, product.getProductID(), product.getUserInstallDir());
    // Nothing is known yet, so the full product, including its vendor, is created and added.
    if (registryProduct == null) {
      registryProduct = registry.createProduct();
      registryProduct.setName(product.getProductName());
      registryProduct.setId(product.getProductID());
      registryProduct.setVersion(RegistryUtil.formatVersion(product));
      registryProduct.setCopyright(product.getCopyright());
      registryProduct.setInfoUrl(product.getProductURL());
      registryProduct.setSupportUrl(product.getSupportURL());
      registryProduct.setDescription(product.getProductDescription());
      registryProduct.setLocation(product.getUserInstallDir());
      VendorDescriptor vendor = registry.createVendor();
      vendor.setName(product.getVendorName());
      vendor.setId(product.getVendorID());
      vendor.setUrl(product.getVendorURL());
      vendor.setEmail(product.getEmail());
      registryProduct.setVendor(vendor);
      mapProduct(registry, product, registryProduct);
      return registry.addProduct(registryProduct);
    }
    // A cached product at another non-null location is not reused; a second product without vendor
    // data is created instead. For example, a product cached at /opt/a while the install directory
    // is now /opt/b yields a new product at /opt/b.
    if (registryProduct.getLocation() != null && !registryProduct.getLocation().equals(product.getUserInstallDir())) {
      registryProduct = registry.createProduct();
      registryProduct.setName(product.getProductName());
      registryProduct.setId(product.getProductID());
      registryProduct.setVersion(RegistryUtil.formatVersion(product));
      registryProduct.setCopyright(product.getCopyright());
      registryProduct.setInfoUrl(product.getProductURL());
      registryProduct.setSupportUrl(product.getSupportURL());
      registryProduct.setDescription(product.getProductDescription());
      registryProduct.setLocation(product.getUserInstallDir());
      mapProduct(registry, product, registryProduct);
      return registry.addProduct(registryProduct);
    } else {
      mapProduct(registry, product, registryProduct);
      return registryProduct;
    }
  }

  /**
   * Searches only the local registry; null when none is loaded.
   */
  public ProductDescriptor findProduct(UUID uuid, String location) {
    return findProductIn(localRegistry, uuid, location);
  }

  /**
   * Searches the local registry first, then the global one; null when neither holds a product with
   * that id and location.
   */
  public ProductDescriptor findProductInAll(UUID uuid, String location) {
    ProductDescriptor pu;
    pu = findProductIn(localRegistry, uuid, location);
    if (pu == null) {
      pu = findProductIn(globalRegistry, uuid, location);
    }
    return pu;
  }

  /**
   * With a null uuid the loop body returns on its first pass, so the result is the registry's
   * first product, or null when it has none. Otherwise the first product with that id whose
   * location equals the given one is returned.
   */
  public ProductDescriptor findProductIn(Registry registry, UUID uuid, String location) {
    if (registry == null)
      return null;
    if (uuid == null) {
      Enumeration enumeration;
      for (enumeration = registry.getProducts(); enumeration != null && enumeration.hasMoreElements();)
          return (ProductDescriptor)enumeration.nextElement();
      return null;
    }
    Enumeration byId = registry.getProductsById(uuid);
    Object obj = null;
    Object otherObj = null;
    do {
      if (byId == null || !byId.hasMoreElements())
        break;
      ProductDescriptor product = (ProductDescriptor) byId.nextElement();
      if (product.getLocation().equals(location))
        return product;
    } while (true);
    return null;
  }

  public FeatureDescriptor findFeature(Registry registry, String name, ProductDescriptor product) {
    if (registry == null)
      return null;
    else
      return registry.getFeatureByName(name, product);
  }

  public Enumeration listProductFeatures(ProductDescriptor product) {
    return listProductFeaturesIn(localRegistry, product);
  }

  public Enumeration listProductFeaturesIn(Registry registry, ProductDescriptor product) {
    if (registry == null)
      return null;
    else
      return registry.getProductFeatures(product);
  }

  /**
   * Direct children only; collectFeature recurses for the whole subtree.
   */
  public Enumeration listChildFeatures(FeatureDescriptor feature) {
    return listChildFeaturesIn(localRegistry, feature);
  }

  public Enumeration listChildFeaturesIn(Registry registry, FeatureDescriptor feature) {
    if (registry == null)
      return null;
    else
      return registry.getSubFeatures(feature);
  }

  /**
   * Yields the registry's components of the feature, the same call that listFeatureComponents
   * makes on the local registry.
   */
  public Enumeration getParentFeature(FeatureDescriptor feature) {
    return getParentFeatureIn(localRegistry, feature);
  }

  public Enumeration getParentFeatureIn(Registry registry, FeatureDescriptor feature) {
    if (registry == null)
      return null;
    else
      return registry.getFeatureComponents(feature);
  }

  public Enumeration listFeatureComponents(FeatureDescriptor feature) {
    if (localRegistry == null)
      return null;
    else
      return localRegistry.getFeatureComponents(feature);
  }

  public Enumeration listComponentResources(ComponentDescriptor component) {
    return listResources(localRegistry, component);
  }

  /**
   * Only a shared component gets a result: the first non-shared component in the local registry
   * with the same id, or null. Needs an open local registry when the input is shared.
   */
  public ComponentDescriptor findMatchingComponent(ComponentDescriptor component) {
    if (!component.isShared())
      return null;
    for (Enumeration enumeration = localRegistry.getAllComponents(); enumeration != null
        && enumeration.hasMoreElements();) {
      Object element = enumeration.nextElement();
      if ((element instanceof ComponentDescriptor) && !((ComponentDescriptor) element).isShared()
          && ((ComponentDescriptor) element).getId().equals(component.getId()))
        return (ComponentDescriptor) element;
    }

    return null;
  }

  public Enumeration listResources(Registry registry, ComponentDescriptor component) {
    if (registry == null)
      return null;
    else
      return registry.getComponentResources(component);
  }

  /**
   * Removes the product from each registry only once it has no features left there; the global
   * copy is found with RegistryUtil.productsEqual, not by identity.
   */
  public void removeProduct(ProductDescriptor product) {
    if (localRegistry != null && !localRegistry.getProductFeatures(product).hasMoreElements())
      localRegistry.removeProduct(product);
    if (globalRegistry != null) {
      ProductDescriptor globalProduct = findGlobalProduct(product);
      if (globalProduct != null)
        if (!globalRegistry.getProductFeatures(globalProduct).hasMoreElements())
          globalRegistry.removeProduct(globalProduct);
    }
  }

  /**
   * Detaches the feature from the product locally, then detaches the same-named top-level feature
   * from the matching global product; stops when no global product matches.
   */
  public void addFeature(FeatureDescriptor feature, ProductDescriptor product) {
    if (localRegistry != null)
      localRegistry.removeFeatureFromProduct(feature, product);
    if (globalRegistry != null) {
      ProductDescriptor globalProduct = findGlobalProduct(product);
      if (globalProduct == null)
        return;
      FeatureDescriptor globalFeature = findGlobalFeature(feature, globalProduct);
      globalRegistry.removeFeatureFromProduct(globalFeature, globalProduct);
    }
  }

  /**
   * Detaches feature from parentFeature locally, then does the same for their global counterparts,
   * found with RegistryUtil.nodesEqual anywhere in the global product's feature tree. Stops if the
   * product or either feature has no global match.
   */
  public void linkFeatures(FeatureDescriptor feature, FeatureDescriptor parentFeature, ProductDescriptor product) {
    if (localRegistry != null)
      localRegistry.removeFeatureFromFeature(feature, parentFeature);
    if (globalRegistry != null) {
      ProductDescriptor pu1 = findGlobalProduct(product);
      if (pu1 == null)
        return;
      FeatureDescriptor globalFeature = findMatchingFeature(feature, pu1);
      FeatureDescriptor globalParentFeature = findMatchingFeature(parentFeature, pu1);
      if (globalFeature == null || globalParentFeature == null)
        return;
      globalRegistry.removeFeatureFromFeature(globalFeature, globalParentFeature);
    }
  }

  /**
   * Linear scan using RegistryUtil.productsEqual; needs a non-null globalRegistry, which each
   * caller checks first.
   */
  private ProductDescriptor findGlobalProduct(ProductDescriptor product) {
    Enumeration enumeration = globalRegistry.getProducts();
    ProductDescriptor globalProduct;
    do {
      if (enumeration == null || !enumeration.hasMoreElements())
        break;
      globalProduct = (ProductDescriptor) enumeration.nextElement();
      if (RegistryUtil.productsEqual(globalProduct, product))
        return globalProduct;
    } while (true);
    return null;
  }

  /**
   * Only the product's top-level features are searched, matched by name.
   */
  private FeatureDescriptor findGlobalFeature(FeatureDescriptor localFeature, ProductDescriptor globalProduct) {
    DebugLog.logDebug("FIND CORRESPONDING GLOBAL FEATURE METHOD");
    DebugLog.logDebug("global product" + globalProduct);
    DebugLog.logDebug("loca feature" + localFeature);
    for (Enumeration enumeration = globalRegistry.getProductFeatures(globalProduct); enumeration != null
        && enumeration.hasMoreElements();) {
      FeatureDescriptor globalFeature = (FeatureDescriptor) enumeration.nextElement();
      if (globalFeature.getName().equals(localFeature.getName()))
        return globalFeature;
    }

    return null;
  }

  /**
   * The product is resolved again through findGlobalProduct, then its whole feature tree is
   * scanned, and the first feature that RegistryUtil.nodesEqual accepts is returned.
   */
  private FeatureDescriptor findMatchingFeature(FeatureDescriptor feature, ProductDescriptor globalProduct) {
    globalProduct = findGlobalProduct(globalProduct);
    Vector vector = collectFeatures(globalRegistry, globalProduct);
    FeatureDescriptor globalFeature;
    for (Enumeration enumeration = vector.elements(); enumeration != null
        && enumeration.hasMoreElements();) {
      globalFeature = (FeatureDescriptor) enumeration.nextElement();
      if (RegistryUtil.nodesEqual(feature, globalFeature))
        return globalFeature;
    }

    return null;
  }

  /**
   * Flattened feature tree of the product in the local registry; empty when no local registry is
   * open.
   */
  public Vector getFeatureTree(ProductDescriptor product) {
    return collectFeatures(localRegistry, product);
  }

  /**
   * Features come from the given registry through listProductFeaturesIn. The order is
   * depth-first, each parent before its children.
   */
  private Vector collectFeatures(Registry registry, ProductDescriptor product) {
    Vector vector = new Vector();
    for (Enumeration enumeration = listProductFeaturesIn(registry, product); enumeration != null
        && enumeration.hasMoreElements();) {
      FeatureDescriptor feature = (FeatureDescriptor) enumeration.nextElement();
      collectFeature(registry, feature, vector);
    }

    return vector;
  }

  /**
   * For example, top-level A with children B and C, where B has child D, yields A, B, D, C.
   */
  private void collectFeature(Registry registry, FeatureDescriptor feature, Vector vector) {
    vector.addElement(feature);
    for (Enumeration enumeration = listChildFeaturesIn(registry, feature); enumeration != null
        && enumeration.hasMoreElements();) {
      FeatureDescriptor child = (FeatureDescriptor) enumeration.nextElement();
      collectFeature(registry, child, vector);
    }

  }
}
