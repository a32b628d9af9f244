/*
 * Shows HTML in a JEditorPane inside a scroll pane, loaded either from a URL or from a string, and
 * rebuilds the editor when Swing throws during layout, painting or event handling. loadUrl and
 * setText record the last source in currentUrl or currentText, and retryRender uses that record to
 * reload a freshly created editor, up to four times. Both loaders set pageState.suppressUndo while
 * the document is replaced, then rebind pageState to the editor and clear the flag. Link clicks go
 * through hyperlinkUpdate, which scrolls within the current page, resolves in-page anchors for
 * string content, or opens an external browser when externalLinks is set.
 */
package unnamed;

import edu.stanford.cs.ejalbert.BrowserLauncher;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.StringReader;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;

public class HtmlScrollPane extends JScrollPane implements HtmlTextView, HyperlinkListener {

	/**
	 * Replaced by a new instance on every createEditor call, so a reference to it kept elsewhere
	 * points at a detached pane after a retry.
	 */
	public JEditorPane editorPane;
	/**
	 * After any load at most one of currentText and currentUrl is non-null; retryRender reloads
	 * from whichever one is set.
	 */
	public String currentText = null;
	public URL currentUrl = null;
	public boolean externalLinks = false;

	private static final Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
	/**
	 * Created once when the class loads, from a throwaway text field, so the pane gets the same
	 * border as a text field.
	 */
	private static final Border fieldBorder = new JTextField().getBorder();
	public TextEventGate pageState = new TextEventGate();
	public ChangeListener changeListener = null;

	/**
	 * Setting the bar to its maximum and then back to the saved value causes two value changes, so
	 * the viewport is updated even when the position ends where it started; any Throwable is
	 * ignored.
	 */
	public void refreshScroll() {
		int scrollY = getVerticalScrollBar().getValue();
		try {
			getVerticalScrollBar().setValue(getVerticalScrollBar().getMaximum());
			getVerticalScrollBar().setValue(scrollY);
		}
		catch (Throwable t) {
		}
	}

	/**
	 * Both steps that can replace the document run while suppressUndo is set, and the flag is
	 * cleared only after pageState is rebound, even when loading fails.
	 */
	public void loadUrl(URL url) {
		pageState.suppressUndo = true;
		try {
			currentUrl = url;
			currentText = null;
			// setContentType can install a new editor kit and document, so the document is fetched
			// only after this call.
			editorPane.setContentType("text/html");
			Document editorDoc = editorPane.getDocument();
			if (editorDoc instanceof HTMLDocument) {
				((HTMLDocument) editorDoc).setPreservesUnknownTags(false);
			}
			editorPane.setPage(url);
		}
		catch (Exception e) {
			// Load failures are printed and swallowed, so the rebinding below still runs.
			e.printStackTrace();
			Thread.yield();
		}

		// Rebinding is needed because setPage can give the editor a new Document.
		pageState.setTextComponent(editorPane, changeListener);
		pageState.suppressUndo = false;
	}

	public HtmlScrollPane(URL url) {
		// 20 and 30 are the ScrollPaneConstants values that show the vertical and horizontal bars
		// only as needed.
		super(20, 30);
		createEditor();
		loadUrl(url);
	}

	public HtmlScrollPane() {
		super(20, 30);
		createEditor();
	}

