/*
 * Builds an install panel where the user either keeps the default option or picks a Java
 * executable from a list, and records that choice on the installer. The list is filled from paths
 * the action discovers, from a file dialog, or from a disk search run on a separate thread.
 * initializePanel must run before the other methods, because it creates every component they use;
 * setupUI calls it on demand. The checkbox state drives setSearchMode, which enables the list and
 * saves or restores the selection through lastIndex. List changes are passed to JavaVmLocator, and
 * isPanelValid sets the installer's VM when the user leaves the panel.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.actions.ChooseJavaVMAction;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.magicfolders.JavaHomeMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.util.magicfolders.SystemDriveRootMF;
import com.zerog.ia.installer.util.magicfolders.UserHomeMF;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.DialogFactory;
import unnamed.WindowUtil;
import unnamed.Colors;
import unnamed.ComponentFactory;
import unnamed.FileSearchEvent;
import unnamed.FileSearchListener;
import unnamed.FileSearch;
import unnamed.InstallerFonts;
import unnamed.MultiLineLabel;
import unnamed.ButtonControl;
import unnamed.RadioGroup;
import unnamed.CheckBoxControl;
import unnamed.InstallerFileDialog;
import unnamed.LabelComponent;
import unnamed.SelectableList;
import unnamed.PlatformFile;
import unnamed.JavaVm;
import unnamed.LocalizedStrings;
import unnamed.Platform;
import unnamed.InstallerModeController;
import unnamed.JavaVmLocator;

public class ChooseJavaVMActionPanel extends ZGInstallPanelProxy implements ActionListener,ItemListener {

    private RadioGroup buttonGroup;
    private LabelComponent noteLabel;
    private LabelComponent pathLabel;
    private MultiLineLabel headerPanel;
    private CheckBoxControl defaultVmCheckBox;
    private CheckBoxControl selectVmCheckBox;
    private SelectableList vmList;
    private ButtonControl browseButton;
    private ButtonControl searchButton;

    private final Vector vmEntries = new Vector(10);
    private FileSearch vmSearcher;
    /**
     * Shared by the search thread and the event thread; it decides whether a click on the search
     * button starts a search or stops one.
     */
    private boolean searching = false;

    private final String chooseText = LocalizedStrings.getString("ChooseJavaVMActionPanel.chooseStr");
    private final String searchText = LocalizedStrings.getString("ChooseJavaVMActionPanel.searchStr");
    private final String stopText   = LocalizedStrings.getString("ChooseJavaVMActionPanel.stopStr");
    private final String searchingText = LocalizedStrings.getString("ChooseJavaVMActionPanel.searchingForVMsStr");
    private final String doneText = LocalizedStrings.getString("StepMaster.doneStr");

    private String selectedPath;

    /**
     * Remembers the list position while the list is disabled, so turning search mode back on can
     * restore it; resolveSelectedIndex keeps it inside the list bounds.
     */
    private int lastIndex = 0;
    /**
     * Becomes true on the first Browse click and is never cleared; after that, registerVMPath
     * selects a matching existing entry instead of leaving the selection alone.
     */
    private boolean browsed = false;
    private boolean pendingSearch = false;
    /**
     * Reset whenever the default option is chosen.
     */
    private static JavaHomeMF javaHomeFolder = (JavaHomeMF)MagicFolder.get(996);

    public ChooseJavaVMActionPanel(InstallPanelAction action) {
        super(action);
    }

    public void initializePanel() {

        // In UI modes 3 and 4 no components are built and prepared stays false.
        if((InstallerModeController.getUIMode() == 3) || (InstallerModeController.getUIMode() == 4)) {
            return;
        }

        // The order matters: setSearchMode needs both checkboxes and the list, and listeners are
        // added last so that setting the initial state fires no events.
        createComponents();
        layoutComponents();
        setSearchMode(false);
        addListeners();
        super.prepared = true;

    }

    public boolean setupUI(CustomCodePanelProxy cc) {

        // This runs before the prepared check, so when the components do not exist yet loadVMs
        // returns at once and the list starts empty.
        loadVMs();

        if((InstallerModeController.getUIMode() == 3) || (InstallerModeController.getUIMode() == 4)) {
            return false;
        }

        if(!super.prepared) {
            System.err.println("Preparing Panel from inside setupUI: ChooseJavaVMActionPanel");
            initializePanel();

        }

        headerPanel.setText(((ChooseJavaVMAction)super.panelAction).getHeader());

        return true;

    }

    private void createComponents() {

        String[] titles = new String[] {searchText, chooseText};

        buttonGroup = ComponentFactory.createRadioButtonGroup();

        defaultVmCheckBox = ComponentFactory.createCheckBox(LocalizedStrings.getString("ChooseJavaVMActionPanel.installCb"));
        selectVmCheckBox = ComponentFactory.createCheckBox(LocalizedStrings.getString("ChooseJavaVMActionPanel.selectCb"));
        defaultVmCheckBox.setFont(InstallerFonts.smallestFont);
        selectVmCheckBox.setFont(InstallerFonts.smallestFont);

        // Both checkboxes are in one group; the default option starts selected, so the list starts
        // disabled.
        buttonGroup.register(defaultVmCheckBox);
        buttonGroup.register(selectVmCheckBox);

        defaultVmCheckBox.setSelected(true);
        selectVmCheckBox.setSelected(false);

        headerPanel = new MultiLineLabel(((ChooseJavaVMAction)super.panelAction).getHeader());
        vmList = ComponentFactory.createList();
        browseButton = ComponentFactory.createButton(chooseText, titles);
        searchButton = ComponentFactory.createButton(searchText, titles);

        noteLabel = ComponentFactory.createLabel(" ");
        pathLabel = ComponentFactory.createLabel(" ");

        headerPanel.setFont(InstallerFonts.mediumFont);
        noteLabel.setFont(InstallerFonts.listFont);
        pathLabel.setFont(InstallerFonts.listFont);

        vmList.setBackground(Colors.getWhite());
        vmList.setForeground(Colors.getInverseWhite());
    }

    private void layoutComponents() {

        super.contentPanel.addWithConstraints(headerPanel, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);


        // Without a VM choice the checkboxes are not shown, and updateState turns on search mode
        // itself as soon as the list has entries.
        if(((ChooseJavaVMAction)super.panelAction).getUserHasVMChoice()) {
            super.contentPanel.addWithConstraints((Component)defaultVmCheckBox, 0, 1, 0, 1, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
            super.contentPanel.addWithConstraints((Component)selectVmCheckBox, 0, 2, 0, 1, GridBagConstraints.NONE, new Insets(3, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        }
        super.contentPanel.addWithConstraints((Component)vmList, 0, 3, 0, 1, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0);
        super.contentPanel.addWithConstraints((Component)pathLabel, 1, 4, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), GridBagConstraints.WEST, 1.0, 0.0);
        super.contentPanel.addWithConstraints((Component)searchButton, 1, 5, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        super.contentPanel.addWithConstraints((Component)browseButton, 2, 5, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 0.0, 0.0);

    }

    private void addListeners() {
        defaultVmCheckBox.addItemListener(this);
        selectVmCheckBox.addItemListener(this);
        vmList.addItemListener(this);
        searchButton.addActionListener(this);
        browseButton.addActionListener(this);
    }

    /**
     * On: selects the checkbox, enables the list and restores a valid selection. Off: stores the
     * current selection in lastIndex, or a resolved one if nothing is selected, before the list
     * greys out.
     */
    private void setSearchMode(boolean b) {

        selectVmCheckBox.setSelected(b);
        vmList.setEnabled(b);
        vmList.setBackground(b ? Colors.getWhite() : Colors.getControlColor());

        if(b) {
            int index = resolveSelectedIndex();
            vmList.setSelectedIndex(index);
        }
        else {
            int index = vmList.getSelectedIndex();
            if(index < 0)
                lastIndex = resolveSelectedIndex();
            else
                lastIndex = index;
        }

    }

    public void browseForVM() {

        InstallerFileDialog dlg = new InstallerFileDialog(WindowUtil.getFrame((Component)super.contentPanel), LocalizedStrings.getString("ChooseJavaVMActionPanel.fileDialog.open"), FileDialog.LOAD);
        // The dialog opens at the system drive root. Cancelling or choosing a file that does not
        // exist leaves the list and the selection unchanged.
        dlg.setDirectory(((SystemDriveRootMF)MagicFolder.get(157)).getPath());
        dlg.setVisible(true);
        if(dlg.getFile()==null || !(new File(dlg.getDirectory(), dlg.getFile()).exists()))
            return;

        // The file name is appended straight to the directory, so this relies on getDirectory
        // returning a path that ends in a separator.
        selectedPath = new StringBuffer().append(dlg.getDirectory()).append(dlg.getFile()).toString();

        // registerVMPath also returns true for file names it ignores, and then lastIndex points at
        // the last existing entry rather than at the chosen file.
        if(registerVMPath(selectedPath)) {
            lastIndex = vmList.getItemCount2() - 1;
            vmList.setSelectedIndex(lastIndex);
        }

        setSearchMode(true);
        selectVmCheckBox.setSelected(true);
    }

    /**
     * Returns false only for a duplicate. It returns true both when the path is added and when the
     * path is skipped because its file name mentions none of java, jre or jview.
     */
    public boolean registerVMPath(String path) {

        Object[] entries = vmList.getItems2();
        // only the last path element decides whether this looks like a VM executable
        StringTokenizer st = new StringTokenizer(path, Platform.fileSeparator);
        String lowerCasePath = "";
        while(st.hasMoreTokens()) {
            lowerCasePath = st.nextToken();
        }
        lowerCasePath = lowerCasePath.toLowerCase();

        // Example: "/usr/lib/jvm/bin/java" ends in "java" and goes on to the duplicate check,
        // while "C:\tools\node.exe" ends in "node.exe" and is skipped with true.
        if(lowerCasePath.indexOf("java")<0 && lowerCasePath.indexOf("jre")<0 && lowerCasePath.indexOf("jview")<0)
            return true;

        // Duplicates are matched case-insensitively against the full path text.
        for(int x=0; x<entries.length; ++x) {
            if(path.equalsIgnoreCase(entries[x].toString())) {
                if(browsed) vmList.setSelectedIndex(x);
                return false;
            }
        }

        vmList.addItem2(path);
        return true;

    }

    private void showNoVMDialog() {
        DialogFactory.createDialog(WindowUtil.getFrame((Component)super.contentPanel),
                              LocalizedStrings.getString("ChooseJavaVMActionPanel.noVMDialog.title"),
                              LocalizedStrings.getString("ChooseJavaVMActionPanel.noVMDialog.label"),
                              LocalizedStrings.getString("ChooseJavaVMActionPanel.noVMDialog.narrative")).setVisible(true);
    }

    /**
     * The list is cleared and rebuilt from the action's vmPaths on every call, so each path goes
     * through the same name filter and duplicate check as a browsed file.
     */
    private void loadVMs() {

        if(vmList==null) return;

        ((ChooseJavaVMAction)super.panelAction).findInstalledVMs();
        Vector vms = ((ChooseJavaVMAction)super.panelAction).vmPaths;

        vmList.removeAllItems();
        for(int i = 0; i < vms.size(); i++) {
            registerVMPath((String)vms.elementAt(i));
        }

    }

    /**
     * With the list option on, an unselected non-empty list selects its first entry, and an empty
     * list shows a dialog and blocks the panel. Any other case returns true, including when
     * creating the VM throws.
     */
    public boolean isPanelValid() {
        if(selectVmCheckBox.isSelected()) {
            if(vmList.getSelectedIndex()==-1 && vmList.getItemCount2()>0) {
                vmList.setSelectedIndex(0);
            }
            else if(vmList.getItemCount2()==0) {
                showNoVMDialog();
                return false;
            }
            Object selected = vmList.getSelectedValue();
            String path = (selected == null) ? "" : selected.toString();

            // Any path that contains "jview", in any case, is registered as type 1 "MSJ". Every
            // other path also becomes the locator's executable and is registered as type 0.
            if (path.toUpperCase().indexOf("jview".toUpperCase()) >= 0)
            {
              try
              {
                super.panelAction.getInstaller().setVm(new JavaVm(1, path, "MSJ"));
              }
              catch (Exception ex)
              {
                System.err.println(ex);
              }

            }
            else
            {
              try
              {
                JavaVmLocator.setJavaExecutable(new PlatformFile(path));
                super.panelAction.getInstaller().setVm(new JavaVm(0, path, "Sun JDK"));
              }
              catch (Exception ex)
              {
                System.err.println(ex);
              }

            }

        }
        else {
            // With the default option, the installer is left without a chosen VM.
            super.panelAction.getInstaller().setVm(null);
        }
        return true;
    }

    public void actionPerformed(ActionEvent e) {

        Component source = (Component)e.getSource();

        if(source == browseButton) {
            // The selection left by browseForVM, whether it is new or an existing duplicate, is
            // passed to JavaVmLocator right away.
            browsed = true;
            browseForVM();
            Object selectedVM = null;
            try {
                selectedVM = vmList.getSelectedValue();
            }
            catch(Exception ex) {
            }
            if(selectedVM!=null) {
                JavaVmLocator.setJavaExecutable(new PlatformFile(selectedVM.toString()));
            }
        }
        else if(source == searchButton && searching) {
            // Stopping only clears running on the current searcher. The search thread then
            // restores the labels, the buttons and the searching flag once searchForVMs returns.
            searchButton.setEnabled(false);
            vmSearcher.running = false;
            if(vmList.getItemCount2() > 0) {
                setSearchMode(true);
            }
        }
        else if(source == searchButton && !searching) {

            // The button stays disabled until the thread has relabelled it as Stop and set
            // searching, so a second click cannot start another search.
            searchButton.setEnabled(false);

            Thread searchThread = new Thread() {
                public void run() {
                    // The enabled states are saved first so that they can be restored exactly
                    // after the search, whatever they were before.
                    boolean back = AAMgr.getInstance().getAAFrame().getNavigationPanel().getPrevButton().isEnabled();
                    boolean next = AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().isEnabled();
                    boolean browse = browseButton.isEnabled();

                    AAMgr.getInstance().getAAFrame().getNavigationPanel().getPrevButton().setEnabled(false);
                    AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().setEnabled(false);
                    browseButton.setEnabled(false);
                    searchButton.setLabel(stopText);
                    searching = true;
                    searchButton.setEnabled(true);
                    // This call blocks the search thread until every root has been searched or the
                    // search is stopped.
                    searchForVMs();
                    searchButton.setLabel(searchText);
                    searchButton.setEnabled(true);
                    AAMgr.getInstance().getAAFrame().getNavigationPanel().getPrevButton().setEnabled(back);
                    AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().setEnabled(next);
                    browseButton.setEnabled(browse);
                    pathLabel.setText(" ");
                    searching = false;
                    if(vmList.getItemCount2()>0) {
                        setSearchMode(true);
                    }
                }
            };

            // The search thread runs one priority step below the current thread, unless the
            // current thread is already at the minimum.
            int priority = Thread.currentThread().getPriority();
            if(priority != Thread.MIN_PRIORITY) {
                searchThread.setPriority(priority - 1);
            }
            searchThread.start();
        }
    }

    public void itemStateChanged(ItemEvent e) {
        Component source = (Component)e.getSource();
            if(source == defaultVmCheckBox || source == selectVmCheckBox) {
                setSearchMode(selectVmCheckBox.isSelected());
                // Picking the default option sets vmSizeCache to -1, clears the VM and resets the
                // Java home folder. Picking the list option sets it to 0 and applies the selected
                // entry.
                if(defaultVmCheckBox.isSelected()) {
                    super.panelAction.getInstaller().vmSizeCache = -1L;
                    super.panelAction.getInstaller().setVm(null);
                    javaHomeFolder.reset();
                } else {
                    super.panelAction.getInstaller().vmSizeCache = 0L;
                    applyChosenVM();
                }
            }
            else if(source == vmList) {
                applyChosenVM();
            }
    }

    /**
     * Uses the selected entry if it is not blank. Otherwise it takes the first non-blank entry,
     * and if there is none it takes the running VM's java.home.
     */
    private void applyChosenVM() {
        Object selectedVM = null;
        try {
            selectedVM = vmList.getSelectedValue();
        }
        catch(Exception ex) {
        }
        String vmPath = null;
        if(selectedVM!=null && !selectedVM.toString().trim().equals("")) {
            vmPath = selectedVM.toString();
        }
        else {
            // fall back to the first non-blank entry, then to the running VM
            int count = vmList==null ? 0 : vmList.getItemCount2();
            // The update clause assigns and then increments. For items ["", "/opt/jdk/bin/java"]:
            // x=0 sets vmPath to "", then x=1 sets "/opt/jdk/bin/java", and the now non-blank
            // vmPath ends the loop.
            for(int x=0; x<count && (vmPath==null || vmPath.trim().equals("")); vmPath = vmList.getItemAt(x).toString(), ++x);
            if(vmPath==null || vmPath.trim().equals("")){
                vmPath = System.getProperty("java.home");
            }
        }
        JavaVmLocator.setJavaExecutable(new PlatformFile(vmPath));
    }

    public void updateState() {

        // A user who has a choice and has not picked the list keeps the list disabled; in every
        // other case a non-empty list is enabled with a valid selection.
        if(((ChooseJavaVMAction)super.panelAction).getUserHasVMChoice() && !selectVmCheckBox.isSelected()) {
            setSearchMode(false);
        }
        else if(vmList.getItemCount2() > 0) {
            setSearchMode(true);
            vmList.setSelectedIndex(resolveSelectedIndex());
        }
    }

    /**
     * Returns 0 for an empty list and leaves lastIndex unchanged. Otherwise it returns the current
     * selection, or lastIndex when that is below the count, or 0. Example: count 3 with lastIndex
     * 3 gives 0. The result is stored back into lastIndex.
     */
    private int resolveSelectedIndex() {

        int count = vmList.getItemCount2();
        int selected = 0;

        if(count > 0) {

            selected = vmList.getSelectedIndex();

            if(selected <= -1) {
                selected = (lastIndex + 1 <= count) ? lastIndex : 0;
            }

            lastIndex = selected;
        }

        return selected;

    }

    private void searchForVMs() {

        vmSearcher = new FileSearch();
        // The listener reads through this final local, so it always uses the searcher it was
        // attached to, even if vmSearcher is later reassigned.
        final FileSearch searcher = vmSearcher;

        // A snapshot of the entries listed before the search; a found file already in it is not
        // added again.
        final Vector candidates = new Vector(10);
        Object[] candidateObjects = vmList.getItems2();
        for(int x=0; x<candidateObjects.length; ++x) {
            candidates.addElement((String)candidateObjects[x]);
        }

        String property = "";
        String searchPath = "";
        UserHomeMF userHome = (UserHomeMF)MagicFolder.get(994);
        SystemDriveRootMF criticalDrive = (SystemDriveRootMF)MagicFolder.get(157);

        final int pathLength = 45;
        vmSearcher.listener = new FileSearchListener() {
            public void searchProgressed(FileSearchEvent eo) {
                String s = searchingText + searcher.currentPath;
                // shorten long paths by cutting out the middle
                if(s.length() > pathLength) {
                    int len = s.length();
                    int rem = (len - pathLength)/2;
                    s = s.substring(0, len/2 - rem) + "..." + s.substring(len/2 + rem);
                }
                pathLabel.setText(s);
            }
            public void fileFound(FileSearchEvent eo) {
                String candidate = searcher.lastMatch;
                // Only existing regular files are kept. On Unix the path must also end in
                // /bin/java or /bin/jre.
                if(!candidates.contains(candidate) && new File(candidate).isFile()) {
                    if(Platform.isUnix) {
                        if(candidate.endsWith("/bin/java") || candidate.endsWith("/bin/jre")) {
                            vmList.addItem2(searcher.lastMatch);
                        }
                    }
                    else {
                        vmList.addItem2(searcher.lastMatch);
                    }
                }
            }
        };

        vmSearcher.recurse = true;
        vmSearcher.reportProgress = true;
        property = System.getProperty("file.separator");
        long startTime = new Date().getTime();

        // On Unix the same searcher and pattern are reused across the user home, /usr and /opt, in
        // that order.
        if(Platform.isUnix) {
            vmSearcher.rootPath = userHome.getPath();
            // The file names are joined with the file separator into one pattern string.
            vmSearcher.pattern = new StringBuffer().append("java").append(property).append("jre").toString();
            vmSearcher.search();
            vmSearcher.rootPath = "/usr";
            vmSearcher.search();
            vmSearcher.rootPath = "/opt";
            vmSearcher.search();
        }

        else if(Platform.isWindows) {
            searchPath = criticalDrive.getPath();
            // A trailing backslash is added when missing, so the root is always passed as a
            // directory path such as "C:\".
            if (!searchPath.endsWith("\\"))
            {
              searchPath = new StringBuffer().append(searchPath).append("\\").toString();
            }
            System.err.println(searchPath);
            vmSearcher.rootPath = searchPath;
            vmSearcher.pattern = new StringBuffer().append("java.exe").append(property).append("jre.exe").append(property).append("jview.exe").append(property).append("wjview.exe").toString();
            vmSearcher.search();
        }

        else {
            System.err.println("Should not be searching for a VM on this platform!");
            // This returns before the timing line, so no duration is printed for other platforms.
            return;
        }

        long endTime = new Date().getTime();
        // Integer division, so the time is whole seconds rounded down; a 1.9-second search reports
        // 1.
        long time = (endTime-startTime)/1000;
        System.err.println("Searching for VMs took " + time + " seconds");
    }

    public String getTitleProxy()
    {
        return ((ChooseJavaVMAction)super.panelAction).getTitle();
    }

}
