package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.registry.UUID;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProductRegistryTest {
    private static final String PRODUCT_ID = "5f1c2a40-1dd2-11b2-8a6e-00a0c9e4d1f2";
    private static final String FEATURE_ID = "5f1c2a41-1dd2-11b2-8a6e-00a0c9e4d1f2";
    private static final String COMPONENT_ID = "5f1c2a42-1dd2-11b2-8a6e-00a0c9e4d1f2";
    private static final String RESOURCE_ID = "5f1c2a43-1dd2-11b2-8a6e-00a0c9e4d1f2";

    private static XmlElement parse(byte[] document) throws XmlParseException {
        return new XmlParser(new ByteArrayInputStream(document), false).parse();
    }

    private static XmlElement parse(String document) throws XmlParseException {
        return parse(document.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void parsesADocumentAndFindsItsElements() throws Exception {
        XmlElement root = parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!-- the shelf -->\n"
                + "<shelf owner=\"Ann &amp; Bob\">\n"
                + "    <book id=\"1\"><title>Tom &lt;3</title></book>\n"
                + "    <book id=\"2\"><title>Jerry</title></book>\n"
                + "</shelf>\n");

        assertEquals("shelf", root.name);
        assertEquals("the shelf", root.comment);
        assertEquals("Ann & Bob", root.getAttribute("owner"));
        assertEquals(2, XmlFinder.findAllByName(root, "book").size());
        assertEquals("Tom <3", XmlFinder.findFirstByName(XmlFinder.findFirstByAttribute(root, "id", "1"), "title").text);
        assertEquals("2", XmlFinder.findFirstByText(root, "Jerry").parent.getAttribute("id"));
    }

    @Test
    void keepsTheTreeAroundACommentEndingAnElementAndReadsSingleQuotedValues() throws Exception {
        XmlElement root = parse("<shelf><book id='1'><title>Tom</title><!-- last --></book>"
                + "<book id=\"2\"><title>Jerry</title></book></shelf>");

        assertEquals(2, XmlFinder.findAllByName(root, "book").size());
        assertEquals("Tom", XmlFinder.findFirstByName(XmlFinder.findFirstByAttribute(root, "id", "1"), "title").text);
    }

    @Test
    void readsADocumentLongerThanOneBufferFromAStreamAndFromAFile(@TempDir File dir) throws Exception {
        StringBuilder document = new StringBuilder("<?xml version=\"1.0\"?>\n<shelf>\n");
        for (int i = 0; i < 400; i++) {
            document.append("    <book id=\"").append(i).append("\"><title>T\u00f3m\u00e9 ").append(i).append("</title></book>\n");
        }
        document.append("</shelf>\n");
        File file = new File(dir, "shelf.xml");
        Files.write(file.toPath(), document.toString().getBytes(StandardCharsets.UTF_8));

        assertEquals(400, XmlFinder.findAllByName(parse(document.toString()), "book").size());
        assertEquals(400, XmlFinder.findAllByName(new XmlParser(file).parse(), "book").size());
    }

    @Test
    void writesAProductRegistryAndReadsItBackIntoTheSameTree() throws Exception {
        XMLRegistry registry = new XMLRegistry();
        ProductDescriptor product = registry.createProduct();
        product.setId(UUID.fromString(PRODUCT_ID));
        product.setName("Demo \"Suite\"");
        product.setLocation("/opt/demo");
        registry.addProduct(product);
        FeatureDescriptor feature = registry.createFeature();
        feature.setId(UUID.fromString(FEATURE_ID));
        feature.setName("Core");
        registry.addFeatureToProduct(feature, product);
        ComponentDescriptor component = registry.createComponent();
        component.setId(UUID.fromString(COMPONENT_ID));
        component.setName("Binaries");
        registry.addComponentToFeature(component, feature);
        ResourceDescriptor resource = registry.createResource();
        resource.setId(UUID.fromString(RESOURCE_ID));
        resource.setType("file");
        resource.setPath("/opt/demo/bin/run & stop.sh");
        registry.addResourceToComponent(resource, component, true);

        XmlElement written = (XmlElement) registry.getRegistryDelegate();
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        XmlWriter.write(written, file, true);
        XmlElement read = parse(file.toByteArray());

        assertSameTree(written, read);
        XMLRegistry reread = new XMLRegistry(read);
        ProductDescriptor p = (ProductDescriptor) reread.getProductsById(UUID.fromString(PRODUCT_ID)).nextElement();
        FeatureDescriptor f = reread.getFeatureByName("Core", p);
        ComponentDescriptor c = (ComponentDescriptor) reread.getFeatureComponents(f).nextElement();
        ResourceDescriptor r = (ResourceDescriptor) reread.getComponentResources(c).nextElement();
        assertEquals("Demo \"Suite\"", p.getName());
        assertEquals(FEATURE_ID, f.getId().toString());
        assertEquals(COMPONENT_ID, c.getId().toString());
        assertEquals(RESOURCE_ID, r.getId().toString());
        assertEquals("/opt/demo/bin/run & stop.sh", r.getPath());
    }

    @Test
    void whatAnInstallRegistersIsFoundAgainInTheProductsLocalRegistry(@TempDir File dir) throws Exception {
        Installer installer = new Installer();
        installer.getInstallerInfoData().setProductID(UUID.fromString(PRODUCT_ID));
        installer.getInstallerInfoData().setProductName("Demo");
        VariableManager.getInstance().setVariable("$USER_INSTALL_DIR$", dir.getPath());
        final String uninstallerFolder = new File(dir, "Uninstall_Demo").getPath();
        installer.setUninstaller(new InstallUninstaller() {
            public String getDestinationPath() {
                return uninstallerFolder;
            }
        });
        InstallSet set = new InstallSet();
        installer.addVisualChild(set);
        InstallBundle core = new InstallBundle();
        core.setBundleName("Core");
        installer.addVisualChild(core);
        set.addInstallChild(core);
        InstallComponent binaries = new InstallComponent();
        binaries.setComponentName("Binaries");
        binaries.addInstallParent(core);
        String file = new File(dir, "run.sh").getPath();
        RegistryFacade facade = RegistryFacade.getInstance();

        facade.loadRegistry(installer, false);
        facade.globalRegistry = null; // the machine's own registry is left alone
        facade.registerResource(new FileLogItem(binaries, file, true));
        facade.registerResource(new FileLogItem(binaries, file, true));
        facade.commit();
        facade.loadRegistry(installer, false);
        facade.globalRegistry = null;

        ProductDescriptor product = facade.findProduct(UUID.fromString(PRODUCT_ID), dir.getPath());
        assertEquals("Demo", product.getName());
        Vector features = facade.getFeatureTree(product);
        assertEquals(1, features.size());
        FeatureDescriptor feature = (FeatureDescriptor) features.elementAt(0);
        assertEquals("Core", feature.getName());
        ComponentDescriptor component = (ComponentDescriptor) facade.listFeatureComponents(feature).nextElement();
        assertEquals(binaries.getUniqueId(), component.getId());
        List resources = Collections.list(facade.listComponentResources(component));
        assertEquals(1, resources.size(), "the same resource registered twice is recorded once");
        assertEquals(file, ((ResourceDescriptor) resources.get(0)).getPath());
        assertTrue(((ResourceDescriptor) resources.get(0)).isUninstallable());
    }

    @Test
    void aStoredRegistryLoadsWithItsSharedComponentInEachFeatureAndStoresAgainUnchanged(@TempDir File dir) throws Exception {
        RepositoryManager files = RepositoryManager.getInstance();
        Registry registry = files.loadLocalRepository(dir.getPath());
        ProductDescriptor product = registry.createProduct();
        product.setId(UUID.fromString(PRODUCT_ID));
        product.setLocation("/opt/demo");
        registry.addProduct(product);
        ComponentDescriptor component = registry.createComponent();
        component.setId(UUID.fromString(COMPONENT_ID));
        component.setVersion("1.0.0.0");
        ResourceDescriptor resource = registry.createResource();
        resource.setType("file");
        resource.setPath("/opt/demo/run.sh");
        registry.addResourceToComponent(resource, component, true);
        for (String name : new String[] {"Core", "Docs"}) {
            FeatureDescriptor feature = registry.createFeature();
            feature.setName(name);
            registry.addFeatureToProduct(feature, product);
            registry.addComponentToFeature(component, feature);
        }
        File stored = new File(dir, ".com.zerog.registry.xml");

        files.storeRepository(registry, false);
        XmlElement first = parse(Files.readAllBytes(stored.toPath()));
        Registry loaded = files.loadLocalRepository(dir.getPath());

        ProductDescriptor p = (ProductDescriptor) loaded.getProducts().nextElement();
        for (String name : new String[] {"Core", "Docs"}) {
            List components = Collections.list(loaded.getFeatureComponents(loaded.getFeatureByName(name, p)));
            assertEquals(1, components.size(), name);
            ComponentDescriptor c = (ComponentDescriptor) components.get(0);
            assertEquals(component, c);
            assertEquals("/opt/demo/run.sh", ((ResourceDescriptor) loaded.getComponentResources(c).nextElement()).getPath());
        }
        files.storeRepository(loaded, false);
        // the installer runs the queued permission commands (and removes their script) at its end
        FileCommandBatch.getInstance().commit();
        assertFalse(Files.getPosixFilePermissions(stored.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
        XmlElement second = parse(Files.readAllBytes(stored.toPath()));
        first.setAttribute("last_modified", "");
        second.setAttribute("last_modified", "");
        assertSameTree(first, second);
    }

    @Test
    void twoComponentsWhoseChecksumsMeetAreBothKeptInTheComponentsSection() throws Exception {
        // 'A' and '\u0140' fold to the same table entry, so the two keys have one checksum
        String component = "<component id=\"" + COMPONENT_ID + "\" version=\"1\" location=\"%s\"/>";
        XmlElement document = parse("<document><feature>" + String.format(component, "A")
                + String.format(component, "\u0140") + "</feature></document>");
        new ComponentReferenceExtractor().serialize(document);
        XmlElement components = (XmlElement) document.getChildVector().lastElement();
        assertEquals(2, components.getChildVector().size());
    }

    private static void assertSameTree(XmlElement expected, XmlElement actual) {
        assertTrue(expected.matches(actual), expected + " read back as " + actual);
        Vector expectedChildren = expected.getChildVector();
        Vector actualChildren = actual.getChildVector();
        assertEquals(expectedChildren == null ? 0 : expectedChildren.size(), actualChildren == null ? 0 : actualChildren.size());
        for (int i = 0; expectedChildren != null && i < expectedChildren.size(); i++) {
            assertSameTree((XmlElement) expectedChildren.elementAt(i), (XmlElement) actualChildren.elementAt(i));
        }
    }

    @Test
    void anUnterminatedCommentIsTheParsersOwnError() {
        assertThrows(XmlParseException.class, () -> parse("<!-- never closed <registry/>"));
    }
}