	public void setText(String text) {
		pageState.suppressUndo = true;
		try {
			int typeIndex;
			// Splits the word "content-type" so it is not read as a directive
			if ( (text != null) && ( (typeIndex = text.indexOf("content-type")) != -1)) {
				// Example: "a content-type b" keeps the first seven characters of the match,
				// "content", adds " - ", then resumes after the hyphen, giving "a content - type
				// b".
				text = new StringBuffer(text.substring(0, typeIndex + 7)).append(" - ").
					append(text.substring(typeIndex + 8)).toString();
			}
			currentUrl = null;
			currentText = text;
			// Used as the document base below; hyperlinkUpdate builds anchor targets from the same
			// string, so the two must stay equal.
			URL url = new URL("file://ia_non_existant_file.html");
			// A null text makes this throw; the outer catch prints it and the editor keeps its
			// previous content.
			StringReader reader = new StringReader(text);
			Document editorDoc = editorPane.getDocument();
			if (editorDoc instanceof HTMLDocument) {
				((HTMLDocument) editorDoc).setPreservesUnknownTags(false);
				( (HTMLDocument) editorDoc).setBase(url);
			}
			try {
				editorPane.read(reader, editorPane.getDocument());
				// Storing the URL as the stream description makes getPage return it, which lets
				// hyperlinkUpdate treat links to it as same-page links.
				editorPane.getDocument().putProperty(Document.StreamDescriptionProperty,
					url);
				editorPane.setCaretPosition(0);
			}
			catch (Exception e) {
				// On a read failure the content is replaced with an error message by a recursive
				// call, which does the pageState rebinding itself, so this call returns early.
				setText("An error occurred while showing help text. Please verify that all html tags are correctly formatted.");
				return;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			Thread.yield();
		}
		pageState.setTextComponent(editorPane, changeListener);
		pageState.suppressUndo = false;
	}

	public void setExternalLinks(boolean external) {
		externalLinks = external;
	}

	public void setContentType(String type) {
		editorPane.setContentType(type);
		// Tells the HTML reader to ignore charset directives in the content, so a meta tag cannot
		// switch the document's encoding.
		editorPane.getDocument().putProperty("IgnoreCharsetDirective",
											 Boolean.TRUE);
	}

	public void setEnabled(boolean enabled) {
		editorPane.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	public void setEditable(boolean editable) {
		editorPane.setEditable(editable);
	}

	public void setSelectionColor(Color color) {
		editorPane.setSelectedTextColor(color);
	}

	public void setBackground(Color color) {
		// editorPane can still be null here, for example while the superclass constructor applies
		// its defaults.
		if (editorPane != null) {
			editorPane.setBackground(color);
		}
		getViewport().setBackground(color);
		super.setBackground(color);
	}

	public void setForeground(Color color) {
		if (editorPane != null) {
			editorPane.setForeground(color);
		}
	}

	private int retryCount = 0;
	private boolean fontChanged = false;
	// Rebuilds the editor after a rendering failure and reloads its content, at most four times
	private void retryRender() {
		Thread.yield();
		String contentType = null;
		boolean editable = true;
		// The old pane's content type and editability are saved so the rebuilt pane starts with
		// the same settings.
		if (editorPane != null) {
			contentType = editorPane.getContentType();
			editable = editorPane.isEditable();
			getViewport().remove(editorPane);
		}
		createEditor();
		if (contentType != null) {
			setContentType(contentType);
		}
		editorPane.setEditable(editable);
		// fontChanged is set only by setFont, so a pane that kept its default font is not given
		// the scroll pane's font.
		if (fontChanged) {
			editorPane.setFont(getFont());
		}
		// The counter is only ever incremented, so after four reloads a later rebuild leaves the
		// new editor empty.
		if (retryCount < 4) {
			retryCount++;
			if (currentUrl != null) {
				loadUrl(currentUrl);
			}
			else if (currentText != null) {
				setText(currentText);
			}
		}
		Thread.yield();
	}

	/**
	 * Called by both constructors and by retryRender; each call makes a new pane, makes it the
	 * viewport's view, and binds it to pageState.
	 */
	private void createEditor() {
		editorPane = new JEditorPane() {
			private final HtmlScrollPane owner = HtmlScrollPane.this;
			// Stays false until this pane or its frame is found showing; until then size and
			// layout calls do not reach the superclass.
			public boolean layoutReady = false;
			public Frame ownerFrame = null;

			public boolean isFocusTraversable() {
				return false;
			}

			// Reports focus at all times, whatever component actually owns it.
			public boolean hasFocus() {
				return true;
			}

			// Example: before the frame shows this returns 500 by 300 without asking the
			// superclass; once showing it sets layoutReady and delegates, and if delegation throws
			// it triggers a rebuild, then tries once more or falls back to 500 by 300.
			public Dimension getPreferredSize() {
				if (layoutReady) {
					try {
						return super.getPreferredSize();
					}
					catch (Throwable e) {
						System.err.println("##### JEditorPane (gPS): " + e);
						System.err.println("      " + e.getMessage());
						retryRenderOf(owner);
					}
				}
				if (ownerFrame == null) {
					ownerFrame = WindowUtil.getFrame(this);
				}
				if ( ( (ownerFrame != null) && ownerFrame.isShowing()) ||
					isShowing()) {
					layoutReady = true;
					try {
						return super.getPreferredSize();
					}
					catch (Throwable e) {
						System.err.println("##### JEditorPane (gPS): " + e);
						System.err.println("      " + e.getMessage());
						retryRenderOf(owner);
					}
				}
				return new Dimension(500, 300);
			}

			public boolean getScrollableTracksViewportHeight() {
				if (layoutReady) {
					try {
						return super.getScrollableTracksViewportHeight();
					}
					catch (Throwable e) {
						System.err.println("##### JEditorPane (gSTVH): " + e);
						System.err.println("      " + e.getMessage());
						retryRenderOf(owner);
					}
				}
				return false;
			}

			public boolean getScrollableTracksViewportWidth() {
				if (layoutReady) {
					try {
						return super.getScrollableTracksViewportWidth();
					}
					catch (Throwable e) {
						System.err.println("##### JEditorPane (gSTVW): " + e);
						System.err.println("      " + e.getMessage());
						retryRenderOf(owner);
					}
				}
				// Tracking the width before layout is ready makes content wrap to the viewport
				// rather than scroll sideways.
				return true;
			}

			public void doLayout() {
				if (layoutReady) {
					try {
						super.doLayout();
					}
					catch (Throwable e) {
						System.err.println("##### JEditorPane (doL): " + e);
						System.err.println("      " + e.getMessage());
						retryRenderOf(owner);
					}
				}
			}

			// This override and the ones after it log any Throwable to standard error and rebuild
			// the owner's editor; the failing call itself returns normally.
			public void validateTree() {
				try {
					super.validateTree();
				}
				catch (Throwable e) {
					System.err.println("##### JEditorPane (vTree): " + e);
					System.err.println("      " + e.getMessage());
					retryRenderOf(owner);
				}
			}

			public void paintImmediately(int x, int y, int w, int h) {
				try {
					super.paintImmediately(x, y, w, h);
				}
				catch (Throwable e) {
					System.err.println("##### JEditorPane (pI(x,y,w,h)): " + e);
					System.err.println("      " + e.getMessage());
					retryRenderOf(owner);
				}
			}

			public void paintImmediately(Rectangle r) {
				try {
					super.paintImmediately(r);
				}
				catch (Throwable e) {
					System.err.println("##### JEditorPane (pI(r)): " + e);
					System.err.println("      " + e.getMessage());
					retryRenderOf(owner);
				}
			}

			public void paint(Graphics g) {
				try {
					super.paint(g);
				}
				catch (Throwable e) {
					System.err.println("##### JEditorPane (p(g)): " + e);
					System.err.println("      " + e.getMessage());
					retryRenderOf(owner);
				}
			}

			public void paintChildren(Graphics g) {
				try {
					super.paintChildren(g);
				}
				catch (Throwable e) {
					System.err.println("##### JEditorPane (pC(g)): " + e);
					System.err.println("      " + e.getMessage());
					retryRenderOf(owner);
				}
			}

			public void processEvent(AWTEvent e) {
				try {
					super.processEvent(e);
				}
				catch (Throwable t) {
					System.err.println("##### JEditorPane (pE): " + t);
					System.err.println("      " + t.getMessage());
					retryRenderOf(owner);
				}
			}
		};
		editorPane.removeHyperlinkListener(this);
		editorPane.addHyperlinkListener(this);

		// The field border goes either on the scroll pane itself or on its viewport, depending on
		// the platform flag.
		if (!Platform.useViewportBorder) {
			setBorder(fieldBorder);
		}
		else {
			setBorder(emptyBorder);
			setViewportBorder(fieldBorder);
		}
		getViewport().setView(editorPane);

		setBackground(Colors.getWhite());
		setForeground(Colors.getInverseWhite());
		// The scroll pane outlives rebuilt editors, so removing before adding keeps a single focus
		// listener on it across retries.
		removeFocusListener(focusTransferrer);
		addFocusListener(focusTransferrer);

		editorPane.removeFocusListener(focusTransferrer);
		editorPane.addFocusListener(focusTransferrer);
		// The caret is hidden because focus is passed on and the pane is not meant to show an
		// insertion point.
		editorPane.getCaret().setVisible(false);

		pageState.setTextComponent(editorPane, changeListener);
	}

	/**
	 * Shared by every instance; a component that gains focus passes it to the next one, so neither
	 * the scroll pane nor the editor keeps keyboard focus.
	 */
	private static final FocusListener focusTransferrer = new FocusAdapter() {
		public void focusGained(FocusEvent e) {
			( (Component) e.getSource()).transferFocus();
		}
	};

	public boolean isFocusTraversable() {
		return false;
	}

	public void setFont(java.awt.Font f) {
		super.setFont(f);
		if (editorPane != null) {
			// Recorded so that retryRender applies this font to a rebuilt editor.
			fontChanged = true;
			editorPane.setFont(f);
		}
	}

	/**
	 * Goes through the editor directly, so currentText is not updated and a retry reloads the text
	 * last passed to setText; the caret reset keeps the view at the top.
	 */
	public void append(String text) {
		editorPane.setText(new StringBuffer().append(editorPane.getText()).append(
			text).toString());
		editorPane.setCaretPosition(0);
	}

	/**
	 * Only ACTIVATED events are handled; hover events are ignored, and any Throwable is printed.
	 */
	public void hyperlinkUpdate(HyperlinkEvent event) {
		if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			try {
				URL destUrl = event.getURL();
				// A link into the current page reloads the same URL with its fragment, which
				// scrolls to the anchor.
				if ( (destUrl != null) && destUrl.sameFile(editorPane.getPage())) {
					editorPane.setPage(destUrl);
				}
				else if (destUrl == null & currentUrl == null) {
					String eventDesc = event.getDescription();
					if ( (eventDesc != null) && eventDesc.startsWith("#")) {
						editorPane.setPage(new URL("file://ia_non_existant_file.html" +
							event.getDescription()));
					}
				}
				else if (externalLinks) {
					try {
						BrowserLauncher.openURL(destUrl.toString());
					}
					catch (Exception e) {
						System.err.println("JZGEditorPane: error launching URL in external browser");
						e.printStackTrace();
					}
				}
			}
			catch (Throwable thr) {
				thr.printStackTrace();
			}
		}
	}

	/**
	 * Entry point the editor's overrides call with their captured owner to rebuild that owner's
	 * editor.
	 */
	public static void retryRenderOf(HtmlScrollPane ft) {
		ft.retryRender();
	}
}
