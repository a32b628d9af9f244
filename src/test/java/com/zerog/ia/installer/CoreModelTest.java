/*
 * Builds small install trees from Installer, InstallSet, InstallBundle and Noted actions, then
 * checks which actions run, in what order, how rule lists combine, how listener chains behave, and
 * that an install phase survives serialization. Noted adds its name to a shared Vector when it
 * installs, so a test reads the run order from the Vector's string form, such as "[app, docs]";
 * Heard records start and end events. Pieces are linked as install children or parents for set
 * membership, and as visual children for the order folder.install runs them in.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.installer.events.EndEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import unnamed.AvailabilityType;
import unnamed.InstallerAdapter;
import unnamed.InstallerEventListener;
import unnamed.InstallerEventMulticaster;
import unnamed.ObjectEvent;

/**
 * The install tree as the installer walks it: which actions run (install rules through install
 * sets and features up to the installer), in what order, what their listeners hear.
 */
public class CoreModelTest {

    /** An action that notes its name when it runs; "fail" makes it throw. */
    static class Noted extends Action {
        /**
         * The visual name, also logged when the action installs.
         */
        final String name;
        /**
         * Shared by the actions of one test, so their run order can be read from it.
         */
        final Vector log;

        Noted(String name, Vector log) {
            this.name = name;
            this.log = log;
        }

        public String getVisualNameSelf() {
            return name;
        }

        /**
         * Logs before throwing, so a failing action still shows in the run order.
         */
        public IAStatus installSelf() throws Exception {
            log.addElement(name);
            if (name.equals("fail")) {
                throw new Exception("cannot");
            }
            return new IAStatus(this, 99);
        }
    }

    /** Listens for the start and end of a piece. */
    static class Heard extends InstallerAdapter {
        final Vector heard = new Vector();

        public void onObjectEvent(ObjectEvent e) {
            // Uses the piece's visual name, so entries read like "start fail".
            heard.addElement("start " + ((InstallPiece) e.getSource()).getVisualName());
        }

        public void onInstallationEnd(EndEvent e) {
            heard.addElement("end " + ((InstallPiece) e.getSource()).getVisualName());
        }
    }

    private static InstallSet setUnder(Installer installer) {
        // A new set added as an install child of the installer, with no rule of its own.
        InstallSet set = new InstallSet();
        installer.addInstallChild(set);
        return set;
    }

    @Test
    void installRunsTheActionsOfTheChosenSetOnly() throws Exception {
        Installer installer = new Installer();
        Vector log = new Vector();
        InstallSet chosen = setUnder(installer);
        InstallSet other = setUnder(installer);
        // DoNotInstallRule keeps this set from being chosen, so only "chosen" counts.
        other.addRule(new DoNotInstallRule());
        InstallBundle app = new InstallBundle();
        InstallBundle docs = new InstallBundle();
        chosen.addInstallChild(app);
        other.addInstallChild(docs);
        Noted appFile = new Noted("app", log);
        Noted docFile = new Noted("docs", log);
        app.addInstallChild(appFile);
        docs.addInstallChild(docFile);
        // An action with no install parent at all.
        Noted orphan = new Noted("orphan", log);

        // Each action is installed directly; only app is logged, since docs sits only under the
        // excluded set and orphan under none.
        appFile.install();
        docFile.install();
        orphan.install();

        assertEquals("[app]", log.toString());
        // a feature in both sets installs when one of its sets is chosen
        chosen.addInstallChild(docs);
        docFile.install();
        assertEquals("[app, docs]", log.toString());
    }

    @Test
    void anInsertedInstallableRunsInTheSamePassAndAFailureStopsNoSibling() throws Exception {
        Installer installer = new Installer();
        final Vector log = new Vector();
        InstallSet set = setUnder(installer);
        Noted folder = new Noted("folder", log);
        folder.addInstallParent(set);
        // Inserts a new action beside itself during its own install, passing on its install
        // parents so the new one belongs to the same set.
        Noted launcher = new Noted("launcher", log) {
            public IAStatus installSelf() throws Exception {
                // as a launcher does with its properties file
                Noted lax = new Noted("lax", log);
                lax.addInstallParents(getInstallParents());
                ((Action) getVisualParent()).insertVisualInstallable(lax, this);
                return super.installSelf();
            }
        };
        Noted failing = new Noted("fail", log);
        Noted last = new Noted("last", log);
        Heard heard = new Heard();
        InstallPiece[] children = {launcher, failing, last};
        for (int i = 0; i < children.length; i++) {
            children[i].addInstallParent(set);
            folder.addVisualChild(children[i]);
        }
        // Only the failing action has the listener, so heard holds just its start and end.
        failing.addListener(heard);

        // folder logs first, then its visual children in order; lax, inserted during launcher,
        // runs right after it, and the exception from fail does not stop last.
        folder.install();

        assertEquals("[folder, launcher, lax, fail, last]", log.toString());
        assertEquals("[start fail, end fail]", heard.heard.toString());
    }

    @Test
    void rulesCombineWithAndOrOr() {
        Noted piece = new Noted("p", new Vector());
        Rule holds = new Rule() {
            public boolean checkSelf(Hashtable variables) {
                return true;
            }
        };
        // With no rules the check passes in AND mode; after the next line, in OR mode, it fails.
        assertTrue(piece.checkRulesSelf(null));
        piece.setLogically_AND_Rules(false);
        assertFalse(piece.checkRulesSelf(null));
        // One rule that fails and one that holds: OR mode passes and AND mode fails.
        piece.addRule(new DoNotInstallRule());
        piece.addRule(holds);
        assertTrue(piece.checkRulesSelf(null));
        piece.setLogically_AND_Rules(true);
        assertFalse(piece.checkRulesSelf(null));
    }

    @Test
    void aListenerTakenFromAChainOfThreeLeavesTheOthersListening() {
        Heard a = new Heard();
        Heard b = new Heard();
        Heard c = new Heard();
        // A chain of a, b and c, from which unchain drops only b.
        InstallerEventListener chain = InstallerEventMulticaster.chain(InstallerEventMulticaster.chain(a, b), c);
        chain = InstallerEventMulticaster.unchain(chain, b);
        Noted piece = new Noted("p", new Vector());
        chain.onObjectEvent(new ObjectEvent(piece));
        assertEquals("[start p]", a.heard.toString());
        assertEquals("[]", b.heard.toString());
        assertEquals("[start p]", c.heard.toString());
    }

    @Test
    void removingFromInstallParentsUnlinksEveryParentAndItsVisualChildren() {
        Vector parents = new Vector();
        for (int i = 0; i < 2; i++) {
            InstallBundle parent = new InstallBundle();
            parent.addVisualChild(new InstallBundle());
            parents.addElement(parent);
        }
        Noted piece = new Noted("p", new Vector());
        // Adds the piece under both parents and then removes it; afterwards a null or an empty
        // enumeration both pass.
        piece.recursivelyAddToInstallParents(parents.elements());
        piece.recursivelyRemoveFromInstallParents(parents.elements());
        Enumeration left = piece.getInstallParents();
        assertFalse(left != null && left.hasMoreElements());
    }

    @Test
    void anInstallPhaseReadBackFromItsSerialFormIsTheSamePhase() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // readResolve maps the object read back to VALUES[2], so assertSame holds.
        out.writeObject(AvailabilityType.POSTINSTALL);
        out.close();
        Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertSame(AvailabilityType.POSTINSTALL, read);
        assertEquals("postinstall", read.toString());
    }
}
