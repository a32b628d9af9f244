package unnamed;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 
 * Builds a {@link XMLRegistry} from a tree of nodes.
 * 
 */
public class TreeModelBuilder implements ModelBuilder, DescriptorFactory {
    /**
     * All components that have been examined.
     */
    private final Dictionary descriptorsByUuid = new Hashtable();

    /**
     * The tree.
     */
    private final XmlElement tree;

    /**
     * The products node.
     */
    private final XmlElement productsNode;

    /**
     * The components node.
     */
    private final XmlElement componentsNode;

    /**
     * The model to populate.
     */
    private XMLRegistry model;
    /**
     * Set by createDescriptor just before each create* call, which reads the node from here.
     * Because of this hidden hand-off, a create* method called on its own works on whatever node
     * was seen last.
     */
    public XmlElement currentNode;

    /**
     * Initializes the builder with a node on which to operate.
     * 
     * @param tree
     *            The tree to operate on.
     * @exception ModelBuildException
     *                Thrown if either the products or components elements are
     *                missing.
     */
    public TreeModelBuilder(XmlElement tree) throws ModelBuildException {
        // Both section nodes are looked up right away, so a tree missing either section fails at
        // construction rather than in build().
        this.tree = tree;
        this.productsNode = XmlFinder.findFirstByName(tree, "products");
        if (productsNode == null) {
            throw new ModelBuildException("Unable to find <products> node in tree " + tree);
        }

        this.componentsNode = XmlFinder.findFirstByName(tree, "components");
        if (componentsNode == null) {
            throw new ModelBuildException("Unable to find <components> node in tree " + tree);
        }
    }

    /**
     * Registers a new component for later retrieval.
     * 
     * @param component
     *            The component to register.
     */
    private void registerComponent(ComponentDescriptor component) {
        // Components are keyed by id, version and location (as references name them); a second
        // component with the same key replaces the first.
        final ComponentInfo uuid = ComponentUtil.readComponent((Descriptor) component);
        Assert.assertNotNull("invalid descriptor: UUID is null", uuid);
        descriptorsByUuid.put(uuid, component);
    }

    /**
     * Finds the component with component with the given UUID, or null if there
     * is none.
     * 
     * @param uuid
     *            The UUID of the component to lookup.
     * @return the component with the given UUID.
     */
    private ComponentDescriptor lookupComponent(ComponentInfo uuid) {
        // Returns null for an unknown UUID; createComponent turns that into a ModelBuildException.
        return (ComponentDescriptor) descriptorsByUuid.get(uuid);
    }

    /**
     * Loads all the components within the component section of the script by
     * subscripting its children.
     * 
     * @param componentsNode
     *            The components node around which the components are to be
     *            subscripted.
     * @exception ModelBuildException
     *                Thrown if a problem is encountered subscripting the
     *                components.
     */
    private void loadComponents(XmlElement componentsNode) throws ModelBuildException {
        // A null child list means there are no components; an empty section just loads nothing.
        if (componentsNode.getChildren() != null) {
            final Enumeration children = componentsNode.getChildren();
            while (children.hasMoreElements()) {
                final XmlElement child = (XmlElement) children.nextElement();
                final Descriptor component = buildDescriptor(child);
                // Every direct child of the components section must build into a component
                // descriptor.
                Assert.assertTrue("expected component descriptor", component instanceof ComponentDescriptor);
                registerComponent((ComponentDescriptor) component);
            }
        }
    }

    /**
     * Loads all the products within the products section of the script by
     * subscripting its children.
     * 
     * @param productsNode
     *            The products node around which the products are to be
     *            subscripted.
     * @exception ModelBuildException
     *                Thrown if a problem is encountered subscripting the
     *                products.
     */
    private void loadProducts(XmlElement productsNode) throws ModelBuildException {
        if (productsNode.getChildren() != null) {
            final Enumeration children = productsNode.getChildren();
            while (children.hasMoreElements()) {
                final XmlElement child = (XmlElement) children.nextElement();
                final Descriptor product = buildDescriptor(child);
                // Products go into the model directly, unlike components, which are only
                // registered for lookup by ref_id.
                Assert.assertTrue("expected product descriptor", product instanceof ProductDescriptor);
                model.addProduct((ProductDescriptor) product);
            }
        }
    }

    /**
     * Recursively constructs a model hierarchy starting from the given node.
     * The entire sub-tree must have already been resolved; this method will not
     * go off searching for references!
     * 
     * @param node
     *            The node from which to construct the hierarchy.
     * @return the hierarchy of descriptors.
     * @exception ModelBuildException
     *                Thrown if the hierarchy cannot be model (invalid
     *                parent/child combination or a node in the tree could not be
     *                instantiated)
     */
    private Descriptor buildDescriptor(XmlElement node) throws ModelBuildException {
        // Create the descriptor
        final Descriptor descriptor = createDescriptor(node);
        // A leaf's descriptor is returned without any children attached.
        if (node.isLeafNode()) {
            return descriptor;
        }

        // Add children
        if (node.getChildren() != null) {
            final Enumeration children = node.getChildren();
            while (children.hasMoreElements()) {
                final XmlElement child = (XmlElement) children.nextElement();
                // Children are built depth-first and attached in enumeration order, so a child's
                // own subtree is complete before it is attached.
                final Descriptor childDescriptor = buildDescriptor(child);

                // Attach the child
                attachChild(descriptor, childDescriptor);
            }
        }
        return descriptor;
    }

    /**
     * Links the two descriptors as parent/child.
     * 
     * @param parent
     *            The parent descriptor.
     * @param child
     *            The child descriptor.
     * @exception ModelBuildException
     *                Thrown if the given parent/child can not be combined.
     */
    private void attachChild(Descriptor parent, Descriptor child) throws ModelBuildException {
        // Only products, features and components may have children; vendors and resources cannot
        // be parents.
        if (parent instanceof ProductDescriptor) {
            attachToProduct((ProductDescriptor) parent, child);
        } else if (parent instanceof FeatureDescriptor) {
            attachToFeature((FeatureDescriptor) parent, child);
        } else if (parent instanceof ComponentDescriptor) {
            attachToComponent((ComponentDescriptor) parent, child);
        } else {
            throw new ModelBuildException("Invalid parent: " + parent);
        }
    }

    /**
     * Attaches the given child to the given product.
     * 
     * @param product
     *            The parent.
     * @param child
     *            The child.
     * @exception ModelBuildException
     *                Thrown if the child can not be attached to the product.
     */
    private void attachToProduct(ProductDescriptor product, Descriptor child) throws ModelBuildException {
        if (child instanceof FeatureDescriptor) {
            product.addFeature((FeatureDescriptor) child);
        } else if (child instanceof VendorDescriptor) {
            product.setVendor((VendorDescriptor) child);
        } else {
            throw new ModelBuildException("Invalid combination: product " + product + " has an invalid child: " + child);
        }
    }

    /**
     * Attaches the given child to the given feature.
     * 
     * @param parent
     *            The parent to which the given <code>child</code> is to be
     *            attached.
     * @param child
     *            The child descriptor.
     * @exception ModelBuildException
     *                Thrown if the child cannot be attached to the parent.
     */
    private void attachToFeature(FeatureDescriptor parent, Descriptor child) throws ModelBuildException {
        if (child instanceof FeatureDescriptor) {
            parent.addSubFeature((FeatureDescriptor) child);
        } else if (child instanceof ComponentDescriptor) {
            parent.addComponent((ComponentDescriptor) child);
        } else {
            throw new ModelBuildException("Invalid combination: feature " + parent + " has a child that is neither a feature nor a component: " + child);
        }
    }

    /**
     * Attaches the given child to the given component.
     * @param parent The parent to which the given <code>child</code> is to be
     * attached.
     * @param child The child descriptor.
     * @exception ModelBuildException Thrown if the child cannot be attached to the parent.
     */
    private void attachToComponent(ComponentDescriptor parent, Descriptor child) throws ModelBuildException {
        if (child instanceof ResourceDescriptor) {
            parent.addResource((ResourceDescriptor) child);
        } else {
            throw new ModelBuildException("Invalid combination: component " + parent + " has a child that is not a resource: " + child);
        }
    }

    /**
     * Creates the model descriptor for the given tree node.
     * @param node The node for which to create the descriptor.
     * @return the descriptor.
     * @exception ModelBuildException Thrown if the descriptor cannot be created (including
     * if the node is malformed or there is no definition for it in the specification). 
     */
    private Descriptor createDescriptor(XmlElement node) throws ModelBuildException {
        // Must be set before dispatching, because the create* methods read the node from
        // currentNode and not from a parameter.
        currentNode = node;
        final String tagName = node.name;
        final Descriptor descriptor;
        if (tagName.equals("product")) {
            descriptor = createProduct();
        } else if (tagName.equals("vendor")) {
            descriptor = createVendor();
        } else if (tagName.equals("feature")) {
            descriptor = createFeature();
        } else if (tagName.equals("resource")) {
            descriptor = createResource();
        } else if (tagName.equals("component")) {
            descriptor = createComponent();
        } else {
            throw new ModelBuildException("Unknown tag: " + tagName);
        }
        return descriptor;
    }

    /**
     * Builds the model from the tree.
     */
    public Registry build() throws ModelBuildException {
        // Create the model
        model = new XMLRegistry(tree);

        // Load the model
        loadComponents(componentsNode);
        // Components must be loaded before products, because component references inside products
        // are resolved through lookupComponent.
        loadProducts(productsNode);

        // Tie the references
        linkReferences();

        // All done
        return model;
    }

    /**
     * Links the components node and all reference nodes.
     */
    private void linkReferences() {
        // Link the missing component references
        componentsNode.removeFromParent();

        // Retrieve the list of all reference nodes
        final Vector references = XmlFinder.findAllWithAttribute(tree, "ref_id");
        // A null result means there are no reference nodes to link.
        if (references != null) {
            for (int i = 0; i < references.size(); i++) {
                final XmlElement reference = (XmlElement) references.elementAt(i);
                reference.removeFromParent();
            }
        }
    }

    /**
     * Creates a product descriptor.
     * @return the product descriptor.
     */
    public ProductDescriptor createProduct() {
        final XMLProductDescriptor product = (XMLProductDescriptor) model.createProduct();
        product.setDelegate(currentNode);
        return product;
    }

    /**
     * Creates a vendor descriptor.
     * @return the vendor descriptor.
     */
    public VendorDescriptor createVendor() {
        final XMLVendorDescriptor vendor = (XMLVendorDescriptor) model.createVendor();
        vendor.setDelegate(currentNode);
        return vendor;
    }

    /**
     * Creates a feature descriptor.
     * @return the feature descriptor.
     */
    public FeatureDescriptor createFeature() {
        final XMLFeatureDescriptor feature = (XMLFeatureDescriptor) model.createFeature();
        feature.setDelegate(currentNode);
        return feature;
    }

    /**
     * Creates a component descriptor.
     * @return the descriptor.
     * @exception ModelBuildException Thrown if the component model object cannot be created.
     */
    public ComponentDescriptor createComponent() throws ModelBuildException {
        final ComponentDescriptor componentModel;
        String id;

        // See if it's an ID or a ref_id
        id = currentNode.getAttribute("ref_id");
        if (id != null) {
            // Ensure we've loaded it
            currentNode.setAttribute("id", id);

            // The lookup returns the same descriptor object that was registered, so every
            // reference shares one instance.
            final ComponentInfo uuid = ComponentUtil.readComponent(currentNode);
            componentModel = lookupComponent(uuid);
            if (componentModel == null) {
                throw new ModelBuildException("No component found with ID=" + id);
            }
        } else {
            // Validate that we have an ID
            if (currentNode.getAttribute("id") == null) {
                throw new ModelBuildException("Component has no ID");
            }

            // Let's build it!
            componentModel = model.createComponent();
            componentModel.setDelegate(currentNode);
        }
        return componentModel;
    }

    /**
     * Creates a resource descriptor.
     * @return the resource descriptor.
     */
    public ResourceDescriptor createResource() {
        final XMLResourceDescriptor resource = (XMLResourceDescriptor) model.createResource();
        resource.setDelegate(currentNode);
        return resource;
    }

}
